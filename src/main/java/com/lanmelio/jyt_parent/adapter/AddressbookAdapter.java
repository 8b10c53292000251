/*
 * Shows the address book as an expandable list with three fixed groups. Each group looks up its
 * contact array in a map by a fixed English key and is titled with the display label at the same
 * index. The activity supplies the map and the ExpandableListView. setContacts swaps the map and
 * then either refreshes or invalidates the list. The overridden notifyDataSetChanged expands every
 * group after each refresh, so all contacts stay visible. Binding a child row also stores that
 * contact through UserDao and sets a tap that opens a chat with the contact's IM ID.
 */
package com.lanmelio.jyt_parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt.imhx.IMConstant;
import com.lanmelio.jyt.imhx.bean.User;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.AddressbookActivity;
import com.lanmelio.jyt_parent.adapter.base.ViewHolder;
import com.lanmelio.jyt_parent.bean.Contact;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.imhx.activity.ChatActivity;
import com.lanmelio.jyt_parent.imhx.db.UserDao;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.util.Map;

@SuppressLint("InflateParams")   
public class AddressbookAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Map keys looked up by group position. Index i here pairs with the label at index i in
	 * groupName, so both arrays must keep the same order and length.
	 */
	private static String[] group=new String[]{"Principals","Teachers","Parents"};
	private static String[] groupName=new String[]{"校长","老师","宝宝家长"};
	/**
	 * Replaced as a whole by setContacts. An empty map makes getGroupCount report zero groups.
	 */
	private Map<String,Contact[]> Contacts;
	/**
	 * Held so notifyDataSetChanged can expand the groups after each refresh.
	 */
	private ExpandableListView exList;
	private AddressbookActivity activity;
	
	private UserDao userDao;

	public AddressbookAdapter(AddressbookActivity activity, Map<String,Contact[]> Contacts,ExpandableListView exList) {
		this.activity = activity;
		this.Contacts = Contacts;
		this.exList=exList;
		// One UserDao per adapter, used to store each contact as its row is bound.
		userDao = new UserDao(activity);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		//转换视图
		if (convertView == null){
		//获得视图
			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.addressbook_group,null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.group);
		//设置组分类的标题
		title.setText(groupName[groupPosition]);

		return convertView;
	}
	@Override
	public long getGroupId(int groupPosition) {
		// The position doubles as the ID. Group order is fixed, which is why hasStableIds can
		// return true.
		return groupPosition;
	}
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the whole Contact array for the group, or null when the map has no entry for
		// that key.
		return Contacts.get(group[groupPosition]);
	}
	@Override
	public int getGroupCount() {
		// The three fixed groups once any contacts arrived; a group missing from the map shows no
		// children.
		return Contacts.isEmpty() ? 0 : group.length;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Looks the group's contacts up by key; a group missing from the map has no children, so
		// no child view is asked for it.
		final Contact[] childData = Contacts.get(group[groupPosition]);
		//转换视图
		if (convertView == null){
			//获得视图
			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.addressbook_child_item,null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.name);
		LinearLayout item=(LinearLayout)convertView.findViewById(R.id.item);
		ImageView header=ViewHolder.get(convertView, R.id.header);
		title.setText(childData[childPosition].Name);
		
		// Each bind builds a User from the contact's IM ID, name and photo path and stores it
		// through UserDao.
		User user=new User(childData[childPosition].IMID,childData[childPosition].Name,childData[childPosition].Photo);
		userDao.saveContact(user);
		// The contact's Photo is a path joined to Constant.HTTP to form the image URL.
		ImageLoader.getInstance().displayImage(Constant.HTTP+childData[childPosition].Photo, header, ImageLoadOptions.getHeaderOptions());
		// A new listener is set on every bind, so a recycled row opens the chat for the contact it
		// shows now, not the one it showed before.
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChatActivity.class);
                // ChatActivity receives the chat type and the contact's IM ID as extras.
                intent.putExtra(IMConstant.CHAT_TYPE, 1);
                intent.putExtra("userId", childData[childPosition].IMID);
                activity.startActivity(intent);
			}
		});
		return convertView;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is used, so child IDs repeat across groups.
		return childPosition;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads straight from the group's array, so this depends on the group's key being present
		// in the map.
		return Contacts.get(group[groupPosition])[childPosition];
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions beyond the three known keys, and keys missing from the map, report no children.
		if (groupPosition > group.length - 1 || Contacts.get(group[groupPosition]) == null)
			return 0;
		return Contacts.get(group[groupPosition]).length;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A non-empty map refreshes the list and re-expands all groups through the override below. An
	 * empty map invalidates the data instead, and getGroupCount then reports zero.
	 */
	public void setContacts(Map<String,Contact[]> contacts) {
		Contacts = contacts;
		if(contacts.size()>0){
			this.notifyDataSetChanged();
		}else{
			this.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Expands the groups only after the base notification has run. For example, with a non-empty
	 * map getGroupCount returns 3, so groups 0, 1 and 2 are expanded on every refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int count = getGroupCount();
		for(int i=0;i<count;i++){
			exList.expandGroup(i);
		}
	}
}

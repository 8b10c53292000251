/*
 * Shows the member whose id arrives in the launching intent's "userId" extra, filling the avatar
 * and name views through UserDao. Its send-message button opens ChatActivity for the same id.
 */
package com.lanmelio.jyt_parent.imhx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.activity.BaseActivity;
import com.lanmelio.jyt_parent.imhx.db.UserDao;

public class UserDetailsActivity extends BaseActivity{
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);
		// userID is not checked, so a missing extra passes null to both the UserDao lookup and the
		// chat intent.
		userID = getIntent().getStringExtra("userId");
		addOnClickListener(R.id.send_msg);
		initView();
		initTitle();
		Title();
	}



	private void initView() {
		ImageView ivheadImg = findViewByIdM(R.id.headimage);
		TextView tvUsername = findViewByIdM(R.id.name);
		UserDao dao = new UserDao(mContext);
		// The lookup is given the id and both views together, so the views are filled from the
		// stored user.
		dao.setUserInFor(userID, ivheadImg, tvUsername);
	}

	
	public void Title(){
		TextView backtext = (TextView) this.findViewById(R.id.title);
		backtext.setText(getResources().getString(R.string.member_infor));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_msg:
			Intent intent = new Intent(UserDetailsActivity.this, ChatActivity.class);
			intent.putExtra("userId", userID);
			startActivity(intent);
			// Finishing here means going back from the chat does not return to this details
			// screen.
			finish();
			break;

		default:
			break;
		}
	}

}

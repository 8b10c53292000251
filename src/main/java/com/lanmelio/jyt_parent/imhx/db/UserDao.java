/*
 * Reads and writes the local contact table keyed by IMID. Each call opens the database through
 * DbHelper and closes it before returning. saveContact upserts the name and photo, getUser reads
 * them back with the IMID as fallback name, and setUserInFor shows the result in a text view and
 * an image view.
 */
package com.lanmelio.jyt_parent.imhx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt.imhx.bean.User;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.db.DbHelper;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

public class UserDao {
	private Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	/** 按 IMID 更新联系人的名字和头像，没有这一行就新增 */
	public void saveContact(User user) {
		SQLiteDatabase db = DbHelper.getDBInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Constant.NAME, user.Name);
		values.put(Constant.PHOTO, user.Photo);
		// update returns how many rows matched. 0 means no row exists for this IMID yet, so the
		// IMID is added to the same values and a new row is inserted. Saving one contact twice
		// therefore keeps a single row.
		if (db.update(Constant.CONTACT, values, Constant.IMID + " = ?", new String[] { user.IMID }) == 0) {
			values.put(Constant.IMID, user.IMID);
			db.insert(Constant.CONTACT, Constant.CONTACT_ID, values);
		}
		db.close();
	}

	/** 联系人表里该 IMID 的联系人；没有时名字就是 IMID，没有头像 */
	public User getUser(String userId) {
		// Starting from the IMID as name and a null photo gives callers a usable name even when no
		// row exists.
		User user = new User(userId, userId, null);
		SQLiteDatabase db = DbHelper.getDBInstance(context).getReadableDatabase();
		Cursor cursor = db.query(Constant.CONTACT, new String[] { Constant.NAME, Constant.PHOTO },
				Constant.IMID + " = ?", new String[] { userId }, null, null, null);
		// Only the first matching row is read; any further matches are ignored.
		if (cursor.moveToFirst()) {
			user.Name = cursor.getString(0);
			user.Photo = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return user;
	}

	public void setUserInFor(String userId, ImageView imageView, TextView textView) {
		User user = getUser(userId);
		textView.setText(user.Name);
		// With no photo the image view is left as it is. A photo path is prefixed with
		// Constant.HTTP and loaded with the default-head placeholder.
		if (user.Photo != null) {
			ImageLoader.getInstance().displayImage(Constant.HTTP + user.Photo, imageView,
					ImageLoadOptions.getHeaderOptions());
		}
	}
}

/*
 * A chat contact built from an IM id, a name and a photo, all handed unchanged to Contact.
 */
package com.lanmelio.jyt.imhx.bean;

import com.lanmelio.jyt_parent.bean.Contact;

/**
 * 环信联系人：IMID、名字和头像
 */
public class User extends Contact {
	private static final long serialVersionUID = 1L;

	public User(String imid, String name, String photo) {
		super(imid, name, photo);
	}
}

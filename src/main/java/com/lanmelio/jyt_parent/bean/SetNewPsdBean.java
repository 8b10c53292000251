/*
 * Password reset request holding an int Type, a phone number and a new password.
 */
package com.lanmelio.jyt_parent.bean;

public class SetNewPsdBean extends Message {

	private static final long serialVersionUID = 1L;
	public int Type;
	public String Tel;
	public String Password;
}

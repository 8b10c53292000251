// Stand-in for the IM service's (Easemob 2.x) text message body.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}
}

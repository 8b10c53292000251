// Stand-in for the IM service's (Easemob 2.x) message: a message to send, with its body and receiver.
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	final Type type;
	MessageBody body;
	String receipt;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}

// Stand-in for the IM service's (Easemob 2.x) message body base class.
package com.easemob.chat;

public abstract class MessageBody {
}

// Stand-in for the IM service's (Easemob 2.x) group; the stand-in has no groups.
package com.easemob.chat;

public class EMGroup {
}

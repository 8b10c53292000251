/*
 * Device entry holding an id plus a device serial string.
 */
package com.lanmelio.jyt_parent.bean;

public class VideoManager extends Message {

	private static final long serialVersionUID = 1L;

	public Long ID;
	public String DeviceSerial;//设备序列号

}

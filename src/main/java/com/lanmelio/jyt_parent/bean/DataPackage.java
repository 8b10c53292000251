/*
 * Generic envelope pairing a Body of type T with Encryption and Token strings.
 */
package com.lanmelio.jyt_parent.bean;

public class DataPackage<T> extends Message {

	private static final long serialVersionUID = -7229898071137864687L;

	public T Body;
	public String Encryption;
	public String Token;

}

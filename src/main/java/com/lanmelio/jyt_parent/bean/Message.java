/*
 * Base bean that gives every subclass CustomCode, CustomMessage and State and makes it
 * Serializable.
 */
package com.lanmelio.jyt_parent.bean;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 405876976767733742L;
	
	public int CustomCode;
	public String CustomMessage;
	public int State;
	
}

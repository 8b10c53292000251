/*
 * Photo paths: a full-size Path and a SmallPath variant.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 照片实体类对象
 * 
 */
public class Photo extends Message{

	private static final long serialVersionUID = -2575796121350032054L;
	
	public String Path;
	public String SmallPath;
	
}

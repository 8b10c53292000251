/*
 * Request body wrapping one GrowAlbumAttrAdd with the student ids it applies to. Its only
 * constructor stores both arguments as given.
 */
package com.lanmelio.jyt_parent.bean;

import java.io.Serializable;

/**
 * 请求的成长相册实体类
 */
public class GrowAlbumAdd implements Serializable {

	private static final long serialVersionUID = 7548242935165459070L;
	public GrowAlbumAttrAdd GrowAlbum;
	public Object[] GrowAlbumStudentIDs;
	public GrowAlbumAdd(GrowAlbumAttrAdd growAlbum, Object[] growAlbumStudentIDs) {
		GrowAlbum = growAlbum;
		GrowAlbumStudentIDs = growAlbumStudentIDs;
	}
	

}

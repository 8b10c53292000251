package com.lanmelio.jyt_parent.bean;

/**
 * 食谱实体类
 */
public class FoodBean extends Message{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Each meal is a single free-text string.
	 */
	public String Breakfast;//早餐
	public String Lunch;//午餐
	public String AfternoonTea;//午点
	public String Soup;//汤

}

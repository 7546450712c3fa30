/*
 * Defines the four gifts as string rows and parses a row into id, name, needzuanshi and addfavor.
 */
package com.game.vo;

public class GiftVO {
	public int id;
	public String name;
	public int needzuanshi;
	public int addfavor;
	
	/**
	 * 礼物数据
	 */
	public static final String[][] data = { { "1", "爱心巧克力", "5", "1" },
        									{ "2", "99朵玫瑰花", "9", "2" },
       										{ "3", "永恒之恋", "12", "3" },
       										{ "4", "沙漠之心", "20", "5" } };
	
	/**
	 * The row {"2","99朵玫瑰花","9","2"} gives id 2, needzuanshi 9 and addfavor 2.
	 */
	public GiftVO(String[] item){
		id=Integer.valueOf(item[0]);
		name=item[1];
		needzuanshi=Integer.valueOf(item[2]);
		addfavor=Integer.valueOf(item[3]);
	}
}

/*
 * Defines the five study choices as id, name and attribute rows, which the String[] constructor
 * parses into objects.
 */
package com.game.vo;

public class ChooseStudyData {
	public static String[][] Data={{"1","体魄锻炼","体魄"},
        						   {"2","魅力锻炼","魅力"},
        						   {"3","智力锻炼","智力"},
        						   {"4","灵巧锻炼","灵巧"},
        						   {"5","感性锻炼","感性"}};
	
	public int id;
	public String name;
	public String attName;
	
	public ChooseStudyData(String[] item){
		id=Integer.valueOf(item[0]);
		name=item[1];
		attName=item[2];
	}
}

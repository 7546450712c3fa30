/*
 * Keeps the study activity table as string rows grouped by type, and turns one row into typed
 * fields through the constructor.
 */
package com.game.vo;

public class StudyData {
	/**
	 * Five groups of three rows each. Within every group, condition rises 0, 75, 160, money 500,
	 * 800, 1200 and thew 15, 20, 30. Index 6 repeats the group's type from index 2 in every row.
	 */
	public static String Data[][][] = new String[][][] { {
			{ "1", "慢跑", "1", "0", "500", "15", "1","2", "2", "2", "2", "6" },
			{ "2", "哑铃", "1", "75", "800", "20", "1" ,"3", "3", "3", "3", "9"},
			{ "3", "瑜伽", "1", "160", "1200", "30", "1" ,"5", "5", "5", "5", "15"},
			}, {
					{ "4", "时尚杂志", "2", "0", "500", "15","2" , "2", "2", "2", "6", "2" },
					{ "5", "健美", "2", "75", "800", "20","2", "3", "3", "3", "9", "3"},
					{ "6", "礼仪学习", "2", "160", "1200", "30" ,"2", "5", "5", "5", "15", "5"}
					}, {
							{ "7", "历史传记", "3", "0", "500", "15" ,"3","2", "2", "6", "2", "2"},
							{ "8", "诗歌", "3", "75", "800", "20" ,"3", "3", "3", "9", "3", "3"},
							{ "9", "哲学", "3", "160", "1200", "30" ,"3", "5", "5", "15", "5", "5"}
							}, {
									{ "10", "泥塑", "4", "0", "500", "15","4" ,"2", "6", "2", "2", "2"},
									{ "11", "雕刻", "4", "75", "800", "20","4", "3", "9", "3", "3", "3"},
									{ "12", "飞行器", "4", "160", "1200", "30" ,"4", "5", "15", "5", "5", "5"}
									}, {
											{ "13", "花鸟写生", "5", "0", "500", "15","5" ,"2", "4", "4", "2", "2"},
											{ "14", "山水写生", "5", "75", "800", "20","5", "3", "6", "6", "3", "3"},
											{ "15", "风景写生", "5", "160", "1200", "30","5", "5", "10", "10", "5", "5"}
											} };

	public int id;// 编号
	public String name;// 名字
	public int type;// 类型
	public int condition;// 前置条件
	public int needmoney;// 需要银券数
	public int needthew;// 需要力量
	public int addtype;// 增加属性类型
	public int addvalue;// 属性增加值
	public int p1;
	public int p2;
	public int p3;
	public int p4;

	/**
	 * A row of at least twelve entries in the column order of Data is needed, and every entry
	 * except the name must be numeric or Integer.valueOf throws. For example, Data[0][0] gives id
	 * 1, type 1, condition 0, needmoney 500, needthew 15, addtype 1, addvalue 2, p1 to p3 2 and p4
	 * 6.
	 */
	public StudyData(String data[]) {
		id = Integer.valueOf(data[0]);
		name = data[1];
		type = Integer.valueOf(data[2]);
		condition = Integer.valueOf(data[3]);
		needmoney = Integer.valueOf(data[4]);
		needthew = Integer.valueOf(data[5]);
		addtype = Integer.valueOf(data[6]);
		addvalue = Integer.valueOf(data[7]);
		p1 = Integer.valueOf(data[8]);
		p2 = Integer.valueOf(data[9]);
		p3 = Integer.valueOf(data[10]);
		p4 = Integer.valueOf(data[11]);
	}
}

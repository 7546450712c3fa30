/*
 * Plain record with public fields. The constructor copies its ten arguments in field order, so
 * positional calls must keep that order; p1 to p4 are stored as given.
 */
package com.game.vo;

/**
 * 打工数据
 */
public class WorkData {
	public int id;// 编号
	public String name;// 名字
	public int condition;// 前置条件
	public int level;// 等级
	public int money;// 获得金币
	public int needthew;// 需要体力
	public int p1;
	public int p2;
	public int p3;
	public int p4;

	public WorkData(int id, String name, int condition, int level, int money,
			int needthew, int p1, int p2, int p3, int p4) {
		this.id = id;
		this.name = name;
		this.condition = condition;
		this.level = level;
		this.money = money;
		this.needthew = needthew;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
	}
}

/*
 * Bed built from a string row of id, name, desc, price and effect, as in BedData; a non-numeric
 * number column throws NumberFormatException. getPricedesc shows the free label for price 0,
 * otherwise the price followed by BaseData.PriceName1.
 */
package com.game.vo;

/**
 * 休息用的床
 */
public class BedVO {
	int id;
	String name;
	String desc;
	int price;
	int effect;// 恢复体力

	public BedVO(String[] item) {
		id = Integer.valueOf(item[0]);
		name = item[1];
		desc = item[2];
		price = Integer.valueOf(item[3]);
		effect = Integer.valueOf(item[4]);
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getPrice() {
		return price;
	}

	public String getPricedesc() {
		if (price == 0)
			return "免费";
		return price + BaseData.PriceName1;
	}

	public int getEffect() {
		return effect;
	}
}

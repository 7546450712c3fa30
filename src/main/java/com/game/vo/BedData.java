package com.game.vo;

public class BedData {
	/**
	 * Each row is id, name, desc, price and effect (stamina restored). The first bed is free.
	 */
	public static String[][] BedData = { { "1", "沙发", "在客厅沙发上凑合一晚", "0", "40" },
										{ "2", "单人床", "舒服地睡上一觉", "200", "70" },
										{ "3", "豪华大床", "一觉醒来精神饱满", "500", "100" } };
}

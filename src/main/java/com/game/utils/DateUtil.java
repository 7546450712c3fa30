/*
 * Date helpers that pass dates as yyyy-MM-dd strings in the default time zone, building a new
 * SimpleDateFormat on each call.
 */
package com.game.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，日期格式为 yyyy-MM-dd
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd";

	/**
	 * 今天加 n 天，n 为 -1 时是昨天
	 */
	public static String getDayFromToday(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries across months and years, so n of -1 on the first of a month gives
		// the previous month's last day.
		c.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat(FORMAT).format(c.getTime());
	}

	/**
	 * 指定日期加 n 天，日期无法解析时原样返回
	 */
	public static String addDay(String date, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));
			c.add(Calendar.DAY_OF_MONTH, n);
			return sdf.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	public static boolean isSameDay(String date) {
		// Exact string match, so the argument must use the same format.
		return getCurrentTime().equals(date);
	}

	/**
	 * 日期是否在今天之前，yyyy-MM-dd 按字符串比较即按日期比较
	 */
	public static boolean isEnd(String date) {
		return date.compareTo(getCurrentTime()) < 0;
	}
}

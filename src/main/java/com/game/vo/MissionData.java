/*
 * Loads asset data/mission.txt into the shared mission list. Bytes are decoded with the UNICODE
 * charset name, records are split on "&&" and fields on "@@".
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 读取任务数据
 */
public class MissionData {
	public final static List<String[]> mission = new ArrayList<String[]>();

	public static void readData(Context context) {
		try {
			InputStream in = context.getResources().getAssets()
					.open("data/mission.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UNICODE");
			String[] tmpitems = result.split("&&");
			for (int i = 0; i < tmpitems.length; i++) {
				String[] item = tmpitems[i].split("@@");
				// Pieces with fewer than two fields are dropped.
				if (item != null && item.length > 1)
					mission.add(item);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed. Repeated calls append again, because the list is
			// never cleared.
			e.printStackTrace();
		}
	}
}

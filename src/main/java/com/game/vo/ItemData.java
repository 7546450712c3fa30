/*
 * Loads asset data/item.txt into the shared itemdata list, which BaseData turns into ItemVO
 * objects. Bytes are decoded with the UNICODE charset name, records are split on "&&" and fields
 * on "@@".
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 读取物品数据
 */
public class ItemData {
	public final static List<String[]> itemdata = new ArrayList<String[]>();

	public static void readData(Context context) {
		try {
			InputStream in = context.getResources().getAssets()
					.open("data/item.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UNICODE");
			String[] tmpitems = result.split("&&");
			for (int i = 0; i < tmpitems.length; i++) {
				String[] item = tmpitems[i].split("@@");
				// Only pieces with at least two fields are kept.
				if (item != null && item.length > 1)
					itemdata.add(item);
			}
		} catch (Exception e) {
			// Errors are printed, not thrown. Each call appends, and nothing clears the list.
			e.printStackTrace();
		}
	}
}

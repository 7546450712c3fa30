/*
 * Loads asset data/dialog.txt into the shared dialog list. The bytes are decoded with the UNICODE
 * charset name, records are split on "&&" and fields on "@@".
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 读取对话剧情数据
 */
public class DialogData {
	public final static List<String[]> dialog = new ArrayList<String[]>();

	public static void readData(Context context) {
		try {
			InputStream in = context.getResources().getAssets()
					.open("data/dialog.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String result = EncodingUtils.getString(buffer, "UNICODE");
			String[] tmpitems = result.split("&&");
			for (int i = 0; i < tmpitems.length; i++) {
				String[] item = tmpitems[i].split("@@");
				// Skips pieces with fewer than two fields, such as a blank piece between records.
				if (item != null && item.length > 1)
					dialog.add(item);
			}
		} catch (Exception e) {
			// A failure is printed and swallowed, and rows added before it stay in the list.
			e.printStackTrace();
		}
	}
}

/*
 * Reads one dialogue asset file and appends its records to a shared static list, each record an
 * array of fields laid out for the Sentence constructor.
 */
package com.game.vo;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class SentenceData {

	/**
	 * readData only appends, so reading the same file twice stores its rows twice.
	 */
	public static final List<String[]> sentence = new ArrayList<String[]>();

	/**
	 * 读取对话数据
	 */
	public static void readData(Context context, int fileNumber) {
		// fileNumber 3 reads data/sentence3.txt from the assets.
		String fileStr = "data/sentence" + fileNumber + ".txt";
		try {
			InputStream in = context.getResources().getAssets()
					.open(fileStr);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String res = EncodingUtils.getString(buffer, "UNICODE");
			// "&&" separates records and "@@" separates fields. A record with one field or none,
			// such as leftover text after the last "&&", is dropped.
			String data[] = res.split("&&");
			System.out.println("SentenceData length :" + data.length);
			for (String tmp : data) {
				String str[] = tmp.split("@@");
				if (str != null && str.length > 1) {
					sentence.add(str);
				}
			}
		} catch (Exception e) {
			// A failed read is only logged, and any rows added before the failure stay in the
			// list.
			e.printStackTrace();
		}

	}

}

/*
 * Turns one row of string fields, as stored by SentenceData, into a dialogue line: fixed positions
 * become scalar fields and pipe-separated positions become integer lists. The constructor fills
 * every field in one pass over data[0] to data[12] through the setters. Each string setter appends
 * to its list, so calling it again adds to the entries already there. Each list getter takes a
 * position and returns 0 once the position passes the list's end, so a short list reads as
 * trailing zeros.
 */
package com.game.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条对话数据
 * 
 * @see SentenceData
 * 
 */
public class Sentence {
	int cg;// cg编号
	int dialogId;// 所属对话编号
	int index;// 当前对话index，属于dialog
	int roleId;// 角色id
	String text;// 角色所说的内容
	List<Integer> nextidList = new ArrayList<Integer>();// 下一级索引，可能是多条
	List<Integer> missionIdList = new ArrayList<Integer>();// 任务
	List<Integer> hortationTypeList = new ArrayList<Integer>();// 奖励的属性类型
	List<Integer> hortationValueList = new ArrayList<Integer>();// 奖励的属性值
	List<Integer> favorList = new ArrayList<Integer>(); // 好感度变化
	List<Integer> voiceidList = new ArrayList<Integer>();// 说话的声音
	List<Integer> faceIdList = new ArrayList<Integer>();// 表情
	int showGirl;// 展示不都人物

	/**
	 * The row must hold at least twelve entries, indexes 0 to 11. Every numeric entry among them
	 * must parse with Integer.valueOf, or the constructor throws. Index 3 is kept as raw text.
	 */
	public Sentence(String[] data) {
		setDialogId(Integer.valueOf(data[0]));
		setIndex(Integer.valueOf(data[1]));
		setRoleId(Integer.valueOf(data[2]));
		setText(data[3]);
		setNextid(data[4]);
		setMissionid(data[5]);
		setHortationType(data[6]);
		setHortationValue(data[7]);
		setFavor(data[8]);
		setFaceStr(data[9]);
		setVoiceidStr(data[10]);
		setShowGirl(Integer.valueOf(data[11]));
		// Only the CG id is optional. A 12-entry row throws ArrayIndexOutOfBoundsException here,
		// and a non-numeric entry throws NumberFormatException; both are caught and leave cg at 0.
		try {
			setCg(Integer.valueOf(data[12]));
		} catch (Exception e) {
			setCg(0);
		}

	}

	public int getCg() {
		return cg;
	}

	public int getDialogId() {
		return dialogId;
	}

	/**
	 * With faces "3|5", point 1 returns 5 and point 2 returns 0. The other list getters below
	 * follow the same rule.
	 */
	public int getFace(int point) {
		if (point < faceIdList.size()) {
			return faceIdList.get(point);
		} else {
			return 0;
		}
	}

	public int getFavor(int point) {
		if (point < favorList.size()) {
			return favorList.get(point);
		} else {
			return 0;
		}
	}

	public int getIndex() {
		return index;
	}

	public int getMissionId(int point) {
		if (point < missionIdList.size()) {
			return missionIdList.get(point);
		} else {
			return 0;
		}
	}

	public int getNextid(int point) {
		if (point < nextidList.size()) {
			return nextidList.get(point);
		} else {
			return 0;
		}
	}

	public int getRoleId() {
		return roleId;
	}

	public int getShowGirl() {
		return showGirl;
	}

	public String getText() {
		return text;
	}

	public int getVoiceid(int point) {

		if (point < voiceidList.size()) {
			return voiceidList.get(point);
		} else {
			return 0;
		}
	}

	public int gethortationType(int point) {

		if (point < hortationTypeList.size()) {
			return hortationTypeList.get(point);
		} else {
			return 0;
		}
	}

	public int gethortationValue(int point) {
		if (point < hortationValueList.size()) {
			return hortationValueList.get(point);
		} else {
			return 0;
		}
	}

	public void setCg(int cg) {
		this.cg = cg;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	public void setFaceStr(String faceStr) {
		// split takes a regex, so the pipe is escaped to match literally; "4|7|9" gives [4, 7, 9].
		// An empty string splits into one empty token, and Integer.valueOf then throws.
		String data[] = faceStr.split("\\|");

		for (String str : data) {
			faceIdList.add(Integer.valueOf(str));
		}
	}

	public void setFavor(String favor) {
		String data[] = favor.split("\\|");
		for (String str : data) {
			favorList.add(Integer.valueOf(str));
		}
	}

	public void setHortationType(String hortationType) {
		String data[] = hortationType.split("\\|");
		for (String str : data) {
			hortationTypeList.add(Integer.valueOf(str));
		}
	}

	public void setHortationValue(String hortationValue) {
		String data[] = hortationValue.split("\\|");
		for (String str : data) {
			hortationValueList.add(Integer.valueOf(str));
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMissionid(String missionid) {
		String data[] = missionid.split("\\|");
		for (String str : data) {
			missionIdList.add(Integer.valueOf(str));
		}
	}

	/**
	 * Several ids can follow one line; getNextid(0) reads the first and getNextid(1) the second.
	 */
	public void setNextid(String nextid) {
		String data[] = nextid.split("\\|");
		for (String str : data) {
			nextidList.add(Integer.valueOf(str));
		}
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setShowGirl(int showGirl) {
		this.showGirl = showGirl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVoiceidStr(String voiceidStr) {
		String data[] = voiceidStr.split("\\|");
		for (String str : data) {
			voiceidList.add(Integer.valueOf(str));
		}
	}

}

/*
 * Holds one encyclopedia entry parsed from an eight-column string row: id, title and content, then
 * five integer columns. BaseData.initDic builds one entry per DicData.data row, and getDicById
 * scans these entries by id. The fields are package-private, which lets BaseData read id directly.
 */
package com.game.vo;

/**
 * 字典
 */
public class DicVO {
	int id;
	String title;
	String content;
	int needletter;
	int per;
	int needid;
	int addFavor;
	int type;

	/**
	 * A non-numeric column throws NumberFormatException, and a row shorter than eight throws
	 * ArrayIndexOutOfBoundsException. Either error propagates out of BaseData.Init.
	 */
	public DicVO(String[] item) {
		this.id = Integer.valueOf(item[0]);
		this.title = item[1];
		this.content = item[2];
		this.needletter = Integer.valueOf(item[3]);
		this.per = Integer.valueOf(item[4]);
		this.needid = Integer.valueOf(item[5]);
		this.addFavor=Integer.valueOf(item[6]);
		this.type = Integer.valueOf(item[7]);
	}

	public int getAddFavor() {
		return addFavor;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getNeedid() {
		return needid;
	}

	public int getNeedletter() {
		return needletter;
	}

	public int getPer() {
		return per;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setAddFavor(int addFavor) {
		this.addFavor = addFavor;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNeedid(int needid) {
		this.needid = needid;
	}

	public void setNeedletter(int needletter) {
		this.needletter = needletter;
	}

	public void setPer(int per) {
		this.per = per;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}

/*
 * Tracks one heroine's progress: id, name, favor, current dialog id, two status values and a
 * datacount counter. Static tables pair the four names with their chapter order and labels. save
 * writes the seven fields in a fixed order. The DataInputStream constructor must read them back in
 * exactly that order.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GirlVO {
	public static final String[] GirlName = {"琪琪","白洁","月眉","天天"};
	public static final String[] ChapterGirlName = {"月眉","琪琪","天天","白洁"};
	/**
	 * ChapterGirlName[k] equals GirlName[SEQ[k]], e.g. SEQ[0]=2 picks 月眉. Keep the three arrays in step.
	 */
	public static final int[] SEQ={2,0,3,1};
	public static final String[] ChapterHint={"第一章","第二章","第三章","第四章"};
	public static final String[] ChapterHintEn={"The first","The second","The third","The fourth"};
	public static final int[] dataDialog={121,240,58,188};
	public static int Favor1=100;
	public static int Favor2=800;
	int id;
	String name;
	int favor;
	int curdialog;
	int status;
	int status2;
	int datacount=0;

	public GirlVO(int id,String name,int favor,int curdialog){
		this.id=id;
		this.name=name;
		this.favor=favor;
		this.curdialog=curdialog;
	}
	
	/**
	 * On an IOException the stack trace is printed and the fields not yet read keep their
	 * defaults. A short stream therefore yields a partly filled object, not an error.
	 */
	public GirlVO(DataInputStream inputStream) {
		try {
			this.id=inputStream.readInt();
			this.name=inputStream.readUTF();
			this.favor=inputStream.readInt();
			this.curdialog=inputStream.readInt();
			this.status=inputStream.readInt();
			this.status2=inputStream.readInt();
			this.datacount=inputStream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addFavor(int favor){
		this.favor+=favor;
		// Favor is clamped only at the bottom: a favor of 30 plus -50 becomes 0, and no upper
		// limit applies.
		if(this.favor<0)
			this.favor=0;
	}
	
	/**
	 * 返回当前对话剧情id
	 */
	public int getCurdialog() {
		return curdialog;
	}
	
	//获取档案类型，取值1到4
	public int getDataNeedType(){
		// Cycles through 1 to 4: a datacount of 0 gives 1, 3 gives 4 and 5 gives 2.
		return (datacount%4)+1;
	}
	
	//获取档案需要等级,最大化需要4000
	public int getDataNeedValue(){
		// Rises by 30 per count from 530. A datacount of 0 gives 530, 10 gives 830 and 115 gives
		// 3980. From 116 on, the result is capped at 4000.
		return Math.min(4000, datacount*30+530);
	}

	public int getDatacount() {
		return datacount;
	}

	public int getFavor() {
		return favor;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public int getStatus2() {
		return status2;
	}

	public void save(DataOutputStream outputStream) throws IOException {
		try {
			outputStream.writeInt(this.id);
			outputStream.writeUTF(this.name);
			outputStream.writeInt(this.favor);
			outputStream.writeInt(this.curdialog);
			outputStream.writeInt(this.status);
			outputStream.writeInt(this.status2);
			outputStream.writeInt(this.datacount);
		} catch (IOException e) {
			// Rethrowing passes write errors to the caller, unlike the reading constructor.
			throw e;
		}
	}
	
	public void setCurdialog(int curdialog) {
		this.curdialog = curdialog;
	}

	public void setDatacount(int datacount) {
		this.datacount = datacount;
	}

	public void setFavor(int favor) {
		this.favor = favor;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatus2(int status2) {
		this.status2 = status2;
	}
	
}

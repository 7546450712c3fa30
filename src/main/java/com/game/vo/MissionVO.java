/*
 * Models one mission: texts, a requirement, a reward, a portrait id, a status and a link to the
 * next mission. The String[] constructor parses a mission.txt row and derives the next id from the
 * chapter boundaries. For requirement type 5 it also reads playmlv from
 * MyLoveApplication.dialogMap, so that map must be filled first. save and the DataInputStream
 * constructor carry the full state, including the condition list, through streams in one matching
 * order.
 */
package com.game.vo;

import com.game.myheart.MyLoveApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MissionVO {
	/**
	 * Status values run from 0 to 3. Every newly parsed mission starts at Status_Init.
	 */
	public static final int Status_Init=0;
	public static final int Status_Get=1;
	public static final int Status_Finish=2;
	public static final int Status_Complete=3;
	
	/**
	 * Chapters cover consecutive ids: 1–110, 111–233, 234–364 and 365–465. Each first id is one
	 * past the previous chapter's last.
	 */
	public static final int[] ChapterFirstMissionId={1,111,234,365};
	public static final int[] ChapterLastMissionId={110,233,364,465};
	
	int id;
	String name;
	String desc;
	String aim;
	String guide;
	int status=Status_Init;
	int needtype;
	int needvalue;
	/**
	 * Stays 0 for the last mission of each chapter.
	 */
	int nextmissionId=0;
	List<ConditionVO> conditionList=new ArrayList<ConditionVO>();
	int hortationtype;//奖励类型
	int hortationvalue;//奖励数量
	int playmlv=0;
	int headid;//任务界面头像
	
	/**
	 * This is an inner class, not a static one. Instances are created inside a MissionVO or with
	 * mission.new ConditionVO(...).
	 */
	public class ConditionVO{
		public int attid;
		public int attvalue;
		
		public ConditionVO(int attid,int attvalue){
			this.attid=attid;
			this.attvalue=attvalue;
		}
	}

	public MissionVO(String[] item){
		try {
		this.id=Integer.valueOf(item[0]);
		this.name=item[1];
		this.desc=item[2];
		this.aim=item[3];
		this.guide=item[4];
		
		// 每章最后一个任务没有后续任务
		if(id!=ChapterLastMissionId[0]&&id!=ChapterLastMissionId[1]
				&&id!=ChapterLastMissionId[2]&&id!=ChapterLastMissionId[3])
		    nextmissionId=id+1;
		
		this.needtype=Integer.valueOf(item[6]);
		
		if(needtype==2 || needtype==3){
			// 条件格式: attid,attvalue|attid,attvalue...
			String[] conditionStrings=item[7].split("\\|");
			for (String string : conditionStrings) {
				String[] ss=string.split(",");
				int attid=Integer.valueOf(ss[0]);
				int attvalue=Integer.valueOf(ss[1]);
				ConditionVO vo=new ConditionVO(attid,attvalue);
				conditionList.add(vo);
			}
		} else if(needtype==5){
			needvalue=Integer.valueOf(item[7]);
		} else{
			needvalue=Integer.valueOf(item[7]);
		}
		
		this.hortationtype=Integer.valueOf(item[8]);
		this.hortationvalue=Integer.valueOf(item[9]);
		this.headid=Integer.valueOf(item[10]);
		
		this.status=Status_Init;
		// dialogMap must already hold the dialog keyed by needvalue, otherwise the lookup fails
		// into the catch below and playmlv stays 0.
		if(needtype==5){
			playmlv=MyLoveApplication.dialogMap.get(needvalue).scene;
		}else{
			playmlv=0;
		}
		
		}catch (Exception e) {
			// Any parse failure lands here, and fields after the failing column keep their
			// defaults. id prints as 0 if column 0 itself was bad.
			System.out.println("mission error id:"+id);
		}
	}
	
	/**
	 * Reads fields in the order save writes them: the fixed fields, a condition count followed by
	 * that many attid/attvalue pairs, then nextmissionId and playmlv. An IOException is printed
	 * and leaves the later fields at their defaults.
	 */
	public MissionVO(DataInputStream inputStream) {
		try {
			this.id=inputStream.readInt();
			this.name=inputStream.readUTF();
			this.desc=inputStream.readUTF();
			this.aim=inputStream.readUTF();
			this.guide=inputStream.readUTF();
			this.needtype=inputStream.readInt();
			this.needvalue=inputStream.readInt();
			this.hortationtype=inputStream.readInt();
			this.hortationvalue=inputStream.readInt();
			this.headid=inputStream.readInt();
			this.status=inputStream.readInt();
			int conditionCount=inputStream.readInt();
			ConditionVO vo;
			for (int i = 0; i < conditionCount; i++) {
				int attid=inputStream.readInt();
				int attvalue=inputStream.readInt();
				vo=new ConditionVO(attid,attvalue);
				conditionList.add(vo);
			}
			this.nextmissionId=inputStream.readInt(); 
			this.playmlv=inputStream.readInt(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAim() {
		return aim;
	}

	
	/**
	 * Returns the live list, so changes made by callers are what save will write.
	 */
	public List<ConditionVO> getConditionList() {
		return conditionList;
	}
	
	public String getDesc() {
		return desc;
	}

	public String getGuide() {
		return guide;
	}
	
	public int getHeadid() {
		return headid;
	}

	public String getHortationText(){
		String ret="";
		
		ret+=hortationvalue;
		
		switch (hortationtype) {
		case 1:
			ret+="金币";
			break;
		default:
			ret+="金币";
			break;
		}
		
		return ret;
	}
	
	public int getHortationtype() {
		return hortationtype;
	}
	
	public int getHortationvalue() {
		return hortationvalue;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNeedtype() {
		return needtype;
	}

	public int getNeedvalue() {
		return needvalue;
	}

	public int getNextmissionId() {
		return nextmissionId;
	}

	public int getPlaymlv() {
		return playmlv;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * An IOException is printed and not passed on, so the caller cannot tell that a record was cut
	 * short.
	 */
	public void save(DataOutputStream outputStream) {
		try {
			outputStream.writeInt(this.id);
			outputStream.writeUTF(this.name);
			outputStream.writeUTF(this.desc);
			outputStream.writeUTF(this.aim);
			outputStream.writeUTF(this.guide);
			outputStream.writeInt(this.needtype);
			outputStream.writeInt(this.needvalue);
			outputStream.writeInt(this.hortationtype);
			outputStream.writeInt(this.hortationvalue);
			outputStream.writeInt(this.headid);
			outputStream.writeInt(this.status);
			
			// The count comes before the pairs so the reading constructor knows how many pairs to
			// read.
			outputStream.writeInt(this.conditionList.size());
			for (ConditionVO vo:conditionList) {
				outputStream.writeInt(vo.attid);
				outputStream.writeInt(vo.attvalue);
			}
			outputStream.writeInt(this.nextmissionId); 
			outputStream.writeInt(this.playmlv); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setAim(String aim) {
		this.aim = aim;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setGuide(String guide) {
		this.guide = guide;
	}
	
	public void setHeadid(int headid) {
		this.headid = headid;
	}
	
	public void setHortationtype(int hortationtype) {
		this.hortationtype = hortationtype;
	}
	
	public void setHortationvalue(int hortationvalue) {
		this.hortationvalue = hortationvalue;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedtype(int needtype) {
		this.needtype = needtype;
	}

	public void setNeedvalue(int needvalue) {
		this.needvalue = needvalue;
	}

	public void setNextmissionId(int nextmissionId) {
		this.nextmissionId = nextmissionId;
	}
	
	public void setPlaymlv(int playmlv) {
		this.playmlv = playmlv;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

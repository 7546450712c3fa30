/*
 * Describes an inventory item: catalog fields parsed from an item.txt row, a held count and two
 * slot flags. BaseData builds one ItemVO per ItemData row. save and load move the persisted fields
 * through data streams in one fixed order.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 物品数据
 */
public class ItemVO {
	public static final int Type_0=0;
	public static final int Type_1=1;
	public static final int Type_2=2;
	public static final int Type_3=3;
	public static final int Type_4=4;
	public static final int Type_5=5;
	public static final int Type_6=6;
	public static final int Type_7=7;
	
	public int seq;
	public String name;
	public int type;
	public int star;
	public String desc;
	public int pricetype;
	public int price;                                                                                                                                                  
	public int addtype;
	public int addvalue;
	public int count;
	public int icon;
	
	boolean isempty=false;//空位
	boolean islocked=false;//锁定
	
	public ItemVO(){
	}
	
	public ItemVO(String[] item){
		// Columns 0, 3, 4, 5 and 6 give seq, star, desc, pricetype and price. A bad number or a
		// short row throws out of the constructor.
		this.seq=Integer.valueOf(item[0]);
		this.name=item[1];
		this.type=Integer.valueOf(item[9]);
		this.star=Integer.valueOf(item[3]);
		this.desc=item[4];
		this.pricetype=Integer.valueOf(item[5]);
		this.price=Integer.valueOf(item[6]);
		// Column 8 packs "addtype,addvalue", so "2,15" gives addtype 2 and addvalue 15. A value
		// without a comma throws ArrayIndexOutOfBoundsException.
		String[] addParts=item[8].split(",");
		addtype=Integer.valueOf(addParts[0]);
		addvalue=Integer.valueOf(addParts[1]);
		icon=Integer.valueOf(item[9]);
		// Catalog entries start with none held.
		this.count=0;
	}

	public boolean getEmpty(){
		return isempty;
	}
	
	public boolean getLocked(){
		return islocked;
	}
	
	/**
	 * Reads ten fields in the order save writes them. seq and the two flags are not part of the
	 * record, so they keep their current values. An IOException is printed and leaves the later
	 * fields unchanged.
	 */
	public void load(DataInputStream inputStream) {
		try {
			this.type=inputStream.readInt();
			this.star=inputStream.readInt();
			this.name=inputStream.readUTF();
			this.pricetype=inputStream.readInt();
			this.price=inputStream.readInt();
			this.desc=inputStream.readUTF();
			this.addtype=inputStream.readInt();
			this.addvalue=inputStream.readInt();
			this.icon=inputStream.readInt(); 
			this.count=inputStream.readInt(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save(DataOutputStream outputStream) {
		try {
			outputStream.writeInt(this.type);
			outputStream.writeInt(this.star);
			outputStream.writeUTF(this.name);
			outputStream.writeInt(this.pricetype);
			outputStream.writeInt(this.price);
			outputStream.writeUTF(this.desc);
			outputStream.writeInt(this.addtype);
			outputStream.writeInt(this.addvalue);
			outputStream.writeInt(this.icon);
			outputStream.writeInt(this.count); 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setEmpty(boolean isempty){
		this.isempty=isempty;
	}
	
	
	public void setLocked(boolean islocked){
		this.islocked=islocked;
	}
}

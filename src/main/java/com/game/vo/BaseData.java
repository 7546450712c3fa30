/*
 * Builds static lookup tables when Init runs with an Android context: work tiers, study options,
 * beds, items read from assets, dictionary entries and gifts. The fields stay null or empty until
 * Init runs, so it must be called before any lookup. getDicById and getItemBySeq scan the filled
 * collections and return null on a miss.
 */
package com.game.vo;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//封装各种基础数据
public class BaseData {
	public static final int ItemCount=15;
	public static WorkData[] workData;	
	public static StudyData[][] studyData;	
	public static ChooseStudyData[] chooseStudyData;	
	public static BedVO[] bedData;
	public static String PriceName1="金币";
	public static String PriceName2="现金";
	/**
	 * Holds the same five attributes, in the same order, as the attName column of
	 * ChooseStudyData.Data.
	 */
	public static String[] EffectName={"体魄","魅力","智力","灵巧","感性"};
	/**
	 * The key is type + "_" + star, so type 2 with star 3 gives "2_3". A later row with the same
	 * key replaces the earlier one.
	 */
	public static Map<String, ItemVO> baseitemlist = new HashMap<String, ItemVO>();
	public static List<DicVO> diclist = new ArrayList<DicVO>();
	public static List<GiftVO> giftlist = new ArrayList<GiftVO>();
	
	public static void Init(Context context){
		workData=new WorkData[3];
		workData[0]=new WorkData(1, "初级打工", 0, 1, 10*60, 15,2,2,4,4);
		workData[1]=new WorkData(2, "中级打工", 75, 2, 15*60, 20,3,3,6,6);
		workData[2]=new WorkData(3, "高级打工", 160, 3, 25*60, 30,5,5,10,10);
		
		studyData=new StudyData[5][];
		for (int i = 0; i < 5; i++) {
			// Each row takes the length of the matching StudyData.Data row, so studyData is
			// jagged. The loop expects at least five rows there.
			studyData[i]=new StudyData[StudyData.Data[i].length];
			for (int j = 0; j < StudyData.Data[i].length; j++) {
				studyData[i][j]=new StudyData(StudyData.Data[i][j]);
			}
		}
		
		chooseStudyData=new ChooseStudyData[5];
		for (int j = 0; j < ChooseStudyData.Data.length; j++) {
			chooseStudyData[j]=new ChooseStudyData(ChooseStudyData.Data[j]);
		}
		
		bedData=new BedVO[3];
		bedData[0]=new BedVO(BedData.BedData[0]);
		bedData[1]=new BedVO(BedData.BedData[1]);
		bedData[2]=new BedVO(BedData.BedData[2]);
		
		//初始化item数据
		initItem(context);
		//初始化百科信息
		initDic();
		//初始化礼物信息
		initGift();
	}
	
	
	public static DicVO getDicById(int id){
		for (DicVO dicVO : diclist) {
			if(dicVO.id==id)
				return dicVO;
		}
		return null;
	}
	
	public static ItemVO getItemBySeq(int seq){
		List<ItemVO> tmplist = new ArrayList<ItemVO>();
		// Values are copied into a list and scanned. HashMap order is unspecified, so if seq
		// values repeat, which match is returned is not fixed.
		tmplist.addAll(baseitemlist.values());
		for (ItemVO itemVO : tmplist) {
			if(itemVO.seq==seq)
				return itemVO;
		}
		return null;
	}
	
	//获取道具
	private static void initItem(Context context) {
		ItemData.readData(context);
		ItemVO vo = null;
		for (int i = 0; i < ItemData.itemdata.size(); i++) {
			vo = new ItemVO(ItemData.itemdata.get(i));
			baseitemlist.put(vo.type + "_" + vo.star, vo);
		}
	}
	
	private static void initDic(){
		for (int i = 0; i < DicData.data.length; i++) {
			DicVO dicVO=new DicVO(DicData.data[i]);
			diclist.add(dicVO);
		}
	}
	
	private static void initGift(){
		for (int i = 0; i < GiftVO.data.length; i++) {
			GiftVO giftVO=new GiftVO(GiftVO.data[i]);
			giftlist.add(giftVO);
		}
	}
}

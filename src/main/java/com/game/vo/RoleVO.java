/*
 * Holds one player role's whole game state: five base attributes with percentage bonuses derived
 * from held items, gold, stamina, luck, weather, the day counter and chapter, items keyed by type,
 * in-progress and finished missions, collection lists, four chip counters and an 18-slot unlock
 * grid. The action methods (the two updateData overloads and relax) change several of these fields
 * at once and return display strings. save writes every field in a fixed order and the stream
 * constructor reads them back in that same order, so the two must change together. Gold and
 * stamina floor at 0 when changed through addGold, reduceThew or the action methods.
 */
package com.game.vo;

import com.game.utils.DateUtil;
import com.game.utils.RandUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RoleVO {
	/**
	 * Day limit per chapter; isEndDate indexes it with chapter, so chapter must be 0 to 3 when
	 * that is called. Example: chapter 0 with date 92 ends the game, date 91 does not.
	 */
	public static final int[] MaxDate={92,92,92,92};
	/**
	 * Names indexed 0 to 4; entry n here matches attribute index n+1 in getAttname, getAttvalue
	 * and StudyData.type.
	 */
	public static final String[] attName = new String[] { "体魄", "魅力", "智力",
			"灵巧", "感性" };

	public int maxitemcount = 3;

	String roleName = "我";
	/**
	 * 0 艺术 1 演技 2 舞蹈  3个定时 
	 * 
	 */
	int type = 0;
	/**
	 * 各身属性
	 */
	int color = 10, talent = 10, character = 10, neat = 10, emotional = 10;
	/**
	 * 金币
	 */
	int gold = 1000;
	/**
	 * 各属性成长百分比
	 */
	int coloradd = 0, talentadd = 0, characteradd = 0, neatadd = 0,emotionaladd = 0;
	/**
	 * 当前日期
	 */
	int date = 0;
	/**
	 * 当前天气 0 晴 1 阴 2 雨 3 雪
	 */
	int curweather = 0;
	/**
	 * 当前幸运值
	 */
	int curlucky = 0;
	/**
	 * 当前体力值
	 */
	int curThew = 100;
	/**
	 * 培养道具
	 */
	Map<Integer, ItemVO> itemmap = new HashMap<Integer, ItemVO>();
	
	/**
	 * 水晶碎片的数量
	 */
	int[] letterchipCount=new int[4];
	/**
	 * 收集角色册的
	 */
	List<RoleDicVO> rolediclist=new ArrayList<RoleDicVO>();
	/**
	 * 游戏中获赠角色的列表
	 */
	List<RoleGiftVO> rolegiftlist=new ArrayList<RoleGiftVO>();
	/**
	 * 当前应该显示的对话
	 */
	int dialogindex=0;
	/**
	 * 小助手是否引导完成
	 */
	int leaderfinish=0;

	/**
	 * 显示新任务的标记
	 */
	int shownewmission=0,newmissionid=0;
	
	/**
	 * 进行中的任务与完成的任务
	 */
	public List<MissionVO> missionlisting=new ArrayList<MissionVO>();
	public List<MissionVO> missionlistfinish=new ArrayList<MissionVO>();
	/**
	 * 解锁章节
	 */
	int[] unlock=new int[18];
	String lastLoginTime;
	
	/**
	 * The no-arg constructor sets this to -1, which isEndDate cannot index, so a real chapter must
	 * be set or loaded first.
	 */
	int chapter=0;
	
	/**
	 * 是否显示任务帮助
	 */
	int showHelp=1;
	
	int letterCount,zuanshiCount;
	
	/**
	 * 是否游戏结束
	 */
	public boolean isEndDate(){
		return date>=MaxDate[chapter];
	}
	public void addDate(int day) {
		date += day;
	}

	public int getDate() {
		return date;
	}

	/**
	 * Negative values spend; the result floors at 0, so gold 30 with addGold(-50) leaves 0 rather
	 * than -20. setGold has no such floor.
	 */
	public void addGold(int value) {
		gold += value;
		if (gold < 0)
			gold = 0;
	}

	private void addColor(int value) {
		color += value;
	}

	private void addTalent(int value) {
		talent += value;
	}

	private void addCharacter(int value) {
		character += value;
	}

	private void addNeat(int value) {
		neat += value;
	}

	private void addEmotional(int value) {
		emotional += value;
	}

	/**
	 * 五项基础属性是否都不低于指定值
	 */
	public boolean check(int value) {
		// Compares only the raw base values; the item percentage bonuses that getAttvalue applies
		// are ignored here.
		return color>=value&&talent>=value&&character>=value&&neat>=value&&emotional>=value;
	}

	public ItemVO getRoleItemBySeq(int seq){
		// Linear scan over a fresh copy of the item values; returns the first item whose seq
		// matches, or null.
		for(ItemVO item:getItemList()){
			if(item.seq==seq){
				return item;
			}
		}
		return null;
	}
	
	public ItemVO getRoleItem(int itemType) {
		return itemmap.get(itemType);
	}

	/**
	 * Keeps at most one item per type: a new type is inserted, an existing type is replaced by the
	 * new object, and in both cases the stored count is reset to 1. recalc then rebuilds the bonus
	 * totals so they match the map.
	 */
	public void addItem(ItemVO item) {
		ItemVO old = getRoleItem(item.type);
		if (old == null) {
			item.count = 1;
			itemmap.put(item.type, item);
		} else {
			item.count = 1;
			itemmap.put(old.type, item);
		}
		recalc();
	}
	public void recalc(){
		// Totals are rebuilt from zero on each call rather than adjusted, so any change to itemmap
		// only needs a following recalc. An addtype outside 1 to 5 adds nothing. Example: two
		// items with addtype 2 and addvalue 10 and 15 give talentadd 25.
		coloradd=0;
		talentadd=0;
		characteradd=0;
		neatadd=0;
		emotionaladd=0;
		for(ItemVO item:getItemList()){
			switch(item.addtype){
			case 1:coloradd+=item.addvalue;break;
			case 2:talentadd+=item.addvalue;break;
			case 3:characteradd+=item.addvalue;break;
			case 4:neatadd+=item.addvalue;break;
			case 5:emotionaladd+=item.addvalue;break;
			}
		}
	}

	public int getType() {
		return type;
	}

	public List<ItemVO> getItemList() {
		// A new list is built on each call, so adding or removing entries in it leaves itemmap
		// unchanged, though the ItemVO objects themselves are shared.
		List<ItemVO> rt = new ArrayList<ItemVO>();
		rt.addAll(itemmap.values());

		return rt;
	}

	/**
	 * Sets lastLoginTime from DateUtil.getDayFromToday(-1) and chapter to -1 for a role not yet
	 * loaded from saved data.
	 */
	public RoleVO() {
		lastLoginTime=DateUtil.getDayFromToday(-1);
		chapter=-1;
	}
	
	/**
	 * Version 1 data has no unlock table, so that branch leaves all unlock slots at 0. Any other
	 * version reads nothing, and every field keeps its initializer (chapter 0 and lastLoginTime
	 * null, since the no-arg constructor does not run). If an IOException occurs partway through,
	 * as from a truncated save, it reaches the caller.
	 */
	public RoleVO(DataInputStream dis,int version) throws IOException {
		// Both branches read the same sequence; version 2 also reads the 18 unlock values at the
		// end. Because save always writes that trailing table, data from save must be read back
		// with version 2.
		if(version==1){
			
			try {
				roleName = dis.readUTF();
				type = dis.readInt();
				color = dis.readInt();
				talent = dis.readInt();
				character = dis.readInt();
				neat = dis.readInt();
				emotional = dis.readInt();
				gold = dis.readInt();
				coloradd = dis.readInt();
				talentadd = dis.readInt();
				characteradd = dis.readInt();
				neatadd = dis.readInt();
				emotionaladd = dis.readInt();
				date = dis.readInt();
				curweather = dis.readInt();
				curlucky = dis.readInt();
				curThew = dis.readInt();
				maxitemcount=dis.readInt();// 最大道具槽
				leaderfinish=dis.readInt();//是否引导完成
				dialogindex=dis.readInt(); //界面弹出的对话
				shownewmission=dis.readInt();
				newmissionid=dis.readInt();
				chapter=dis.readInt();
				showHelp=dis.readInt();
				// Each item is stored under its own type, so two saved items with the same type
				// leave only the later one. The bonus fields above come from the stream as saved
				// and are not rebuilt by recalc.
				int size = dis.readInt();// 物品
				for (int i = 0; i < size; i++) {
					ItemVO item = new ItemVO();
					item.load(dis);
					itemmap.put(item.type, item);
				}
				
				// Finished missions come before in-progress ones, the order save writes them.
				int completeSize=dis.readInt();
				for(int i=0;i<completeSize;i++){
					MissionVO vo=new MissionVO(dis);
					missionlistfinish.add(vo);
				}
				int ingSize=dis.readInt();
				for(int i=0;i<ingSize;i++){
					MissionVO vo=new MissionVO(dis);
					missionlisting.add(vo);
				}
				
				letterchipCount[0]=dis.readInt();
				letterchipCount[1]=dis.readInt();
				letterchipCount[2]=dis.readInt();
				letterchipCount[3]=dis.readInt();
				
				letterCount=dis.readInt();
				zuanshiCount=dis.readInt();
				
				int diclistSize=dis.readInt();
				for(int i=0;i<diclistSize;i++){
					RoleDicVO dic=new RoleDicVO(dis);
					rolediclist.add(dic);
				}
				int giftlistSize=dis.readInt();
				for(int i=0;i<giftlistSize;i++){
					RoleGiftVO gift=new RoleGiftVO(dis);
					rolegiftlist.add(gift);
				}
				lastLoginTime=dis.readUTF();
			} catch (IOException e) {
				throw e;
			}
			
		}else if(version==2){
			try {
				roleName = dis.readUTF();
				type = dis.readInt();
				color = dis.readInt();
				talent = dis.readInt();
				character = dis.readInt();
				neat = dis.readInt();
				emotional = dis.readInt();
				gold = dis.readInt();
				coloradd = dis.readInt();
				talentadd = dis.readInt();
				characteradd = dis.readInt();
				neatadd = dis.readInt();
				emotionaladd = dis.readInt();
				date = dis.readInt();
				curweather = dis.readInt();
				curlucky = dis.readInt();
				curThew = dis.readInt();
				maxitemcount=dis.readInt();// 最大道具槽
				leaderfinish=dis.readInt();//是否引导完成
				dialogindex=dis.readInt(); //界面弹出的对话
				shownewmission=dis.readInt();
				newmissionid=dis.readInt();
				chapter=dis.readInt();
				showHelp=dis.readInt();
				int size = dis.readInt();// 物品
				for (int i = 0; i < size; i++) {
					ItemVO item = new ItemVO();
					item.load(dis);
					itemmap.put(item.type, item);
				}
				
				int completeSize=dis.readInt();
				for(int i=0;i<completeSize;i++){
					MissionVO vo=new MissionVO(dis);
					missionlistfinish.add(vo);
				}
				int ingSize=dis.readInt();
				for(int i=0;i<ingSize;i++){
					MissionVO vo=new MissionVO(dis);
					missionlisting.add(vo);
				}
				
				letterchipCount[0]=dis.readInt();
				letterchipCount[1]=dis.readInt();
				letterchipCount[2]=dis.readInt();
				letterchipCount[3]=dis.readInt();
				
				letterCount=dis.readInt();
				zuanshiCount=dis.readInt();
				
				int diclistSize=dis.readInt();
				for(int i=0;i<diclistSize;i++){
					RoleDicVO dic=new RoleDicVO(dis);
					rolediclist.add(dic);
				}
				int giftlistSize=dis.readInt();
				for(int i=0;i<giftlistSize;i++){
					RoleGiftVO gift=new RoleGiftVO(dis);
					rolegiftlist.add(gift);
				}
				lastLoginTime=dis.readUTF();
				for(int i=0;i<unlock.length;i++){
					unlock[i]=dis.readInt();
				}
			} catch (IOException e) {
				throw e;
			}
		}
	}

	/**
	 * Writes the version 2 layout: scalar fields, counted items, finished then in-progress
	 * missions, four chip counts, letter and zuanshi counts, counted dic and gift lists,
	 * lastLoginTime, then the 18 unlock values. A field added here needs the matching read at the
	 * same position in the constructor.
	 */
	public void save(DataOutputStream dos) throws IOException {
		try {
			dos.writeUTF(roleName);
			dos.writeInt(type);
			dos.writeInt(color);
			dos.writeInt(talent);
			dos.writeInt(character);
			dos.writeInt(neat);
			dos.writeInt(emotional);
			dos.writeInt(gold);
			dos.writeInt(coloradd);
			dos.writeInt(talentadd);
			dos.writeInt(characteradd);
			dos.writeInt(neatadd);
			dos.writeInt(emotionaladd);
			dos.writeInt(date);
			dos.writeInt(curweather);
			dos.writeInt(curlucky);
			dos.writeInt(curThew);
			dos.writeInt(maxitemcount);
			dos.writeInt(leaderfinish);
			dos.writeInt(dialogindex);
			dos.writeInt(shownewmission);
			dos.writeInt(newmissionid);
			dos.writeInt(chapter);
			dos.writeInt(showHelp);
			dos.writeInt(itemmap.size());
			// Items go out in map iteration order; the loader keys them by type again, so that
			// order does not matter.
			List<ItemVO> itemlist = new ArrayList<ItemVO>();
			itemlist.addAll(itemmap.values());
			for (ItemVO item : itemlist) {
				item.save(dos);
			}
			
			dos.writeInt(missionlistfinish.size());
			for(MissionVO mission:missionlistfinish){
				mission.save(dos);
			}
			dos.writeInt(missionlisting.size());
			for(MissionVO mission:missionlisting){
				mission.save(dos);
			}
			
			dos.writeInt(letterchipCount[0]);
			dos.writeInt(letterchipCount[1]);
			dos.writeInt(letterchipCount[2]);
			dos.writeInt(letterchipCount[3]);
			
			dos.writeInt(letterCount);
			dos.writeInt(zuanshiCount);
			
			dos.writeInt(rolediclist.size());
			for(RoleDicVO vo:rolediclist){
				vo.save(dos);
			}
			
			dos.writeInt(rolegiftlist.size());
			for(RoleGiftVO vo:rolegiftlist){
				vo.save(dos);
			}
			// lastLoginTime must be non-null here because writeUTF cannot write null; the stream
			// constructor leaves it null for a version other than 1 or 2.
			dos.writeUTF(lastLoginTime);
			for(int i=0;i<unlock.length;i++){
				dos.writeInt(unlock[i]);
			}
			
		} catch (IOException e) {
			throw e;
		}
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getTalent() {
		return talent;
	}

	public void setTalent(int talent) {
		this.talent = talent;
	}

	public int getCharacter() {
		return character;
	}

	public void setCharacter(int character) {
		this.character = character;
	}

	public int getNeat() {
		return neat;
	}

	public void setNeat(int neat) {
		this.neat = neat;
	}

	public int getEmotional() {
		return emotional;
	}

	public void setEmotional(int emotional) {
		this.emotional = emotional;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getColoradd() {
		return coloradd;
	}

	public void setColoradd(int coloradd) {
		this.coloradd = coloradd;
	}

	public int getTalentadd() {
		return talentadd;
	}

	public void setTalentadd(int talentadd) {
		this.talentadd = talentadd;
	}

	public int getCharacteradd() {
		return characteradd;
	}

	public void setCharacteradd(int characteradd) {
		this.characteradd = characteradd;
	}

	public int getNeatadd() {
		return neatadd;
	}

	public void setNeatadd(int neatadd) {
		this.neatadd = neatadd;
	}

	public int getEmotionaladd() {
		return emotionaladd;
	}

	public void setEmotionaladd(int emotionaladd) {
		this.emotionaladd = emotionaladd;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getCurweather() {
		return curweather;
	}
	public String getCurweatherStr(){
		String s;
		// Codes 4, 5 and any unlisted value show the same text as code 0.
		switch(curweather){
		case 0:s="晴";break;
		case 1:s="阴";break;
		case 2:s="雨";break;
		case 3:s="雪";break;
		case 4:s="晴";break;
		case 5:s="晴";break;
		default:s="晴";break;
		}
		return s;
	}

	public void setCurweather(int curweather) {
		this.curweather = curweather;
	}

	public int getCurlucky() {
		return curlucky;
	}

	public void setCurlucky(int curlucky) {
		this.curlucky = curlucky;
	}

	public int getCurThew() {
		return curThew;
	}

	public void setCurThew(int curThew) {
		this.curThew = curThew;
	}

	/**
	 * 扣除体力，最低为 0
	 */
	public void reduceThew(int value) {
		// Stamina 10 with reduceThew(25) leaves 0, not -15.
		curThew -= value;
		if (curThew < 0)
			curThew = 0;
	}

	public int getMaxitemcount() {
		return maxitemcount;
	}

	public void setMaxitemcount(int maxitemcount) {
		this.maxitemcount = maxitemcount;
	}

	public String getAttname(int index) {
		String rt = "";
		// Indexes 1 to 5 correspond to attName[0] to attName[4]; any other index, including 0,
		// returns a name that attName does not hold.
		switch (index) {
		case 1:
			rt = "体魄";
			break;
		case 2:
			rt = "魅力";
			break;
		case 3:
			rt = "智力";
			break;
		case 4:
			rt = "灵巧";
			break;
		case 5:

			rt = "感性";
			break;
		default:
			rt = "外貌";
			break;
		}
		return rt;
	}

	public int getAttvalue(int index) {
		int rt = 0;
		// Each case scales the base value by its percentage bonus with integer division: color 10
		// and coloradd 25 give 10 * 125 / 100 = 12, the fraction dropped. Indexes outside 1 to 5
		// fall back to the color result.
		switch (index) {
		case 1:
			rt = getColor() * (getColoradd() + 100) / 100;
			break;
		case 2:

			rt = getTalent() * (getTalentadd() + 100) / 100;
			break;
		case 3:

			rt = getCharacter() * (getCharacteradd() + 100) / 100;
			break;
		case 4:

			rt = getNeat() * (getNeatadd() + 100) / 100;
			break;
		case 5:

			rt = getEmotional() * (getEmotionaladd() + 100) / 100;
			break;
		default:
			rt = getColor() * (getColoradd() + 100) / 100;
			break;
		}
		return rt;
	}

	public String getCurluckyStr(){
		String lucky="";
		// Thresholds are tested from the highest down and the first match wins: 75 gives "75(很好)",
		// 20 gives "20(好)", and any negative value gets the last label.
		if(curlucky>=100){
			lucky=curlucky+"(超级好)";
		}else if(curlucky>=50){
			lucky=curlucky+"(很好)";
		}else if(curlucky>=20){
			lucky=curlucky+"(好)";
		}else if(curlucky>=0){
			lucky=curlucky+"(一般)";
		}else{
			lucky=curlucky+"(差)";
		}
		return lucky;
	}
	
	public RoleDicVO getRoleDicById(int id) {
		// On a miss a new RoleDicVO with that id is appended but null is still returned; a later
		// call with the same id finds and returns the appended entry.
		for(RoleDicVO vo:rolediclist){
			if(vo.id==id){
				return vo;
			}
		}
		RoleDicVO vo=new RoleDicVO(id);
		rolediclist.add(vo);
		return null;
	}
	public RoleGiftVO getRoleGiftById(int id) {
		// Same lookup-or-append behaviour as getRoleDicById, applied to rolegiftlist.
		for(RoleGiftVO vo:rolegiftlist){
			if(vo.id==id){
				return vo;
			}
		}
		RoleGiftVO vo=new RoleGiftVO(id);
		rolegiftlist.add(vo);
		return null;
	}
	public String getCurDate(){
		// The result is the fixed start date moved forward by date days through DateUtil.addDay.
		return DateUtil.addDay("2013-07-08",date);
	}
	public boolean getRandBaoji(){
		Random r=new Random();
		r.setSeed(System.currentTimeMillis());
		// nextInt(100) yields 0 to 99 and the test is inclusive: curlucky 50 gives a threshold of
		// 10, so 11 of the 100 values succeed, and curlucky 0 still succeeds on 0. Seeding with
		// the current time means two calls in the same millisecond give the same result.
		int i=r.nextInt(100);
		return i<=curlucky*0.2f;
	}
	public void addLetterchip(int index, int value) {
		// Indexes outside 0 to 3 are ignored silently, matching the four slots of letterchipCount.
		if(index<0||index>3)
			return;
		letterchipCount[index]+=value;
	}
	
	public int getLetterchipCount(int index) {
		if(index<0||index>3)
			return 0;
		return letterchipCount[index];
	}
	public int getDialogindex() {
		return dialogindex;
	}
	public void setDialogindex(int dialogindex) {
		this.dialogindex = dialogindex;
	}
	public int getLeaderFinish() {
		return leaderfinish;
	}
	public void setLeaderFinish(int leaderfinish) {
		this.leaderfinish = leaderfinish;
	}
	public void addMissionIng(MissionVO mission){
		// Ignores null and any id already in progress; otherwise inserts at the front, sets
		// shownewmission to 1 and records the id in newmissionid.
		if(mission==null){
			return;
		}
		if(haveMission(mission.getId())){
			return;
		}
		missionlisting.add(0, mission);
		shownewmission=1;
		newmissionid=mission.getId();
	}

	public boolean haveMission(int id) {
		boolean find=false;
		for(MissionVO vo:missionlisting){
			if(vo.getId()==id){
				find=true;
				break;
			}
		}
		return find;
	}
	public boolean haveCompleteMission(int id) {
		boolean find=false;
		// True when the id is in progress with Status_Finish, or when it appears in the finished
		// list at any status.
		for(MissionVO vo:missionlisting){
			if(vo.getId()==id&&vo.getStatus()==MissionVO.Status_Finish){
				find=true;
				break;
			}
		}
		if(!find){
			for(MissionVO vo:missionlistfinish){
				if(vo.getId()==id){
					find=true;
					break;
				}
			}
		}
		return find;
	}
	
	/**
	 * 按编号查找进行中的任务
	 */
	private MissionVO getMissionIngById(int id) {
		for(MissionVO vo:missionlisting){
			if(vo.getId()==id){
				return vo;
			}
		}
		return null;
	}
	/**
	 * 完成任务并发放奖励
	 */
	public String completeMission(MissionVO mission) {
		String s  = "";
		// Only a mission found in progress by id is moved, to the front of the finished list, and
		// rewarded; only hortation type 1 pays, adding gold and returning its message. Any other
		// type, or an id not in progress, returns an empty string. The passed object is marked
		// Status_Complete in every case, even when it is not the stored instance.
		MissionVO ingMission=getMissionIngById(mission.getId());
		if(ingMission!=null){
			ingMission.setStatus(MissionVO.Status_Complete);
			missionlistfinish.add(0,ingMission);
			missionlisting.remove(ingMission);
			switch(ingMission.getHortationtype()){
			case 1:
				addGold(ingMission.getHortationvalue());
				s="获得金币"+ingMission.getHortationvalue();
				break;
			}
			
		}
		mission.setStatus(MissionVO.Status_Complete);
		return s;
	}
	public int getShownewmission() {
		return shownewmission;
	}
	public void setShownewmission(int shownewmission) {
		this.shownewmission = shownewmission;
	}
	public int getNewmissionid() {
		return newmissionid;
	}
	public void setNewmissionid(int newmissionid) {
		this.newmissionid = newmissionid;
	}
	public List<MissionVO> getMissionlistIng() {
		return missionlisting;
	}
	public List<MissionVO> getMissionlistFinish() {
		return missionlistfinish;
	}
	public void clearMission() {
		// Both lists are emptied, but shownewmission and newmissionid keep their values.
		missionlisting.clear();
		missionlistfinish.clear();
	}
	public void unlock(int row,int col) {
		// The 18 slots form rows of three: row 2, column 1 maps to slot 7. Rows 0 to 5 with
		// columns 0 to 2 give distinct slots; other pairs either alias another cell or fall
		// outside the array.
		unlock[row*3+col]=1;
	}
	public boolean getUnlock(int row,int col) {
		// A slot counts as unlocked only when it holds exactly 1, the value unlock writes.
		return unlock[row*3+col]==1;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public int getChapter() {
		return chapter;
	}
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}
	public int getShowHelp() {
		return showHelp;
	}
	public void setShowHelp(int showHelp) {
		this.showHelp = showHelp;
	}
	public int getLetterCount() {
		return letterCount;
	}
	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}
	public void addLetter(int letterCount) {
		this.letterCount += letterCount;
	}
	public int getZuanshiCount() {
		return zuanshiCount;
	}
	public void setZuanshiCount(int zuanshiCount) {
		this.zuanshiCount = zuanshiCount;
	}
	public void addZuanshi(int value){
		this.zuanshiCount+=value;
	}
	public String[] updateData(WorkData data,int multiplier){
		// Gold earned scales with multiplier but the stamina cost does not; stamina floors at 0
		// even when it was below the cost.
		addGold(data.money*multiplier);
		curThew -= data.needthew;
		if (curThew < 0)
			curThew = 0;
		String str = "获得金币 + " + data.money*multiplier + ",消耗体力 - "
				+ data.needthew;

		String str2 = "";
		Random rnd = RandUtil.getRand();
        
		// The four chip rolls cascade: a later tier is tried only when every earlier one failed,
		// so at most one chip is won. Example: p1 10 and p2 20 give chip 1 at 10 percent and chip
		// 2 at 0.9 * 0.2 = 18 percent.
		if (rnd.nextInt(100) < data.p1) {
			addLetterchip(0, 1);
			str2=str2+ " 获得水晶碎片1" ;
		} else {
			if (rnd.nextInt(100) < data.p2) {
				addLetterchip(1, 1);
				str2=str2+" 获得水晶碎片2" ;
			} else {
				if (rnd.nextInt(100) < data.p3) {
					addLetterchip(2, 1);
					str2=str2+" 获得水晶碎片3" ;
				} else {
					if (rnd.nextInt(100) < data.p4) {
						addLetterchip(3, 1);
						str2=str2+" 获得水晶碎片4" ;
					}
				}
			}
		}
		
		// The gold and stamina summary comes first, the chip text second; the chip text is empty
		// when no roll succeeded.
		return new String[]{str,str2};
	}
	public String[] updateData(StudyData data,int multiplier){
		String str="";
		// The cost is charged once and not multiplied, but the attribute gain is. A data.type
		// outside 1 to 5 still charges the cost and leaves str empty.
		addGold(-data.needmoney);
		curThew -= data.needthew;
		if (curThew < 0)
			curThew = 0;
		
		switch (data.type) {
		case 1:
			int value1 = data.addvalue*multiplier;
			str = attName[0] + " + " + value1;
			addColor(value1);
			break;
		case 2:
			int value2 = data.addvalue*multiplier;
			str =attName[1] + " + " + value2;
			addTalent(value2);
			break;
		case 3:
			int value3 = data.addvalue*multiplier;
			str =attName[2] + " + " + value3;
			addCharacter(value3);
			break;
		case 4:
			int value4 = data.addvalue*multiplier;
			str =attName[3] + " + " + value4;
			addNeat(value4);
			break;
		case 5:
			int value5 = data.addvalue*multiplier;
			str =attName[4] + " + " + value5;
			addEmotional(value5);
			break;
		}
		String str2 = "体力 - " + data.needthew + "  金币 - " + data.needmoney;
		String str3 = "";
		Random rnd = RandUtil.getRand();
		// Same cascading chip rolls as the work overload, at most one chip.
		if (rnd.nextInt(100) < data.p1) {
			addLetterchip(0, 1);
			str3=str3+ " 获得水晶碎片1" ;
		} else {
			if (rnd.nextInt(100) < data.p2) {
				addLetterchip(1, 1);
				str3=str3+ " 获得水晶碎片2" ;
			} else {
				if (rnd.nextInt(100) < data.p3) {
					addLetterchip(2, 1);
					str3=str3+ " 获得水晶碎片3" ;
				} else {
					if (rnd.nextInt(100) < data.p4) {
						addLetterchip(3, 1);
						str3=str3+ " 获得水晶碎片4" ;
					}
				}
			}
		}
		str2+=str3;
		// Order is reversed from the work overload: cost and chip text first, attribute gain
		// second.
		return new String[]{str2,str};
	}
	public String[] relax(int bedIndex) {
		// Advances one day and rerolls luck to 0 to 99 before the bed price is paid.
		addDate(1);
		
		// Stamina before recovery is kept so the message reports the real gain after the cap.
		int cur=curThew;
		Random rand=new Random();
		rand.setSeed(System.currentTimeMillis());
		setCurlucky(rand.nextInt(100));
		// bedIndex must be a valid index into bedData.
		addGold(-BaseData.bedData[bedIndex].getPrice());
		
		curThew+=BaseData.bedData[bedIndex].getEffect();
		// Stamina 70 with effect 50 ends at 100 and reports 30 restored.
		if(curThew>100){
			curThew=100;
		}
		String mstr="金币 - "+BaseData.bedData[bedIndex].getPrice();
		// A free bed leaves the price text out, so the message is either empty or starts with the
		// recovery part's two leading spaces.
		if(BaseData.bedData[bedIndex].getPrice()==0){
			mstr="";
		}
		
		int addthew=curThew-cur;
		// A negative effect makes the difference negative; clamping to 0 means no recovery text is
		// added.
		if(addthew<0)addthew=0;
		if(addthew>0){
			mstr+="  恢复"+addthew+"体力";
		}
		
		String mstr2="自动保存完成";
		
		return new String[]{mstr,mstr2};
	}
	
}

/*
 * Process-wide game state. On start it records the screen size and loads the base, dialog and
 * mission tables, then holds the player's role, one GirlVO per chapter, and the current chapter's
 * dialogs and missions. A new game and a loaded save both end in initDialog, which rebuilds
 * dialogMap and missions for the role's chapter. Settings and purchase flags live in a separate
 * preferences file. checkMission and the two event checks move missions from in progress to
 * finished.
 */
package com.game.myheart;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.game.vo.BaseData;
import com.game.vo.DialogData;
import com.game.vo.DialogVO;
import com.game.vo.GirlVO;
import com.game.vo.ItemVO;
import com.game.vo.MissionData;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;
import com.game.vo.SentenceData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏全局数据：角色、女孩、剧情、任务、存档与设置
 */
public class MyLoveApplication extends Application {
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 320;
	/**
	 * 动画定时器周期(毫秒)
	 */
	public static int perspeed = 100;
	public static int perspeed2 = 50;
	/**
	 * 全部剧情，按剧情id；句子只载入当前章节的
	 */
	public static Map<Integer, DialogVO> dialogMap = new HashMap<Integer, DialogVO>();

	/**
	 * 章节顺序的女孩，第k个的id为k
	 */
	public List<GirlVO> girls = new ArrayList<GirlVO>();
	public Map<Integer, MissionVO> missions = new HashMap<Integer, MissionVO>();

	private static final String SAVE_FILE = "save.dat";
	private static final int SAVE_VERSION = 2;
	private static final String SET_FILE = "set";

	private RoleVO role;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// The 480 by 320 defaults hold only until this runs.
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;

		BaseData.Init(this);
		// These table reads must come first, because initDialog builds its maps from
		// DialogData.dialog and MissionData.mission.
		DialogData.readData(this);
		MissionData.readData(this);
	}

	/**
	 * 新游戏
	 */
	public void InitGame() {
		role = new RoleVO();
		girls.clear();
		for (int k = 0; k < GirlVO.ChapterGirlName.length; k++) {
			// getGirl(1) later returns the girl built here at k 0.
			girls.add(new GirlVO(k, GirlVO.ChapterGirlName[k], 0, 0));
		}
		initDialog(0);
	}

	/**
	 * 读取存档，没有存档时开始新游戏并返回false
	 */
	public boolean LoadGame() {
		try {
			DataInputStream dis = new DataInputStream(openFileInput(SAVE_FILE));
			// Fields are read in SaveGame's write order: version, role, girl count, then girls.
			// Any IOException, including a missing file, falls through to a new game.
			int version = dis.readInt();
			role = new RoleVO(dis, version);
			int count = dis.readInt();
			girls.clear();
			for (int i = 0; i < count; i++) {
				girls.add(new GirlVO(dis));
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
			InitGame();
			return false;
		}
		initDialog(role.getChapter());
		return true;
	}

	public void SaveGame() {
		try {
			// Written aside and moved over the save only once whole, so a failed write keeps the last save.
			DataOutputStream dos = new DataOutputStream(openFileOutput(SAVE_FILE + ".tmp", MODE_PRIVATE));
			dos.writeInt(SAVE_VERSION);
			role.save(dos);
			dos.writeInt(girls.size());
			for (GirlVO girl : girls) {
				girl.save(dos);
			}
			dos.close();
			getFileStreamPath(SAVE_FILE + ".tmp").renameTo(getFileStreamPath(SAVE_FILE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入章节(0起)的对话，重建剧情表，再重建任务表(任务需要剧情表)
	 */
	public void initDialog(int chapter) {
		SentenceData.sentence.clear();
		// Sentence files are numbered from 1, so chapter 0 reads file 1.
		SentenceData.readData(this, chapter + 1);

		Map<Integer, DialogVO> dialogs = new HashMap<Integer, DialogVO>();
		for (String[] row : DialogData.dialog) {
			DialogVO vo = new DialogVO(row);
			dialogs.put(vo.getId(), vo);
		}
		// Both maps are built fresh and then swapped in. A repeated id keeps its later row, and
		// MissionVO objects already held by the role are not the ones in the new map.
		dialogMap = dialogs;

		Map<Integer, MissionVO> map = new HashMap<Integer, MissionVO>();
		for (String[] row : MissionData.mission) {
			MissionVO vo = new MissionVO(row);
			map.put(vo.getId(), vo);
		}
		missions = map;
	}

	public RoleVO getRole() {
		return role;
	}

	/**
	 * 第k章(1起)的女孩
	 */
	public GirlVO getGirl(int k) {
		return girls.get(k - 1);
	}

	/**
	 * 按对话中的角色id(1起，GirlVO.GirlName的序号)找女孩，找不到返回null
	 */
	public GirlVO getGirlByRoleId(int roleId) {
		for (int k = 0; k < GirlVO.SEQ.length; k++) {
			// Example: if SEQ[2] is 4, role id 5 finds the third girl.
			if (GirlVO.SEQ[k] == roleId - 1) {
				return girls.get(k);
			}
		}
		return null;
	}

	private SharedPreferences getSet() {
		return getSharedPreferences(SET_FILE, MODE_PRIVATE);
	}

	public int getSoundSet() {
		// Sound and media default to 1, and the pay and new-gift flags to 0, until saved; commit
		// writes synchronously.
		return getSet().getInt("sound", 1);
	}

	public int getMediaSet() {
		return getSet().getInt("media", 1);
	}

	public void saveSet(int sound, int media) {
		getSet().edit().putInt("sound", sound).putInt("media", media).commit();
	}

	public int getPayStatus() {
		return getSet().getInt("pay", 0);
	}

	public void setPayStatus(int status) {
		getSet().edit().putInt("pay", status).commit();
	}

	public int getNewGiftStatus() {
		return getSet().getInt("newgift", 0);
	}

	public void setNewGiftStatus(int status) {
		getSet().edit().putInt("newgift", status).commit();
	}

	/**
	 * 已结束任务的后续任务加入进行中；进行中的金币、属性、道具任务达成时置为完成(2)
	 */
	public void checkMission() {
		// First pass: each finished mission's nonzero follow-up joins the in-progress list. It is
		// skipped when haveMission or haveCompleteMission report it, or when it is absent from
		// missions. Running this pass first lets the second pass finish a newly added mission in
		// the same call.
		for (MissionVO vo : role.getMissionlistFinish()) {
			int next = vo.getNextmissionId();
			if (next != 0 && !role.haveMission(next) && !role.haveCompleteMission(next)) {
				MissionVO nextMission = missions.get(next);
				if (nextMission != null) {
					nextMission.setStatus(MissionVO.Status_Get);
					role.addMissionIng(nextMission);
				}
			}
		}
		for (MissionVO vo : role.getMissionlistIng()) {
			if (vo.getStatus() < MissionVO.Status_Finish && isNeedMet(vo)) {
				vo.setStatus(MissionVO.Status_Finish);
			}
		}
	}

	private boolean isNeedMet(MissionVO vo) {
		// Type 1 compares gold. Types 2 and 3 need every condition met, so an empty list passes.
		// Types 4 and 5 are finished by the scene and dialog checks, and any other type is never
		// met here.
		switch (vo.getNeedtype()) {
		case 1:
			return role.getGold() >= vo.getNeedvalue();
		case 2:
			for (MissionVO.ConditionVO c : vo.getConditionList()) {
				if (role.getAttvalue(c.attid) < c.attvalue)
					return false;
			}
			return true;
		case 3:
			for (MissionVO.ConditionVO c : vo.getConditionList()) {
				ItemVO item = role.getRoleItem(c.attid);
				if (item == null || item.star < c.attvalue)
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 进行中的"完成剧情"任务(类型5)在播放该剧情后完成
	 */
	public void checkDialogMission(int id) {
		for (MissionVO vo : role.getMissionlistIng()) {
			if (vo.getNeedtype() == 5 && vo.getNeedvalue() == id) {
				vo.setStatus(MissionVO.Status_Finish);
			}
		}
	}

	/**
	 * 进行中的"到达场景"任务(类型4)在到达该场景后完成
	 */
	public void checkSceneMission(int id) {
		for (MissionVO vo : role.getMissionlistIng()) {
			if (vo.getNeedtype() == 4 && vo.getNeedvalue() == id) {
				vo.setStatus(MissionVO.Status_Finish);
			}
		}
	}
}

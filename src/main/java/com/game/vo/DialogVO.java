package com.game.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段对话剧情
 * 
 * @see DialogData
 */
public class DialogVO {
	int id;
	int scene;// 场景编号
	int girlid;// 女孩角色id
	int seasonid;// 季节
	List<Sentence> sentenceList = new ArrayList<Sentence>();
	/**
	 * index of the current sentence; 0 once the dialog has ended
	 */
	int showindex;
	boolean finish;

	/**
	 * Row columns: id, scene, girl role id, season.
	 */
	public DialogVO(String[] data) {
		id = Integer.valueOf(data[0]);
		scene = Integer.valueOf(data[1]);
		girlid = Integer.valueOf(data[2]);
		seasonid = Integer.valueOf(data[3]);
	}

	/**
	 * Collects this dialog's rows from SentenceData.sentence (the current chapter's file) and
	 * starts at the first of them.
	 */
	public void init() {
		sentenceList = new ArrayList<Sentence>();
		for (String[] row : SentenceData.sentence) {
			if (Integer.valueOf(row[0]) == id) {
				sentenceList.add(new Sentence(row));
			}
		}
		finish = false;
		showindex = sentenceList.get(0).getIndex();
	}

	/**
	 * Moves to the sentence named by the current one's i-th next id; a next id of 0, or no current
	 * sentence, ends the dialog.
	 */
	public void next(int i) {
		Sentence cur = getCurScentence();
		showindex = cur == null ? 0 : cur.getNextid(i);
		if (showindex == 0) {
			finish = true;
		}
	}

	public boolean isfinish() {
		return finish;
	}

	/**
	 * Returns null when no sentence has the current index.
	 */
	public Sentence getCurScentence() {
		for (Sentence s : sentenceList) {
			if (s.getIndex() == showindex) {
				return s;
			}
		}
		return null;
	}

	public List<Sentence> getSentenceList() {
		return sentenceList;
	}

	public int getShowindex() {
		return showindex;
	}

	public int getId() {
		return id;
	}

	public int getScene() {
		return scene;
	}

	public int getGirlId() {
		return girlid;
	}

	public int getSeasonid() {
		return seasonid;
	}
}

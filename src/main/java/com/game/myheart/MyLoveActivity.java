/*
 * Runs the game's main home screen. One layout holds overlay panels for the menu, rest, chest and
 * shop, missions, compose, girl data, help and exit, and handlers switch between them by toggling
 * visibility. Player state lives in the RoleVO taken from MyLoveApplication. Handlers change it
 * directly and then refresh the role-detail and date widgets. Most handlers first call
 * leaderRelativeLayout.addLeadStep() and do nothing when it returns false, so the step-by-step
 * leader guide can hold back any action while it runs. Work, study and rest show a progress dialog
 * fed by a 10 ms Timer through the Handler mh. Child activities are started with request codes,
 * and onActivityResult refreshes the panels each one can change.
 */
package com.game.myheart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gingkgo.crservice.CRManager;

import com.game.myheart.views.ChapterLayout;
import com.game.myheart.views.CustomDialog;
import com.game.myheart.views.DateLinearLayout;
import com.game.myheart.views.EndListener;
import com.game.myheart.views.LeaderRelativeLayout;
import com.game.myheart.views.MyTextView;
import com.game.myheart.views.RoleDetailRelativeLayout;
import com.game.utils.DateUtil;
import com.game.utils.ViewUtil;
import com.game.vo.BaseData;
import com.game.vo.BedVO;
import com.game.vo.ChooseStudyData;
import com.game.vo.DicVO;
import com.game.vo.GiftVO;
import com.game.vo.GirlVO;
import com.game.vo.ItemVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleDicVO;
import com.game.vo.RoleGiftVO;
import com.game.vo.RoleVO;
import com.game.vo.StudyData;
import com.game.vo.WorkData;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyLoveActivity extends Activity {
	public View scene1, scene2;
	public View Left_Button;
	public View button2, button3, button5;
	public RelativeLayout leftlayout, rightlayout, dialoglayout,
			relaxlayout, actionLayout, dataLLayout, exitlayout, composeRelativeLayout, menuLayout;
	RelativeLayout dicRL, composeItemLayout, dicListLayout;
	public LinearLayout myChestLayout;
	public LinearLayout itemLLayout;
	public LinearLayout lockedLLayout;
	public ChapterLayout chapterLayout;
	public MyLoveApplication application;
	public MediaPlayer bgmp, nothew, nomoney;
	public RoleVO rolevo;
	public LeaderRelativeLayout leaderRelativeLayout;
	/**
	 * isMove blocks a second side-menu toggle while the slide runs. The Left_Button handler sets
	 * it, and only the end listener of the bottom button's animation (OpenMenu2 or CloseMenu2)
	 * clears it. isOpen records whether the side menu is expanded; OpenAllMenu and CloseAllMenu
	 * flip it at once, before any animation finishes.
	 */
	boolean isMove = false, isOpen = false;
	public TextView textView_weather;
	ProgressBar pb;
	/**
	 * progressTimer and progressTask drive the current progress dialog and are replaced on every
	 * work, study or rest. awardTimer is created once in onCreate and cancelled in onDestroy.
	 */
	Timer progressTimer,awardTimer;
	/**
	 * Incremented on a timer thread and read by mh on the UI thread. Each 10 ms tick adds 1, so a
	 * dialog reaches 100 after about one second.
	 */
	int progress = 0;
	TimerTask progressTask,awardTask;
	MyChestAdapter myChestAdapter;
	public GridView myChestgridview;
	ImageButton shopImageButton,newgiftButton,exchangeButton,redpaperButton;
	public View databutton;
	TextView myChestTitleTxt, composeItem1text, composeItem2text,
			composeItem3text, composeItem4text, composeAimtext;
	public RoleDetailRelativeLayout roleDetailRelativeLayout;
	public DateLinearLayout dateLinearLayout;
	RelativeLayout atLayout, pbLayout, shoplistLayout;
	ListView shoplistView, datalistview;
	public ListView listviewing;
	ListView listviewfinish, listview1;
	RelaxAdapter relaxAdapter;
	ShopAdapter shopadapter;
	/**
	 * The shop item last picked, either by tapping a row or by a row's buy button; ShopBuy acts on
	 * whatever it holds.
	 */
	ItemVO curItem;
	public MenuAdapter menuAdapter;
	MissionAdapter missionIngAdapter, missionFinishAdapter;
	/**
	 * The mission shown in the detail panel. Either mission list sets it, and CompleteMission,
	 * MissionGuideClick and refreshMissionDetail read it, so those must only run after a mission
	 * has been picked.
	 */
	MissionVO curMission;
	GiftAdapter giftadapter;
	/**
	 * A single slot for whichever CustomDialog is open. Each popup overwrites it, so every dismiss
	 * listener acts on the dialog created most recently, not necessarily the one it was attached
	 * to.
	 */
	public CustomDialog myDialog = null;

	public RelativeLayout missionlistRlayout, missiondetailRlayout, helplayout;
	Button menuButton1, menuButton2, menuButton3, menuButton4,
			menuButton5, menuButton6, menuButton;
	Button skipButton, missionGuideButton, missionCompleteButton;
	MyTextView dialogText;
	public HorizontalListView choosemenuListview;
	Animation scalebar;

	/**
	 * While true, onPause pauses the background music and onResume reloads any released players.
	 * onResume sets it back to true every time.
	 */
	boolean isstopbg = true;
	TextView helpdetailTextView;
	/**
	 * Help text per chapter, indexed by rolevo.getChapter() in startShowChapter. Its four entries
	 * cover chapters 0 to 3. startShowChapter colours fixed character ranges at the start of each
	 * entry, so rewording the opening changes what gets highlighted.
	 */
	String[] helpdetail = {"第一章大家可以开始对月眉的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"+
	"    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"+
	"    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。" +
	"所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"+
	"    最后祝愿大家把握缘分，终成眷属！",
	"第二章大家可以开始对淇淇的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"+
	"    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"+
	"    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。" +
	"所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"+
	"    最后祝愿大家把握缘分，终成眷属！",
	"第三章大家可以开始对天天的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"+
	"    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"+
	"    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。" +
	"所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"+
	"    最后祝愿大家把握缘分，终成眷属！",
	"第四章大家可以开始对白洁的追求，在3个月的时间里，如果能够顺利表白，则游戏过关，否则游戏失败。\n"+
	"    大家可以根据任务的进展做适合的事情，以应对发展需要。同时注意在和女孩对话时的选择哦，这可是考验你恋爱指数的大好时间哦。\n"+
	"    另外本游戏的剧情是集聚了数十位恋爱成功人士的情感经历，呕心沥血制作出来的。旨在为大家营造出一个现实恋爱的环境。" +
	"所以各位宅男们，如果还不精通恋爱之道的话，不妨把游戏作为一本秘笈多玩几遍，方可马到成功！@^_^@\n"+
	"    最后祝愿大家把握缘分，终成眷属！"};

	/**
	 * Offers the daily gold reward at most once per calendar day. Nothing happens when the last
	 * login falls on the same day or DateUtil.isEnd rejects it. The dialog cannot be cancelled and
	 * its alert and left buttons are hidden, so the right button is the only way to close it.
	 */
	private void showDailyLoginReward() {
		if (!DateUtil.isSameDay(rolevo.getLastLoginTime())) {
			if(DateUtil.isEnd(rolevo.getLastLoginTime())){
			myDialog = new CustomDialog(this, 290, 200, R.layout.message,
					R.style.dialog);
			myDialog.setCancelable(false);
			myDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.home16);
			myDialog.show();
			TextView tv = (TextView) myDialog.findViewById(R.id.title);
			tv.setText("登录奖励");
			tv = (TextView) myDialog.findViewById(R.id.alert_title);
			tv.setText("祝贺你! 获得1888金币!");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setVisibility(View.INVISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			btn = (Button) myDialog.findViewById(R.id.rightbtn);
			btn.setText("确定");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The login time is stamped only on confirm, so the isSameDay check keeps
					// offering the reward until it has been accepted. Example: accepting adds 1888
					// to the gold and redraws the date widget.
					rolevo.setLastLoginTime(DateUtil.getCurrentTime());
					rolevo.addGold(1888);
					dateLinearLayout.refreshData();
					myDialog.dismiss();
				}
			});
			btn = (Button) myDialog.findViewById(R.id.leftbtn);
			btn.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Looks up every panel and wires the adapters and listeners, then branches on the leader flag.
	 * getIntent().getExtras() is used without a null check, so the starting intent must carry
	 * extras. The award poll is scheduled last, whichever branch runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers an anonymous TalkingDataGA account only when a non-empty device id comes back.
		String deviceId=TalkingDataGA.getDeviceId(this);
		if (deviceId != null && !deviceId.equals("")) {
			TDGAAccount.setAccount(deviceId).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		}
		// requestWindowFeature must come before setContentView, which is why the title bar is
		// removed before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle b = this.getIntent().getExtras();
		// A type of 0, which is also the default when the key is missing, makes a returning player
		// restart at chapter 0 in the branch further down.
		int type = b.getInt("type", 0);

		setContentView(R.layout.homemenuactivity);
		application = (MyLoveApplication) getApplication();
		rolevo = application.getRole();
		
		System.out.println("leader:"+rolevo.getLeaderFinish());
		
		leaderRelativeLayout = (LeaderRelativeLayout) findViewById(R.id.leaderRelativeLayout);
		chapterLayout = (ChapterLayout) findViewById(R.id.chapterRelativeLayout);
		// The chapter intro stays hidden until startShowChapter makes it visible and starts it.
		chapterLayout.setVisibility(View.INVISIBLE);
		leftlayout = (RelativeLayout) findViewById(R.id.left_LinearLayout);
		rightlayout = (RelativeLayout) findViewById(R.id.Right_LinearLayout);
		dialoglayout = (RelativeLayout) findViewById(R.id.dialog_relativeLayout);
		relaxlayout = (RelativeLayout) findViewById(R.id.Relax_RelativeLayout);
		myChestLayout = (LinearLayout) findViewById(R.id.MyChestLLayout);
		itemLLayout = (LinearLayout) findViewById(R.id.ItemLLayout);
		lockedLLayout = (LinearLayout) findViewById(R.id.LockedGrid);
		actionLayout = (RelativeLayout) findViewById(R.id.actionRLayout);
		dataLLayout = (RelativeLayout) findViewById(R.id.dataRLayout);
		roleDetailRelativeLayout = (RoleDetailRelativeLayout) findViewById(R.id.roleDetailRelativeLayout1);
		roleDetailRelativeLayout.setRoleVO(rolevo);
		dateLinearLayout = (DateLinearLayout) findViewById(R.id.dateLinearLayout1);
		shopImageButton=(ImageButton)findViewById(R.id.imageButton2);
		newgiftButton=(ImageButton)findViewById(R.id.imageButton3);
		exchangeButton=(ImageButton)findViewById(R.id.imageButton4);
		redpaperButton=(ImageButton)findViewById(R.id.redImgBtn);
		dateLinearLayout.setRoleVO(rolevo);
		exitlayout = (RelativeLayout) findViewById(R.id.exitRLayout);
		menuLayout=(RelativeLayout) findViewById(R.id.menuRLayout);
		menuLayout.setVisibility(View.INVISIBLE);
		composeRelativeLayout=(RelativeLayout) findViewById(R.id.composeRelativeLayout);
		composeRelativeLayout.setVisibility(View.INVISIBLE);
		composeItem1text=(TextView) findViewById(R.id.composeItem1text);
		composeItem2text=(TextView) findViewById(R.id.composeItem2text);
		composeItem3text=(TextView) findViewById(R.id.composeItem3text);
		composeItem4text=(TextView) findViewById(R.id.composeItem4text);
		composeAimtext=(TextView) findViewById(R.id.composeAimtext);
		composeItemLayout=(RelativeLayout)findViewById(R.id.composeItemLayout);
		dicListLayout = (RelativeLayout) findViewById(R.id.dicListLayout);
		dicListLayout.setVisibility(View.INVISIBLE);
		missionlistRlayout = (RelativeLayout) findViewById(R.id.missionListRLayout);
		missiondetailRlayout = (RelativeLayout) findViewById(R.id.missionDetailRLayout);
		dialogText = (MyTextView) findViewById(R.id.dialogText);
		skipButton = (Button) findViewById(R.id.skipButton);
		relaxlayout.setVisibility(View.INVISIBLE);
		menuButton1 = (Button) findViewById(R.id.menuButton1);
		menuButton2 = (Button) findViewById(R.id.menuButton2);
		menuButton3 = (Button) findViewById(R.id.menuButton3);
		menuButton4 = (Button) findViewById(R.id.menuButton4);
		menuButton5 = (Button) findViewById(R.id.menuButton5);
		menuButton6 = (Button) findViewById(R.id.menuButton6);
		menuButton = (Button) findViewById(R.id.menuButton);
		// The seven menu buttons start hidden; the animation start listeners in OpenMenu and
		// OpenMenu2 reveal them.
		menuButton1.setVisibility(View.INVISIBLE);
		menuButton2.setVisibility(View.INVISIBLE);
		menuButton3.setVisibility(View.INVISIBLE);
		menuButton4.setVisibility(View.INVISIBLE);
		menuButton5.setVisibility(View.INVISIBLE);
		menuButton6.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.INVISIBLE);
		textView_weather = (TextView) findViewById(R.id.TextView_weather);
		// While the leader overlay is visible, tapping the weather text does the same as
		// skipClick: hide everything, then finish the guide.
		textView_weather.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (leaderRelativeLayout.getVisibility() == View.VISIBLE) {
					disappear();
					finishLeader();
				}
			}
		});
		Left_Button = findViewById(R.id.Left_Button);
		// Toggles the side menu. The leader guide can veto the tap. While isMove is true, taps
		// skip the toggle and only redraw the icon, so a slide in progress is never reversed
		// half-way.
		Left_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMove == false) {
					if (!leaderRelativeLayout.addLeadStep()) {
						return;
					}
					isMove = true;
					if (!isOpen)
						OpenAllMenu();
					else
						CloseAllMenu();
				}
				// The icon is chosen after the toggle. OpenAllMenu and CloseAllMenu flip isOpen
				// synchronously, so the value here already reflects the new state.
				if (!isOpen)
					Left_Button.setBackgroundResource(R.drawable.home14_1);
				else
					Left_Button.setBackgroundResource(R.drawable.home14_2);
			}
		});
		((Button) findViewById(R.id.Right_Button))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showExit();
					}
				});
		// These public aliases cross over by id: button5 is menuButton4, button3 is menuButton3
		// and button2 is menuButton5.
		button5 = findViewById(R.id.menuButton4);
		button3 = findViewById(R.id.menuButton3);
		button2 = findViewById(R.id.menuButton5);
		databutton = findViewById(R.id.databutton);

		myChestgridview = (GridView) findViewById(R.id.gridView1);
		myChestTitleTxt = (TextView) findViewById(R.id.MyChestTitleTxt);
		myChestTitleTxt.setText("物品");

		myChestAdapter = new MyChestAdapter(this);
		myChestgridview.setAdapter(myChestAdapter);
		// Every one of the 15 cells can be tapped. itemDetail works out from the position whether
		// the cell holds an item, an empty slot or a locked slot.
		myChestgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				itemDetail(pos);
			}
		});

		shoplistLayout = (RelativeLayout) findViewById(R.id.shoplistLayout);
		shoplistLayout.setVisibility(View.INVISIBLE);

		shoplistView = (ListView) findViewById(R.id.shoplistView);
		shopadapter = new ShopAdapter(this);
		shoplistView.setAdapter(shopadapter);

		shoplistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a row only records curItem. Buying goes through the row's own buy
				// button, which sets curItem again, and then through ShopBuy.
				shopadapter.setSelectItem(position);
				shopadapter.notifyDataSetInvalidated();

				// getItem returns the next star level of the row's type from
				// BaseData.baseitemlist. A missing key gives null and shows the no-such-item
				// toast.
				curItem = (ItemVO) shopadapter.getItem(position);
				if (curItem == null) {
					Toast.makeText(MyLoveActivity.this, "无此物品!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		ListView relaxListview = (ListView) findViewById(R.id.relaxlistView);
		relaxAdapter = new RelaxAdapter(this);
		relaxListview.setAdapter(relaxAdapter);

		// Type 0 lists the study categories. menuClick and the open handlers replace this adapter
		// with new instances, so code must read the menuAdapter field afresh each time rather than
		// keep a reference.
		menuAdapter = new MenuAdapter(this, 0, 0);
		choosemenuListview = (HorizontalListView) findViewById(R.id.choosemenuList);
		choosemenuListview.setAdapter(menuAdapter);
		choosemenuListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuClick(position);
			}
		});

		missionCompleteButton = (Button) findViewById(R.id.missionCompleteButton);
		missionGuideButton = (Button) findViewById(R.id.missionGuideButton);

		listviewing = (ListView) findViewById(R.id.missionIngListView);
		missionIngAdapter = new MissionAdapter(this, 0);
		listviewing.setVisibility(View.VISIBLE);
		listviewing.setAdapter(missionIngAdapter);
		// In-progress missions open the detail panel through refreshMissionDetail, but only when
		// the leader guide allows the step.
		listviewing.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (leaderRelativeLayout.addLeadStep()) {
					missionIngAdapter.setSelectItem(position);
					curMission = (MissionVO) missionIngAdapter.getItem(position);
					refreshMissionDetail();
				}
			}
		});

		listviewfinish = (ListView) findViewById(R.id.missionFinishListView);
		missionFinishAdapter = new MissionAdapter(this, 1);
		listviewfinish.setVisibility(View.INVISIBLE);
		listviewfinish.setAdapter(missionFinishAdapter);
		// Finished missions fill the detail panel with the same fields as refreshMissionDetail,
		// without the leader-guide gate and without calling it.
		listviewfinish.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				missionFinishAdapter.setSelectItem(position);
				missionFinishAdapter.notifyDataSetInvalidated();

				// Head images are treated as consecutive drawable ids starting at head1: headid 1
				// maps to head1 and headid 3 to head1 + 2. GirlName is indexed with the same
				// zero-based value, headid - 1.
				curMission = (MissionVO) missionFinishAdapter.getItem(position);
				((TextView) findViewById(R.id.missionDetailTitle))
						.setText(curMission.getName());
				((ImageView) findViewById(R.id.missionhead))
						.setBackgroundResource(R.drawable.head1 + curMission.getHeadid()-1);
				((TextView) findViewById(R.id.missionDetailHeadNameText))
						.setText(GirlVO.GirlName[curMission.getHeadid() - 1]);
				((TextView) findViewById(R.id.missionDetailtextView))
						.setText(curMission.getDesc());

				((TextView) findViewById(R.id.missionAimText))
						.setText("完成目标:" + curMission.getAim());
				((TextView) findViewById(R.id.missionHortationtextView))
						.setText("任务奖励:" + curMission.getHortationText());

				// Status_Finish means the aim is met but the mission has not yet been turned in,
				// so only the complete button shows. Every other status shows the guide button.
				if (curMission.getStatus() == MissionVO.Status_Finish) {
					missionGuideButton.setVisibility(View.INVISIBLE);
					missionCompleteButton.setVisibility(View.VISIBLE);
				} else {
					missionGuideButton.setVisibility(View.VISIBLE);
					missionCompleteButton.setVisibility(View.INVISIBLE);
				}

				missionlistRlayout.setVisibility(View.INVISIBLE);
				missiondetailRlayout.setVisibility(View.VISIBLE);
			}
		});

		// initMissionShow runs application.checkMission before notifying both lists, so the first
		// draw already reflects current statuses.
		initMissionShow();

		listview1 = (ListView) findViewById(R.id.dicListView1);
		giftadapter = new GiftAdapter(this);
		listview1.setAdapter(giftadapter);

		loadMusic();
		// New player: chapter 0's first mission is looked up through ChapterFirstMissionId and
		// added, then the lists are refreshed again because the in-progress list just changed. The
		// leader guide starts, and the chapter intro is not played here.
		if (rolevo.getLeaderFinish() != 1) {
			rolevo.setChapter(0);
			MissionVO curM = application.missions
					.get(MissionVO.ChapterFirstMissionId[rolevo.getChapter()]);
			rolevo.addMissionIng(curM);
			initMissionShow();
			startLeader();
			newgiftButton.setVisibility(View.INVISIBLE);
		} else {
			skipButton.setVisibility(View.INVISIBLE);
			leaderRelativeLayout.setVisibility(View.INVISIBLE);
			// The new-gift button shows only when the gift status is 0 and the pay status is 1.
			// The same test is repeated in CloseHelp, show, showExit and onActivityResult.
			if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			if (type == 0) {
				rolevo.setChapter(0);
				rolevo.setLeaderFinish(1);
			}
			startShowChapter();
		}

		// Calls CRManager.queryAward on the timer's background thread, first after one minute and
		// then every minute.
		awardTask = new TimerTask() {
			@Override
			public void run() {
				CRManager.queryAward(MyLoveActivity.this, "YOUR_APP_ID", "YOUR_CHANNEL_ID");
			}
		};
		// A non-daemon Timer thread keeps running until cancel(), which onDestroy calls before
		// super.onDestroy.
		awardTimer = new Timer(false);
		awardTimer.schedule(awardTask, 1000 * 60, 1000 * 60);
	}
	
	@Override
	protected void onDestroy() {
		awardTimer.cancel();
		super.onDestroy();
		System.out.println("love onDestroy");
	}
	
	/**
	 * Pauses the background player rather than releasing it when isstopbg is set, so onResume can
	 * resume the same player.
	 */
	@Override
	protected void onPause() {
		if (isstopbg)
			stopBgMp();
		super.onPause();
		System.out.println("love onPause");
		TalkingDataGA.onPause(this);
	}

	/**
	 * On the first resume bgmp is still null, because onCreate loads only the two effect players.
	 * loadBgMp creates it here before playerBgMp starts the loop. It also recreates any players
	 * that exit() released.
	 */
	@Override
	protected void onResume() {
		if (isstopbg) {
			loadBgMp();
			loadMusic();
		}
		playerBgMp();
		isstopbg = true;
		super.onResume();
		System.out.println("love onResume");
		TalkingDataGA.onResume(this);
	}

	public void BackToMyChest(View v) {
		if(leaderRelativeLayout.addLeadStep()){
			itemLLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.INVISIBLE);
			myChestLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides the six side buttons to the left edge, with durations from 100 to 600 ms, and drops
	 * the bottom button. The bottom button starts at 600 ms and ends at 700 ms, after all the
	 * others, so its end listener is the one that clears isMove.
	 */
	private void CloseAllMenu() {
		CloseMenu(menuButton1, 1);
		CloseMenu(menuButton2, 2);
		CloseMenu(menuButton3, 3);
		CloseMenu(menuButton4, 4);
		CloseMenu(menuButton5, 5);
		CloseMenu(menuButton6, 6);
		CloseMenu2(menuButton, 7);
		isOpen = !isOpen;
	}

	public void CloseCompose(View v) {
		if(leaderRelativeLayout.addLeadStep()){
			composeRelativeLayout.setVisibility(View.INVISIBLE);
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	public void CloseData(View v) {
		if(leaderRelativeLayout.addLeadStep()){
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
			dataLLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void CloseDic(View v) {
	}

	public void CloseGameFail(View v) {
		exit();
	}

	/**
	 * Closing help clears the show-help flag and restores the HUD that startShowChapter hid. It
	 * then checks the daily reward, which the intro's end listener skipped while help was on.
	 */
	public void CloseHelp(View v) {
		rolevo.setShowHelp(0);
		helplayout.setVisibility(View.INVISIBLE);
		dateLinearLayout.setVisibility(View.VISIBLE);
		shopImageButton.setVisibility(View.VISIBLE);
		exchangeButton.setVisibility(View.VISIBLE);
		redpaperButton.setVisibility(View.VISIBLE);
		if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
			newgiftButton.setVisibility(View.VISIBLE);
		} else {
			newgiftButton.setVisibility(View.INVISIBLE);
		}
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
		roleDetailRelativeLayout.setVisibility(View.VISIBLE);
		showDailyLoginReward();

	}

	public void CloseMissionDetail(View v) {
		missiondetailRlayout.setVisibility(View.INVISIBLE);
		missionlistRlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * checkMission runs here because buying in the shop or unlocking slots changes role state
	 * without rechecking missions itself.
	 */
	public void CloseMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			application.checkMission();
			myChestLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the next chapter after refreshData has already advanced getChapter(). Below chapter
	 * 4, all missions are replaced by the chapter's first one, help is forced on, the game is
	 * saved and the intro plays. Reaching chapter 4, after the fourth chapter, ends the activity.
	 */
	public void CloseNewChapter(View v) {
		RelativeLayout r = (RelativeLayout) findViewById(R.id.newChapterRelativeLayout);
		r.setVisibility(View.INVISIBLE);
		r.setClickable(false);
		if (rolevo.getChapter() < 4) {
			MissionVO curM = application.missions.get(MissionVO.ChapterFirstMissionId[rolevo.getChapter()]);
			rolevo.clearMission();
			rolevo.addMissionIng(curM);
			initMissionShow();

			rolevo.setShowHelp(1);
			
			application.SaveGame();
			dataLLayout.setVisibility(View.INVISIBLE);

			// initDialog runs on a one-shot timer thread about 10 ms later rather than inline, so
			// it can still be running after startShowChapter below has returned. It reads the
			// chapter at that moment.
			TimerTask tk = new TimerTask() {
				@Override
				public void run() {
					application.initDialog(rolevo.getChapter());
				}
			};
			Timer t = new Timer(false);
			t.schedule(tk, 10);
			startShowChapter();
		} else {
			exit();
		}
	}

	public void CloseRelax(View v) {
		relaxlayout.setVisibility(View.INVISIBLE);
		dialoglayout.setVisibility(View.INVISIBLE);
		composeRelativeLayout.setVisibility(View.INVISIBLE);
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a mission whose status is Status_Finish can be turned in. rolevo.completeMission
	 * applies it and returns the text shown in the result dialog. Turning in the mission whose id
	 * is ChapterLastMissionId for the current chapter also shows a toast pointing the player to
	 * the favour action to confess.
	 */
	public void CompleteMission(View v) {
		if (curMission.getStatus() != MissionVO.Status_Finish) {
			myDialog = new CustomDialog(this, R.layout.messagealert,
					R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.home16);
			myDialog.show();
			TextView tv = (TextView) myDialog.findViewById(R.id.alert_title);
			tv.setText("任务没有完成!");
			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		} else {
			if (leaderRelativeLayout.addLeadStep()) {
				String result = rolevo.completeMission(curMission);
				missiondetailRlayout.setVisibility(View.INVISIBLE);
				missionlistRlayout.setVisibility(View.VISIBLE);
				// Both lists are notified because completing can change either of them.
				missionIngAdapter.notifyDataSetChanged();
				missionFinishAdapter.notifyDataSetChanged();
				myDialog = new CustomDialog(this, R.layout.messagealert,
						R.style.dialog);
				myDialog.getWindow().setBackgroundDrawableResource(
						R.drawable.home16);
				myDialog.show();
				((TextView) myDialog.findViewById(R.id.alert_title))
						.setText(result);
				((Button) myDialog.findViewById(R.id.alertbtn))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
				if (curMission.getId() == MissionVO.ChapterLastMissionId[rolevo
						.getChapter()]) {
					Toast.makeText(this,
							"已完成该人物的所有剧情，请前往“行动->好感”进行表白。",
							Toast.LENGTH_SHORT).show();
				}
				roleDetailRelativeLayout.refreshData();
				dateLinearLayout.refreshData();
			}
		}
	}

	/**
	 * Needs at least one of each of the four chip kinds (indices 0 to 3). All four are checked
	 * before anything is spent. Example: counts 2, 1, 3, 1 become 1, 0, 2, 0 and the zuanshi count
	 * rises by one.
	 */
	public void ComposeClick(View v) {
		if (rolevo.getLetterchipCount(0) < 1) {
			Toast.makeText(this, "水晶碎片1不足！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(1) < 1) {
			Toast.makeText(this, "水晶碎片2不足！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(2) < 1) {
			Toast.makeText(this, "水晶碎片3不足！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (rolevo.getLetterchipCount(3) < 1) {
			Toast.makeText(this, "水晶碎片4不足！", Toast.LENGTH_SHORT).show();
			return;
		}
		rolevo.addLetterchip(0, -1);
		rolevo.addLetterchip(1, -1);
		rolevo.addLetterchip(2, -1);
		rolevo.addLetterchip(3, -1);
		rolevo.addZuanshi(1);
		composeItem1text.setText(rolevo.getLetterchipCount(0) + "");
		composeItem2text.setText(rolevo.getLetterchipCount(1) + "");
		composeItem3text.setText(rolevo.getLetterchipCount(2) + "");
		composeItem4text.setText(rolevo.getLetterchipCount(3) + "");
		composeAimtext.setText(rolevo.getZuanshiCount() + "");
		Toast.makeText(this, "合成成功！", Toast.LENGTH_SHORT).show();
	}

	public void DialogClick(View v) {

	}

	/**
	 * Status 0 is locked and status 1 unlocked but not yet given; only a higher status opens
	 * LetterActivity with the entry id. The DicAdapter caller reaches this method only after
	 * checking that the role entry is non-null.
	 */
	protected void LookDic(DicVO dicvo) {
		RoleDicVO rdv = rolevo.getRoleDicById(dicvo.getId());

		if (rdv.getStatus() == 0) {
			Toast.makeText(this, "此宝典未解锁。", Toast.LENGTH_SHORT).show();
		} else if (rdv.getStatus() == 1) {
			Toast.makeText(this, "此宝典未赠送。", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LetterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dicid", dicvo.getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Slides a side button from its layout spot to the left edge (dx = -left) over count * 100 ms.
	 * Example: a button at left 240 with count 3 moves 240 px in 300 ms. The start listener keeps
	 * it visible during the slide and the end listener hides it. The view's layout position never
	 * changes.
	 */
	private void CloseMenu(final Button menu, int count) {
		Rect menuRect = ViewUtil.getViewRect(menu);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -menuRect.left, 0, 0);
		menu.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menu.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				menu.setVisibility(View.INVISIBLE);
			}
		});
		// Duration and listener are set after startAnimation. They still take effect because the
		// animation only initialises on the view's next drawing pass.
		translateAnimation.setDuration(count * 100);
		translateAnimation.start();
	}

	/**
	 * Drops the bottom button to the screen bottom (dy = SCREEN_HEIGHT - bottom) in 100 ms after a
	 * (count - 1) * 100 ms delay. With count 7 it finishes at 700 ms, later than the longest side
	 * slide of 600 ms, so clearing isMove here frees the toggle only when every slide is done.
	 */
	private void CloseMenu2(final Button menu, int count) {
		Rect menuRect = ViewUtil.getViewRect(menu);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, MyLoveApplication.SCREEN_HEIGHT - menuRect.bottom);
		menu.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menu.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menu.setVisibility(View.INVISIBLE);
				isMove = false;
			}
		});
		translateAnimation.setDuration(100);
		translateAnimation.setStartOffset((count - 1) * 100);
		translateAnimation.start();
	}

	/**
	 * A mission with getPlaymlv() > 0 opens SceneActivity with its need value as the dialog id,
	 * using request 1, and pauses the music. onActivityResult then refreshes stats and the open
	 * detail panel. Any other mission shows its guide text in a dialog that cannot be cancelled,
	 * and dismissing it returns to the list.
	 */
	public void MissionGuideClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			if (curMission.getPlaymlv() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, SceneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("dialogid", curMission.getNeedvalue());
				bundle.putInt("status", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				stopBgMp();
			} else {
				myDialog = new CustomDialog(this, R.layout.messagealert,
						R.style.dialog);
				myDialog.setCancelable(false);
				myDialog.getWindow().setBackgroundDrawableResource(
						R.drawable.home16);
				myDialog.show();
				((TextView) myDialog.findViewById(R.id.alert_title)).setText(curMission.getGuide());
				((Button) myDialog.findViewById(R.id.alertbtn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						missiondetailRlayout.setVisibility(View.INVISIBLE);
						missionlistRlayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Asks for a redeem code. Empty input keeps the dialog open and shows a toast; otherwise the
	 * dialog closes and dealExchange sends the code. The alert button is hidden, leaving the
	 * exchange and cancel buttons.
	 */
	public void OpenExchange(final View v){
		myDialog = new CustomDialog(this, 270, 190, R.layout.messageexchange,
				R.style.dialog);
		myDialog.setCancelable(false);
		myDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.home16);
		myDialog.show();
		((TextView) myDialog.findViewById(R.id.alert_title))
				.setText("输入兑换码，获取桃色礼包:");
		final EditText code=(EditText) myDialog.findViewById(R.id.code);
		Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
		btn.setVisibility(View.INVISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();				
			}
		});
		btn = (Button) myDialog.findViewById(R.id.leftbtn);
		btn.setText("兑换");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(code.getText().toString().length()>0){
					myDialog.dismiss();
					dealExchange(code.getText().toString());
				}
				else
				{
					Toast.makeText(MyLoveActivity.this, "请正确输入兑换码!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn = (Button) myDialog.findViewById(R.id.rightbtn);
		btn.setText("取消");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();				
			}
		});
	}
	
	/**
	 * Buys one more chest slot for 1000 gold. Example: 1500 gold and 8 slots become 500 gold and 9
	 * slots, and the redrawn grid shows cell 8 as empty instead of locked.
	 */
	public void OpenLockedGrid(View v) {
		if (rolevo.getGold() >= 1000) {
			rolevo.setMaxitemcount(rolevo.getMaxitemcount() + 1);
			rolevo.addGold(-1000);
			dateLinearLayout.refreshData();
			((TextView) findViewById(R.id.MoneyTextView2)).setText(""
					+ rolevo.getGold());
			refreshMyChest();
			Toast.makeText(this, "购买成功！", Toast.LENGTH_SHORT).show();
			itemLLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.INVISIBLE);
			myChestLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "金币不足！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Request 8 makes onActivityResult re-evaluate whether the new-gift button stays visible.
	 */
	public void OpenNewGift(View v){
		Intent intent = new Intent();
		intent.setClass(this, NewGiftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 8);
	}
	
	public void OpenRedPaper(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RedPaperActivity.class);	
		startActivity(intent);
	}

	/**
	 * Request code 5 is shared with OpenShop2 and OpenZuanshi. On return the crystal label and the
	 * new-gift button are refreshed.
	 */
	public void OpenReg() {
		Intent intent = new Intent();
		intent.setClass(this, RegActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	public void OpenShop2(View v) {
		Intent intent = new Intent();
		intent.setClass(this, Shop2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	/**
	 * Type 0 is the work list and studyCategory + 1 a study list, the same numbering
	 * rolevo.getUnlock uses. Request 7 redraws the menu on return so the bought entry shows as
	 * unlocked.
	 */
	public void OpenUnlock(int type, int position) {
		Intent intent = new Intent();
		intent.setClass(this, UnLockActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivityForResult(intent, 7);
	}

	public void OpenZuanshi() {
		Intent intent = new Intent();
		intent.setClass(this, BuyZuanshiActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	/**
	 * The mirror of CloseAllMenu: the side buttons arrive after 100 to 600 ms, the bottom button
	 * at 700 ms, and isOpen flips immediately.
	 */
	private void OpenAllMenu() {
		OpenMenu(menuButton1, 1);
		OpenMenu(menuButton2, 2);
		OpenMenu(menuButton3, 3);
		OpenMenu(menuButton4, 4);
		OpenMenu(menuButton5, 5);
		OpenMenu(menuButton6, 6);
		OpenMenu2(menuButton, 7);
		isOpen = !isOpen;
	}

	/**
	 * Slides a side button in from the left edge to its layout spot over count * 100 ms, so lower
	 * buttons arrive later. Unlike CloseMenu it leaves the button visible at the end.
	 */
	private void OpenMenu(final Button menu, int count) {
		Rect menuRect = ViewUtil.getViewRect(menu);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				-menuRect.left, 0, 0, 0);
		menu.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menu.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		translateAnimation.setDuration(count * 100);
		translateAnimation.start();
	}

	/**
	 * Raises the bottom button from the screen bottom after a (count - 1) * 100 ms delay. With
	 * count 7 it ends last, at 700 ms, so its end listener clears isMove.
	 */
	private void OpenMenu2(final Button menu, int count) {
		Rect menuRect = ViewUtil.getViewRect(menu);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				MyLoveApplication.SCREEN_HEIGHT - menuRect.bottom, 0);
		menu.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menu.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isMove = false;
			}
		});
		translateAnimation.setDuration(100);
		translateAnimation.setStartOffset((count - 1) * 100);
		translateAnimation.start();
	}

	/**
	 * Buys curItem with gold when pricetype is 1. A new type needs a free slot, meaning the item
	 * list is shorter than maxitemcount. An owned type is bought only if the offered star is
	 * higher than the owned one. Pricetype 2 only shows a toast and spends nothing. Both adapters
	 * are notified in every case, so the shop offers the next star and the chest shows the change.
	 */
	public void ShopBuy() {
		if (curItem != null) {
			ItemVO roleItem = rolevo.getRoleItem(curItem.type);
			if (roleItem == null
					&& rolevo.getMaxitemcount() == rolevo.getItemList().size()) {
				Toast.makeText(MyLoveActivity.this, "储藏空间不足!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (roleItem != null && roleItem.star >= curItem.star) {
				Toast.makeText(MyLoveActivity.this, "已有此物品!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (curItem.pricetype == 1) {
				if (rolevo.getGold() < curItem.price) {
					Toast.makeText(MyLoveActivity.this, "金币不足!",
							Toast.LENGTH_SHORT).show();
				} else {
					rolevo.addItem(curItem);
					rolevo.addGold(-curItem.price);
					dateLinearLayout.refreshData();

					Toast.makeText(MyLoveActivity.this, "购买成功!",
							Toast.LENGTH_SHORT).show();

					roleDetailRelativeLayout.refreshData();
					dateLinearLayout.refreshData();
				}
			} else if (curItem.pricetype == 2) {
				Toast.makeText(MyLoveActivity.this, "高级货币还未处理!",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(MyLoveActivity.this, "无此物品!", Toast.LENGTH_SHORT)
					.show();
		}

		shopadapter.notifyDataSetChanged();
		myChestAdapter.notifyDataSetChanged();
	}

	/**
	 * Switches the compose panel to the chip-compose view; ShowDic switches back to the list and
	 * refreshes the crystal label shown above it.
	 */
	public void ShowCompose(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			dicListLayout.setVisibility(View.INVISIBLE);
			composeItemLayout.setVisibility(View.VISIBLE);
		}
	}

	public void ShowDic(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			composeItemLayout.setVisibility(View.INVISIBLE);
			dicListLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.zuanshicount)).setText("水晶:"
					+ rolevo.getZuanshiCount());
		}
	}

	public void ShowMissionFinishClick(View v) {
		listviewing.setVisibility(View.INVISIBLE);
		listviewfinish.setVisibility(View.VISIBLE);
	}

	public void ShowMissionIngClick(View v) {
		listviewfinish.setVisibility(View.INVISIBLE);
		listviewing.setVisibility(View.VISIBLE);
	}

	/**
	 * ShowMyChest and ShowShop swap the grid and the shop list inside the same chest panel and
	 * retitle it to match.
	 */
	public void ShowMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			shoplistLayout.setVisibility(View.INVISIBLE);
			myChestgridview.setVisibility(View.VISIBLE);
			myChestTitleTxt.setText("物品");
		}
	}

	public void ShowShop(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			myChestgridview.setVisibility(View.INVISIBLE);
			shoplistLayout.setVisibility(View.VISIBLE);
			myChestTitleTxt.setText("商店");
		}
	}

	public void action_dic(View v) {
		Intent intent = new Intent();
		intent.setClass(this, DicActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void buttonListBack(View v) {
		actionLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Confess or gift action for the girl at id + 1 in the application. gv.getId() indexes
	 * GirlVO.dataDialog. Only girls with status 0 respond. When status2 is 0 and favor is below
	 * Favor1, the dialog shows the gap; for example, favor 70 against a Favor1 of 80 reports 10.
	 * Otherwise status becomes 1 and the dataDialog scene runs with request 6, which
	 * onActivityResult turns into refreshData and the next chapter.
	 */
	protected void data(int id) {
		final GirlVO gv = application.getGirl(id + 1);
		if (gv.getStatus() == 0) {
			if (gv.getStatus2() == 0) {
				if (gv.getFavor() < GirlVO.Favor1) {
					myDialog = new CustomDialog(this, R.layout.messagealert,
							R.style.dialog);
					myDialog.getWindow().setBackgroundDrawableResource(
							R.drawable.home16);
					myDialog.show();
					((TextView) myDialog.findViewById(R.id.alert_title))
							.setText("好感度不足，还差"
									+ (GirlVO.Favor1 - gv.getFavor())
									+ "点就可以表白了，加油哦！");
					((Button) myDialog.findViewById(R.id.alertbtn))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
				} else {
					gv.setStatus(1);
					Intent intent = new Intent();
					intent.setClass(this, SceneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("dialogid", GirlVO.dataDialog[gv.getId()]);
					bundle.putInt("status", 0);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
				}
			} else if (gv.getStatus2() == 1) {
				if (gv.getFavor() < GirlVO.Favor1) {
					Intent intent = new Intent();
					intent.setClass(this, SceneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("sceneid", 0);
					bundle.putInt("status", 3);
					bundle.putInt("girlid", gv.getId());
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				} else {
					gv.setStatus(1);
					leaderRelativeLayout.showCg(gv.getId(), 1);
				}
			}
		}
	}

	/**
	 * Always acts on the girl that belongs to the current chapter.
	 */
	public void dataGirl(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			data(rolevo.getChapter());
		}
	}

	/**
	 * Sends the code from a one-shot timer thread, since Android refuses network I/O on the UI
	 * thread. The base URL is the myheart.exchange system property when set, and the code is
	 * URL-encoded into the query. The response body is read whole and its line breaks are dropped.
	 */
	public void dealExchange(final String code){
		final Timer t = new Timer(false);
		TimerTask tk = new TimerTask() {
			@Override
			public void run() {
				// Timer.cancel lets the current run finish and then stops the thread, so
				// cancelling at the start only prevents further runs.
				t.cancel();
				HttpURLConnection con = null;
				try {
					String path = System.getProperty("myheart.exchange", "http://203.0.113.4")+"/wnsv2/tsexchange.do?code="+URLEncoder.encode(code, "UTF-8");
					URL url = new URL(path);
					con = (HttpURLConnection) url.openConnection();
					InputStream inStream = con.getInputStream();
					StringBuilder s=new StringBuilder();
					BufferedReader br = null;
					br = new BufferedReader(new InputStreamReader(inStream));
					String line=null;
					while((line=br.readLine())!=null){
						s.append(line);
					}
					inStream.close();
					final String answer=new String(s);
					// Role changes and the toast happen on the UI thread, the thread where every
					// other rolevo change in this class runs. Exactly "OK" grants 9999 gold and 6
					// of each chip, saves, and asks mh (what 2) to redraw the HUD. Any other
					// non-empty body is shown as the toast text, and an empty one as a failure
					// message.
					runOnUiThread(new Runnable() {
						public void run() {
							CharSequence toastText=answer;
							if("OK".equals(toastText)){
								toastText="兑换成功！恭喜你获得桃色礼包，金币增加9999，各水晶碎片加6！";
								rolevo.addGold(9999);
								rolevo.addLetterchip(0, 6);
								rolevo.addLetterchip(1, 6);
								rolevo.addLetterchip(2, 6);
								rolevo.addLetterchip(3, 6);
								application.SaveGame();
								Message message=new Message();
								message.what=2;
								mh.sendMessage(message);
							}
							else{
								if(toastText==null||toastText.length()==0){
									toastText="兑换失败";
								}
							}
							Toast.makeText(MyLoveActivity.this, toastText, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MyLoveActivity.this, "网络连接错误。", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}
		};
		t.schedule(tk, 10);
	}

	/**
	 * Hides every panel and HUD element. finishLeader then calls show(), which brings back only
	 * the HUD and the side bars.
	 */
	public void disappear() {
		leftlayout.setVisibility(View.INVISIBLE);
		rightlayout.setVisibility(View.INVISIBLE);
		dialoglayout.setVisibility(View.INVISIBLE);
		relaxlayout.setVisibility(View.INVISIBLE);
		myChestLayout.setVisibility(View.INVISIBLE);
		itemLLayout.setVisibility(View.INVISIBLE);
		lockedLLayout.setVisibility(View.INVISIBLE);
		actionLayout.setVisibility(View.INVISIBLE);
		dataLLayout.setVisibility(View.INVISIBLE);
		roleDetailRelativeLayout.setVisibility(View.INVISIBLE);
		dateLinearLayout.setVisibility(View.INVISIBLE);
		shopImageButton.setVisibility(View.INVISIBLE);
		exchangeButton.setVisibility(View.INVISIBLE);
		redpaperButton.setVisibility(View.INVISIBLE);
		newgiftButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Does not call super, so no key reaches the views or onKeyDown. Back on key-down goes to
	 * showExit instead of finishing the activity, and HOME and SEARCH are only logged. Every path
	 * returns false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("keycode", event.getAction() + "");
		Log.d("keycode", event.getKeyCode() + "");
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			Log.d("keycode", event.getKeyCode() + "");
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				Log.d("keycode", "home or search");
				return false;
			case KeyEvent.KEYCODE_SEARCH:
				Log.d("keycode", "home or search");
				return false;
			case KeyEvent.KEYCODE_BACK:
				showExit();
				return false;
			}
			break;
		case KeyEvent.ACTION_UP:
			break;
		}
		return false;
	}

	/**
	 * Releases the leader layout's resources and all three players before finish(). onResume's
	 * loaders would recreate the players if the activity came back.
	 */
	public void exit() {
		leaderRelativeLayout.releaseAll();
		releaseBgMp();
		releaseMusic();
		finish();
	}

	public void exitCancel(View v) {
		exitlayout.setVisibility(View.INVISIBLE);
	}

	public void exitSure(View v) {
		exit();
	}

	/**
	 * Ends the leader guide: restores the HUD, hides the skip button and overlay, marks the guide
	 * done at chapter 0 and plays the chapter intro. The flag is not saved here; the rest path in
	 * mh saves it when a rest completes.
	 */
	public void finishLeader() {
		show();
		skipButton.setVisibility(View.INVISIBLE);
		leaderRelativeLayout.setVisibility(View.INVISIBLE);
		rolevo.setChapter(0);
		rolevo.setLeaderFinish(1);
		startShowChapter();
	}

	public void gameWin() {
		exit();
	}

	public void initMissionShow() {
		application.checkMission();
		missionIngAdapter.notifyDataSetChanged();
		missionFinishAdapter.notifyDataSetChanged();
	}

	/**
	 * Three cases by position. Below the item count, the item's icon and text are shown. From the
	 * item count up to maxitemcount (an empty slot), nothing happens. At maxitemcount or above,
	 * the locked-slot panel opens with the current gold for OpenLockedGrid. Example: 3 items and 8
	 * slots means position 1 shows item 1, position 5 does nothing and position 10 offers the
	 * unlock.
	 */
	protected void itemDetail(int pos) {
		if (pos < rolevo.getItemList().size()) {
			if (leaderRelativeLayout.addLeadStep()) {
				myChestLayout.setVisibility(View.INVISIBLE);
				itemLLayout.setVisibility(View.VISIBLE);
				ImageView img = (ImageView) findViewById(R.id.MyItemImageView2);
				TextView txt = (TextView) findViewById(R.id.MyItemTextView);

				myChestAdapter.getItem(pos);
				if (pos < rolevo.getItemList().size()) {
					ItemVO item2 = rolevo.getItemList().get(pos);
					// item icons are consecutive drawable ids offset by type
					img.setBackgroundResource(2130837615
							+ item2.type);
					txt.setText(item2.name + ":" + item2.desc);
				}
			}
		} else if (pos >= rolevo.getMaxitemcount()) {
			myChestLayout.setVisibility(View.INVISIBLE);
			lockedLLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.MoneyTextView2)).setText(""
					+ rolevo.getGold());
		}
	}

	/**
	 * Runs on the UI thread and receives progress ticks and the exchange refresh. what 0 (work and
	 * study) and what 1 (rest) update the bar. When progress reaches 100, both hide the bar,
	 * reveal the result area, stop the timer and refresh the HUD. what 1 also marks the leader
	 * guide finished and saves the game. what 2 only refreshes the HUD.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pb.setProgress(progress);
				// The test is >= because ticks already queued when the timer is cancelled still
				// arrive, carrying values above 100.
				if (progress >= 100) {
					pbLayout.setVisibility(View.INVISIBLE);
					atLayout.setVisibility(View.VISIBLE);
					progressTask.cancel();
					progressTimer.cancel();
					roleDetailRelativeLayout.refreshData();
					dateLinearLayout.refreshData();
				}
			} else if (msg.what == 1) {
				pb.setProgress(progress);
				if (progress >= 100) {
					pbLayout.setVisibility(View.INVISIBLE);
					atLayout.setVisibility(View.VISIBLE);
					progressTask.cancel();
					progressTimer.cancel();
					roleDetailRelativeLayout.refreshData();
					dateLinearLayout.refreshData();
					rolevo.setLeaderFinish(1);
					application.SaveGame();
				}
			}
			else if(msg.what==2){
				roleDetailRelativeLayout.refreshData();
				dateLinearLayout.refreshData();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dispatches on menuAdapter.menuType. Type 0 records the chosen study category and swaps in a
	 * type-2 adapter for it. Types 1 (work) and 2 (study) first check the entry's condition or a
	 * bought unlock, and open UnLockActivity when neither holds. They then check stamina, and gold
	 * for study, and apply rolevo.updateData immediately behind the progress dialog.
	 */
	protected void menuClick(int pos) {
		System.out.println("menuadapter click");
		if (leaderRelativeLayout.addLeadStep()) {
			if (menuAdapter.menuType == 0) {
				// Setting menuType and studyCategory on the old adapter only feeds the constructor
				// call below; the new adapter replaces it in both the field and the list.
				menuAdapter.menuType = 2;
				menuAdapter.studyCategory = pos;

				menuAdapter = new MenuAdapter(MyLoveActivity.this, 2,
						menuAdapter.studyCategory);
				choosemenuListview.setAdapter(menuAdapter);
				menuAdapter.notifyDataSetChanged();
			} else if (menuAdapter.menuType == 1) {
				final WorkData data = (WorkData) menuAdapter.getItem(pos);
				
				// An entry is usable when the role meets data.condition or has bought its unlock.
				// Unlock group 0 is the work list; study categories use group studyCategory + 1.
				if (!rolevo.check(data.condition)
						&& !rolevo.getUnlock(0, pos)) {
					OpenUnlock(0, pos);
				} else {
					if (rolevo.getCurThew() < data.needthew) {
						Toast.makeText(MyLoveActivity.this, "体力不足,请点击休息恢复体力!",
								Toast.LENGTH_SHORT).show();
						playNoThew();
						return;
					}

					// The work dialog cannot be cancelled, so its result area stays hidden until
					// mh reveals it at 100 and the right button closes it.
					myDialog = new CustomDialog(this, 290, 200,
							R.layout.messageprogress, R.style.dialog);
					myDialog.setCancelable(false);
					myDialog.getWindow().setBackgroundDrawableResource(
							R.drawable.home16);
					myDialog.show();

					pbLayout = (RelativeLayout) myDialog
							.findViewById(R.id.pbLayout);

					pb = (ProgressBar) myDialog.findViewById(R.id.progressBar);
					progress = 0;
					pb.setProgress(progress);
					pb.incrementProgressBy(1);
					pb.setMax(100);

					progressTask = new TimerTask() {
						@Override
						public void run() {
							progress++;
							Message msg = new Message();
							msg.what = 0;
							mh.sendMessage(msg);
						}
					};

					progressTimer = new Timer(false);
					// Ticks every 10 ms after a 10 ms delay. mh stops the timer at 100, so the bar
					// fills in about one second.
					progressTimer.schedule(progressTask, 10, 10);

					atLayout = (RelativeLayout) myDialog
							.findViewById(R.id.atLayout);
					atLayout.setVisibility(View.INVISIBLE);

					// The work's effect is applied to the role now; the bar only delays showing
					// it. The first two returned lines are shown together.
					String[] ss = rolevo.updateData(data, 1);
					((TextView) myDialog.findViewById(R.id.title)).setText("打工完成");
					((TextView) myDialog.findViewById(R.id.alert_title))
							.setText(ss[0] + "\r\n" + ss[1]);
					((Button) myDialog.findViewById(R.id.alertbtn))
							.setVisibility(View.INVISIBLE);
					Button btn = (Button) myDialog.findViewById(R.id.rightbtn);
					btn.setText("确定");
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					((Button) myDialog.findViewById(R.id.leftbtn))
							.setVisibility(View.INVISIBLE);
				}
			} else if (menuAdapter.menuType == 2) {
				final StudyData data = (StudyData) menuAdapter.getItem(pos);
				
				if (!rolevo.check(data.condition)
						&& !rolevo.getUnlock(menuAdapter.studyCategory + 1, pos)) {
					OpenUnlock(menuAdapter.studyCategory + 1, pos);
				} else {
					// Gold is checked before stamina. Only the stamina shortfall plays the
					// no-stamina sound and returns early.
					if (rolevo.getGold() < data.needmoney) {
						Toast.makeText(MyLoveActivity.this, "金币不足!",
								Toast.LENGTH_SHORT).show();
					} else if (rolevo.getCurThew() < data.needthew) {
						Toast.makeText(MyLoveActivity.this, "体力不足,请点击休息恢复体力!",
								Toast.LENGTH_SHORT).show();
						playNoThew();
						return;
					} else {
						myDialog = new CustomDialog(this, 290, 200,
								R.layout.messageprogress, R.style.dialog);
						myDialog.getWindow().setBackgroundDrawableResource(
								R.drawable.home16);
						myDialog.show();

						pbLayout = (RelativeLayout) myDialog
								.findViewById(R.id.pbLayout);

						pb = (ProgressBar) myDialog
								.findViewById(R.id.progressBar);
						progress = 0;
						pb.setProgress(progress);
						pb.incrementProgressBy(1);
						pb.setMax(100);

						progressTask = new TimerTask() {
							@Override
							public void run() {
								progress++;
								Message msg = new Message();
								msg.what = 0;
								mh.sendMessage(msg);
							}
						};

						progressTimer = new Timer(false);
						progressTimer.schedule(progressTask, 10, 10);

						atLayout = (RelativeLayout) myDialog
								.findViewById(R.id.atLayout);
						atLayout.setVisibility(View.INVISIBLE);

						String[] ss = rolevo.updateData(data, 1);
						((TextView) myDialog.findViewById(R.id.title))
								.setText(data.name + "完成");
						((TextView) myDialog.findViewById(R.id.alert_title))
								.setText(ss[0] + "\r\n" + ss[1]);
						((Button) myDialog.findViewById(R.id.alertbtn))
								.setVisibility(View.INVISIBLE);
						Button btn = (Button) myDialog
								.findViewById(R.id.rightbtn);
						btn.setText("确定");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						((Button) myDialog.findViewById(R.id.leftbtn))
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public void menuCloseClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	public void missionListCloseClick(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			missionlistRlayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refreshes what each child screen can change, keyed by request code; resultCode and data are
	 * ignored. 1 refreshes stats and any open mission detail after a scene. 2 and 4 close the rest
	 * panels, and 4 also saves. 3 redraws the chest. 5 and 8 update the new-gift button, and 5
	 * also updates the crystal label. 6 advances the chapter. 7 redraws the menu after an unlock.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			roleDetailRelativeLayout.refreshData();
			dateLinearLayout.refreshData();
			if (missiondetailRlayout.getVisibility() == View.VISIBLE) {
				refreshMissionDetail();
			}
			break;
		case 2:
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
			
			roleDetailRelativeLayout.refreshData();
			dateLinearLayout.refreshData();
			break;
		case 3:
			refreshMyChest();
			roleDetailRelativeLayout.refreshData();
			break;
		case 4:
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.VISIBLE);
			rightlayout.setVisibility(View.VISIBLE);
			
			roleDetailRelativeLayout.refreshData();
			dateLinearLayout.refreshData();

			application.SaveGame();
			break;
		case 5:
			// findViewById can return null, so the crystal label is updated only when it is found.
			TextView zuanshicount = (TextView) findViewById(R.id.zuanshicount);
			if (zuanshicount != null)
				zuanshicount.setText("水晶:" + rolevo.getZuanshiCount());
			if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 6:
			refreshData(rolevo.getChapter());
			break;
		case 7:
			menuAdapter.notifyDataSetChanged();
			break;
		case 8:
			if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
				newgiftButton.setVisibility(View.VISIBLE);
			} else {
				newgiftButton.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Runs after every request code: the date widget is redrawn and checkMission re-evaluates
		// both mission lists.
		dateLinearLayout.refreshData();
		initMissionShow();
	}

	/**
	 * Creates each effect player only when it is missing. Calling this after releaseMusic restores
	 * them, and calling it twice creates nothing extra.
	 */
	private void loadMusic() {
		if (nothew == null) {
			nothew = MediaPlayer.create(this, R.raw.nothew);
		}
		if (nomoney == null) {
			nomoney = MediaPlayer.create(this, R.raw.nomoney);
		}
	}
	
	private void loadBgMp() {
		if (bgmp == null) {
			bgmp = MediaPlayer.create(this, R.raw.homebg);
		}
	}

	/**
	 * Rest option posi from BaseData.bedData. When the date has run out, the game-fail panel shows
	 * instead. Otherwise the bed price is checked against gold, rolevo.relax applies the rest at
	 * once, and its two result lines appear after the bar. Its ticks use what 1, so mh also marks
	 * the leader guide finished and saves when the bar completes.
	 */
	private void relax(final int posi) {
		if (rolevo.isEndDate()) {
			RelativeLayout r = (RelativeLayout) findViewById(R.id.gameFailRelativeLayout);
			r.setVisibility(View.VISIBLE);
		} else {
			if (rolevo.getGold() < BaseData.bedData[posi].getPrice()) {
				Toast.makeText(MyLoveActivity.this, "金币不足!",
						Toast.LENGTH_SHORT).show();
				playNoThew();
			} else {
				if (leaderRelativeLayout.addLeadStep()) {
					myDialog = new CustomDialog(this, 290, 200,
							R.layout.messageprogress, R.style.dialog);
					myDialog.setCancelable(false);
					myDialog.getWindow().setBackgroundDrawableResource(
							R.drawable.home16);
					myDialog.show();

					pbLayout = (RelativeLayout) myDialog
							.findViewById(R.id.pbLayout);
					
					pb = (ProgressBar) myDialog.findViewById(R.id.progressBar);
					progress = 0;
					pb.setProgress(progress);
					pb.incrementProgressBy(1);
					pb.setMax(100);

					progressTask = new TimerTask() {
						@Override
						public void run() {
							progress++;
							Message msg = new Message();
							msg.what = 1;
							mh.sendMessage(msg);
						}
					};

					progressTimer = new Timer(false);
					progressTimer.schedule(progressTask, 10, 10);

					atLayout = (RelativeLayout) myDialog
							.findViewById(R.id.atLayout);
					atLayout.setVisibility(View.INVISIBLE);
					
					
					String[] ss = rolevo.relax(posi);
					((TextView) myDialog.findViewById(R.id.title)).setText("休息");
					((TextView) myDialog.findViewById(R.id.alert_title))
							.setText(ss[0] + "\r\n" + ss[1]);
					((Button) myDialog.findViewById(R.id.alertbtn))
							.setVisibility(View.INVISIBLE);
					Button btn = (Button) myDialog.findViewById(R.id.rightbtn);
					btn.setText("确定");
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					((Button) myDialog.findViewById(R.id.leftbtn))
							.setVisibility(View.INVISIBLE);
					// The rest panels close right away, underneath the dialog, so the home screen
					// is already in place when the dialog is dismissed.
					relaxlayout.setVisibility(View.INVISIBLE);
					dialoglayout.setVisibility(View.INVISIBLE);
					composeRelativeLayout.setVisibility(View.INVISIBLE);
					leftlayout.setVisibility(View.VISIBLE);
					rightlayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Fills the detail panel from curMission and swaps the list for the detail view.
	 * onActivityResult also calls it for request 1 while the detail is open, so a status changed
	 * by the scene swaps the guide and complete buttons.
	 */
	public void refreshMissionDetail() {
		missionIngAdapter.notifyDataSetInvalidated();

		((TextView) findViewById(R.id.missionDetailTitle)).setText(curMission
				.getName());
		((ImageView) findViewById(R.id.missionhead))
				.setBackgroundResource(R.drawable.head1 + curMission.getHeadid()-1);
		((TextView) findViewById(R.id.missionDetailHeadNameText))
				.setText(GirlVO.GirlName[curMission.getHeadid() - 1]);
		((TextView) findViewById(R.id.missionDetailtextView))
				.setText(curMission.getDesc());

		((TextView) findViewById(R.id.missionAimText)).setText("完成目标:"
				+ curMission.getAim());
		((TextView) findViewById(R.id.missionHortationtextView)).setText("任务奖励:"
				+ curMission.getHortationText());

		if (curMission.getStatus() == MissionVO.Status_Finish) {
			missionGuideButton.setVisibility(View.INVISIBLE);
			missionCompleteButton.setVisibility(View.VISIBLE);
		} else {
			missionGuideButton.setVisibility(View.VISIBLE);
			missionCompleteButton.setVisibility(View.INVISIBLE);
		}

		missionlistRlayout.setVisibility(View.INVISIBLE);
		missiondetailRlayout.setVisibility(View.VISIBLE);
	}

	public void refreshMyChest() {
		myChestAdapter.notifyDataSetChanged();
	}

	/**
	 * Any exception, including one from a null bgmp, is caught and printed, so this can run when
	 * no background player exists.
	 */
	public void releaseBgMp() {
		try {
			bgmp.release();
			bgmp = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseMusic() {
		if (nothew != null) {
			nothew.release();
			nothew = null;
		}
		if (nomoney != null) {
			nomoney.release();
			nomoney = null;
		}
	}

	public void show() {
		leftlayout.setVisibility(View.VISIBLE);
		rightlayout.setVisibility(View.VISIBLE);
		roleDetailRelativeLayout.setVisibility(View.VISIBLE);
		dateLinearLayout.setVisibility(View.VISIBLE);
		shopImageButton.setVisibility(View.VISIBLE);
		exchangeButton.setVisibility(View.VISIBLE);
		redpaperButton.setVisibility(View.VISIBLE);
		if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
			newgiftButton.setVisibility(View.VISIBLE);
		} else {
			newgiftButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Before the leader guide has finished, Back quits outright. Afterwards it toggles the exit
	 * panel: opening it hides every overlay panel, closes the side menu if it is open and restores
	 * the HUD around the panel. A second Back just hides the panel.
	 */
	protected void showExit() {
		if (rolevo.getLeaderFinish() == 1) {
			if (exitlayout.getVisibility() == View.INVISIBLE) {
				dialoglayout.setVisibility(View.INVISIBLE);
				relaxlayout.setVisibility(View.INVISIBLE);
				myChestLayout.setVisibility(View.INVISIBLE);
				itemLLayout.setVisibility(View.INVISIBLE);	
				lockedLLayout.setVisibility(View.INVISIBLE);
				actionLayout.setVisibility(View.INVISIBLE);
				dataLLayout.setVisibility(View.INVISIBLE);
				composeRelativeLayout.setVisibility(View.INVISIBLE);
				helplayout.setVisibility(View.INVISIBLE);
				missionlistRlayout.setVisibility(View.INVISIBLE);
				missiondetailRlayout.setVisibility(View.INVISIBLE);
				menuLayout.setVisibility(View.INVISIBLE);
				
				exitlayout.setVisibility(View.VISIBLE);
				leftlayout.setVisibility(View.VISIBLE);
				// CloseAllMenu has already flipped isOpen to false by the time of the check below,
				// so the closed-menu icon is set.
				if (isOpen) {
					CloseAllMenu();
					if (!isOpen) {
						Left_Button.setBackgroundResource(R.drawable.home14_1);
					} else {
						Left_Button.setBackgroundResource(R.drawable.home14_2);
					}
				}
				rightlayout.setVisibility(View.VISIBLE);
				
				roleDetailRelativeLayout.setVisibility(View.VISIBLE);
				dateLinearLayout.setVisibility(View.VISIBLE);
				shopImageButton.setVisibility(View.VISIBLE);
				exchangeButton.setVisibility(View.VISIBLE);
				redpaperButton.setVisibility(View.VISIBLE);
				if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
					newgiftButton.setVisibility(View.VISIBLE);
				} else {
					newgiftButton.setVisibility(View.INVISIBLE);
				}
			} else {
				exitlayout.setVisibility(View.INVISIBLE);
			}
		} else {
			exit();
		}
	}

	public void skipClick(View v) {
		disappear();
		finishLeader();
	}

	/**
	 * Plays the intro for the current chapter and indexes GirlVO's chapter arrays and helpdetail
	 * by it; helpdetail has four entries, so the chapter must be 0 to 3. When the intro ends, the
	 * daily reward is checked only if help is off; with help on, CloseHelp checks it instead.
	 */
	public void startShowChapter() {
		int chapter = rolevo.getChapter();
		chapterLayout.setVisibility(View.VISIBLE);
		chapterLayout.setTitle(GirlVO.ChapterGirlName[chapter],GirlVO.ChapterHint[chapter],GirlVO.ChapterHintEn[chapter]);
		chapterLayout.start();
		chapterLayout.setEndListener(new EndListener() {
			@Override
			public void onEnd() {
				if (rolevo.getShowHelp() != 1) {
					showDailyLoginReward();
				}
			}
		});

		// helplayout is assigned only here, so showExit and CloseHelp, which use it, depend on
		// this method having run first.
		helplayout = (RelativeLayout) findViewById(R.id.helpRelativeLayout);
		if (rolevo.getShowHelp() == 1) {
			helplayout.setVisibility(View.VISIBLE);
			dateLinearLayout.setVisibility(View.INVISIBLE);
			shopImageButton.setVisibility(View.INVISIBLE);
			exchangeButton.setVisibility(View.INVISIBLE);
			newgiftButton.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			roleDetailRelativeLayout.setVisibility(View.INVISIBLE);

			helpdetailTextView = (TextView) findViewById(R.id.helpDetailtextView);
			// Span ends are exclusive: the ranges 0 to 3, 10 to 12 and 17 to 20 colour the first
			// three characters and two short runs after them red.
			SpannableString sp = new SpannableString(helpdetail[rolevo.getChapter()]);
			sp.setSpan(new ForegroundColorSpan(Color.RED), 0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.RED), 10, 12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.RED), 17, 20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helpdetailTextView.setText(sp);
		} else {
			helplayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Begins the leader guide at step 0. From here on addLeadStep decides which taps may proceed,
	 * until finishLeader hides the overlay.
	 */
	private void startLeader() {
		leaderRelativeLayout.begin();
		leaderRelativeLayout.setLeadStep(0);
	}

	/**
	 * Pauses only a playing player, so onResume can start the same one again without reloading it.
	 */
	public void stopBgMp() {
		try {
			if (bgmp != null && bgmp.isPlaying()) {
				bgmp.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the looping background music only when the sound setting is 1 and it is not already
	 * playing. A null bgmp throws inside the try and is only printed.
	 */
	public void playerBgMp() {
		try {
			if (application.getSoundSet() == 1 && !bgmp.isPlaying()) {
				bgmp.setLooping(true);
				bgmp.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the sound once when the media setting is 1. A second request while it is playing is
	 * ignored rather than restarting it; playNoThew behaves the same way.
	 */
	public void playNoMoney() {
		try {
			if (application.getMediaSet() == 1 && !nomoney.isPlaying()) {
				nomoney.setLooping(false);
				nomoney.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playNoThew() {
		try {
			if (application.getMediaSet() == 1 && !nothew.isPlaying()) {
				nothew.setLooping(false);
				nothew.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the current counts of the four chips and the zuanshi count before any compose, so
	 * ComposeClick only has to rewrite them after spending.
	 */
	public void openCompose(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			composeRelativeLayout.setVisibility(View.VISIBLE);
			composeItem1text.setText(rolevo.getLetterchipCount(0) + "");
			composeItem2text.setText(rolevo.getLetterchipCount(1) + "");
			composeItem3text.setText(rolevo.getLetterchipCount(2) + "");
			composeItem4text.setText(rolevo.getLetterchipCount(3) + "");
			composeAimtext.setText(rolevo.getZuanshiCount() + "");
			relaxlayout.setVisibility(View.INVISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the current chapter girl: a background chosen by her id and five heart icons for her
	 * favor. Icon i is full at 20 * (i + 1), half from 10 below that and empty otherwise. Example:
	 * favor 55 gives full, full, half, empty, empty.
	 */
	public void openData(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			TextView girlname = (TextView) findViewById(R.id.girlname);
			ImageView girlBgImage = (ImageView) findViewById(R.id.girlBgImage);
			ImageView data0 = (ImageView) findViewById(R.id.data0);
			ImageView data1 = (ImageView) findViewById(R.id.data1);
			ImageView data2 = (ImageView) findViewById(R.id.data2);
			ImageView data3 = (ImageView) findViewById(R.id.data3);
			ImageView data4 = (ImageView) findViewById(R.id.data4);
			TextView datastatus = (TextView) findViewById(R.id.statustext);

			GirlVO girl = application.getGirl(rolevo.getChapter() + 1);
			switch (girl.getId()) {
			case 0:
				girlBgImage.setBackgroundResource(R.drawable.girlcg01);
				break;
			case 1:
				girlBgImage.setBackgroundResource(R.drawable.girlcg10);
				break;
			case 2:
				girlBgImage.setBackgroundResource(R.drawable.girlcg18);
				break;
			case 3:
				girlBgImage.setBackgroundResource(R.drawable.girlcg23);
				break;
			default:
				break;
			}

			girlname.setText(girl.getName());
			datastatus.setText(girl.getFavor() + "");

			if (girl.getFavor() >= 20) {
				data0.setBackgroundResource(R.drawable.data0);
			} else if (girl.getFavor() >= 10) {
				data0.setBackgroundResource(R.drawable.data1);
			} else {
				data0.setBackgroundResource(R.drawable.data2);
			}

			if (girl.getFavor() >= 40) {
				data1.setBackgroundResource(R.drawable.data0);
			} else if (girl.getFavor() >= 30) {
				data1.setBackgroundResource(R.drawable.data1);
			} else {
				data1.setBackgroundResource(R.drawable.data2);
			}

			if (girl.getFavor() >= 60) {
				data2.setBackgroundResource(R.drawable.data0);
			} else if (girl.getFavor() >= 50) {
				data2.setBackgroundResource(R.drawable.data1);
			} else {
				data2.setBackgroundResource(R.drawable.data2);
			}

			if (girl.getFavor() >= 80) {
				data3.setBackgroundResource(R.drawable.data0);
			} else if (girl.getFavor() >= 70) {
				data3.setBackgroundResource(R.drawable.data1);
			} else {
				data3.setBackgroundResource(R.drawable.data2);
			}

			if (girl.getFavor() >= 100) {
				data4.setBackgroundResource(R.drawable.data0);
			} else if (girl.getFavor() >= 90) {
				data4.setBackgroundResource(R.drawable.data1);
			} else {
				data4.setBackgroundResource(R.drawable.data2);
			}

			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			dataLLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the study-category menu with a fresh type-0 adapter, so a previously chosen category
	 * is forgotten.
	 */
	public void openDuanlian(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuAdapter = new MenuAdapter(this, 0, 0);
			choosemenuListview.setAdapter(menuAdapter);

			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);

			menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also clears the new-mission marker through setShownewmission(0) each time the list opens.
	 */
	public void openMission(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			initMissionShow();
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			missionlistRlayout.setVisibility(View.VISIBLE);
			rolevo.setShownewmission(0);
		
			actionLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void openMyChest(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);

			myChestLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When the pay status is 0 and haveCompleteMission(10) is true, RegActivity (request 5) opens
	 * instead of the rest panel, and the leader gate is not consulted.
	 */
	public void openRelax(View v) {
		if (application.getPayStatus() == 0&&rolevo.haveCompleteMission(10)) {
			OpenReg();
		} else {
		if (leaderRelativeLayout.addLeadStep()) {
			relaxlayout.setVisibility(View.VISIBLE);
			dialoglayout.setVisibility(View.INVISIBLE);
			actionLayout.setVisibility(View.INVISIBLE);
			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.relaxMoneyTextView)).setText(""
					+ rolevo.getGold());
		}
	}
	}

	/**
	 * Opens the work list with a fresh type-1 adapter; menuClick then handles taps by that type.
	 */
	public void openWork(View v) {
		if (leaderRelativeLayout.addLeadStep()) {
			menuAdapter = new MenuAdapter(this, 1, 0);
			choosemenuListview.setAdapter(menuAdapter);

			leftlayout.setVisibility(View.INVISIBLE);
			rightlayout.setVisibility(View.INVISIBLE);

			menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called after the confession scene (request 6) with the finished chapter. It advances to the
	 * next chapter, resets the date to 1, turns help on and shows the chapter-complete panel with
	 * that chapter's hintstr lines; the panel's close leads to CloseNewChapter. Example: finishing
	 * chapter 1 moves to chapter 2 and shows hintstr[1].
	 */
	public void refreshData(int finishedChapter) {
		rolevo.setChapter(finishedChapter + 1);
		rolevo.setDate(1);
		rolevo.setShowHelp(1);
		if (rolevo.getChapter() <= 4) {
			RelativeLayout r = (RelativeLayout) findViewById(R.id.newChapterRelativeLayout);
			r.setVisibility(View.VISIBLE);
			r.setClickable(true);
			((TextView) findViewById(R.id.finishtextView))
					.setText(hintstr[finishedChapter][0]);
			((TextView) findViewById(R.id.autosavetextView))
					.setText(hintstr[finishedChapter][1]);
		}
	}
	
	/**
	 * Indexed by the finished chapter, 0 to 3. Each entry pairs a congratulation line with the
	 * next-step line, and the last one matches CloseNewChapter's exit at chapter 4.
	 */
	String[][] hintstr={
			{"恭喜你顺利完成第一章！","自动保存开始第二章的旅程"},
			{"恭喜你顺利完成第二章！","自动保存开始第三章的旅程"},
			{"恭喜你顺利完成第三章！","自动保存开始第四章的旅程"},
			{"恭喜你顺利完成第四章！","回到主菜单"}
	};

	class BarAnimation extends TimerTask {
		@Override
		public void run() {
			scalebar = AnimationUtils.loadAnimation(MyLoveActivity.this, R.anim.bar);
		}
	}

	/**
	 * Lists BaseData.diclist: every entry for type 0, or only the entries whose type matches. Each
	 * row shows an unlock button while the role entry is missing or at status 0, a send button at
	 * status 1, and neither once given at status 2.
	 */
	public class DicAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectItem = -1;
		View view;
		List<DicVO> diclist = new ArrayList<DicVO>();
		TextView dicname;
		ImageButton unlockButton;
		Button sendbutton;
		ImageView dicitembg;
		int type;
		DicAdapter adapterself;

		public DicAdapter(Context context, int _type) {
			mInflater = LayoutInflater.from(context);
			type = _type;
			adapterself = this;
			diclist = new ArrayList<DicVO>();
			for (DicVO dvo : BaseData.diclist) {
				if (type == 0) {
					diclist.add(dvo);
				} else {
					if (dvo.getType() == type) {
						diclist.add(dvo);
					}
				}
			}
		}

		/**
		 * Buys letters at 10000 gold each, from 1 to 100 per purchase. Example: 3 letters need
		 * 30000 gold. An empty field or a count above 100 is refused with a toast, and a shortfall
		 * leaves the dialog open.
		 */
		protected void buyLetter() {
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messagebuy, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.home16);
			myDialog.show();

			Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
			btn.setVisibility(View.INVISIBLE);

			final EditText edit = ((EditText) myDialog
					.findViewById(R.id.buycounteditText));
			edit.setText("1");

			btn = (Button) myDialog.findViewById(R.id.rightbtn);
			btn.setText("确定");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String counts = edit.getText().toString();
					if (counts.length() < 1) {
						Toast.makeText(MyLoveActivity.this, "请输入购买数量。",
								Toast.LENGTH_SHORT).show();
						return;
					}
					int count = Integer.valueOf(counts);

					if (count > 100) {
						Toast.makeText(MyLoveActivity.this, "一次不能超过100。",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (rolevo.getGold() < count * 10000) {
						Toast.makeText(MyLoveActivity.this, "金币不足。",
								Toast.LENGTH_SHORT).show();
					} else {
						rolevo.setGold(rolevo.getGold() - count * 10000);
						rolevo.addLetter(count);

						Toast.makeText(MyLoveActivity.this, "购买成功。",
								Toast.LENGTH_SHORT).show();
						dateLinearLayout.refreshData();
						myDialog.dismiss();
					}
				}
			});
			btn = (Button) myDialog.findViewById(R.id.leftbtn);
			btn.setText("取消");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}

		@Override
		public int getCount() {
			return diclist.size();
		}

		@Override
		public Object getItem(int position) {
			return diclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled row views are reused. The view field only holds the row currently being
			// bound, so listeners capture position rather than reading the field later.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.dicitem, parent, false);
			} else {
				view = convertView;
			}

			final DicVO dic = (DicVO) getItem(position);
			dicitembg = (ImageView) view.findViewById(R.id.dicitembg);
			dicname = (TextView) view.findViewById(R.id.dicnameView);
			unlockButton = (ImageButton) view.findViewById(R.id.dicunlockButton);
			sendbutton = (Button) view.findViewById(R.id.dicsendbutton);

			dicname.setText(dic.getTitle() + "(" + dic.getNeedletter() + "颗水晶)");

			RoleDicVO rdvo = rolevo.getRoleDicById(dic.getId());
			if (rdvo == null || rdvo.getStatus() == 0) {
				unlockButton.setVisibility(View.VISIBLE);
				sendbutton.setVisibility(View.INVISIBLE);
			} else if (rdvo.getStatus() == 1) {
				unlockButton.setVisibility(View.INVISIBLE);
				sendbutton.setVisibility(View.VISIBLE);
			} else {
				unlockButton.setVisibility(View.INVISIBLE);
				sendbutton.setVisibility(View.INVISIBLE);
			}

			// Listeners are attached on every bind, so a recycled row always acts on the position
			// it now shows.
			unlockButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					unlock(adapterself, position);
				}
			});

			sendbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					send(adapterself, position);
				}
			});

			dicitembg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DicVO dv = (DicVO) getItem(position);
					RoleDicVO rdv = rolevo.getRoleDicById(dv.getId());
					if (dv != null) {
						if (rdv == null || rdv.getStatus() == 0){
							unlock(adapterself, position);
						}else
						{
							LookDic(dv);
						}
					}
				}
			});
			return view;
		}

		/**
		 * Giving an unlocked entry sets its status to 2 and adds the entry's favor bonus to the
		 * current chapter girl. Status 0 and status 2 are refused with a toast and the dialog
		 * stays open.
		 */
		protected void send(final DicAdapter self, int _pos) {
			final DicVO dic = (DicVO) getItem(_pos);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());

			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.home16);
			myDialog.show();
			((TextView) myDialog.findViewById(R.id.alert_title))
					.setText("是否赠送此宝典？");
			((Button) myDialog.findViewById(R.id.alertbtn))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
			Button btn = (Button) myDialog.findViewById(R.id.rightbtn);
			btn.setText("赠送");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (roledic.getStatus() == 0) {
						Toast.makeText(MyLoveActivity.this, "此宝典未解锁。",
								Toast.LENGTH_SHORT).show();
					} else if (roledic.getStatus() == 2) {
						Toast.makeText(MyLoveActivity.this, "此宝典已赠送。",
								Toast.LENGTH_SHORT).show();
					} else {
						roledic.setStatus(2);
						GirlVO g = application.getGirl(rolevo.getChapter() + 1);
						g.addFavor(dic.getAddFavor());

						Toast.makeText(MyLoveActivity.this,
								"使用成功，好感度增加" + dic.getAddFavor(),
								Toast.LENGTH_SHORT).show();
						myDialog.dismiss();
						self.notifyDataSetChanged();
					}
				}
			});
			((Button) myDialog.findViewById(R.id.leftbtn))
					.setVisibility(View.INVISIBLE);
		}
		
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		/**
		 * Spends getNeedletter() letters to move status from 0 to 1. Example: 5 letters against a
		 * cost of 3 leave 2. The left button closes this dialog and opens buyLetter for the
		 * shortfall.
		 */
		protected void unlock(final DicAdapter self, int _pos) {
			final DicVO dic = (DicVO) getItem(_pos);
			final RoleDicVO roledic = rolevo.getRoleDicById(dic.getId());
			myDialog = new CustomDialog(MyLoveActivity.this, 290, 200,
					R.layout.messageconfirm, R.style.dialog);
			myDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.home16);
			myDialog.show();
			((TextView) myDialog.findViewById(R.id.alert_title))
					.setText("是否解锁此宝典?\n(消耗" + dic.getNeedletter() + "本情书)");
			((Button) myDialog.findViewById(R.id.alertbtn))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
			Button btn = (Button) myDialog.findViewById(R.id.rightbtn);
			btn.setText("确定");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (roledic.getStatus() >= 1) {
						Toast.makeText(MyLoveActivity.this, "此宝典已解锁。",
								Toast.LENGTH_SHORT).show();
					} else {
						if (rolevo.getLetterCount() < dic.getNeedletter()) {
							Toast.makeText(MyLoveActivity.this, "情书不足。",
									Toast.LENGTH_SHORT).show();
						} else {
							rolevo.addLetter(-1 * dic.getNeedletter());

							roledic.setStatus(1);

							myDialog.dismiss();
							self.notifyDataSetChanged();
						}
					}
				}
			});
			btn = (Button) myDialog.findViewById(R.id.leftbtn);
			btn.setText("购买情书");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					buyLetter();
				}
			});
		}
	}

	/**
	 * One row per application girl, with the same favor thresholds as openData. Only the row
	 * matching the current chapter shows an active button. Earlier rows show the success text and
	 * later rows show neither. Row 0's button is also stored in databutton.
	 */
	public class DataAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		View view;
		TextView girlname;
		ImageView imageView0, imageView1, imageView2, imageView3, imageView4;
		Button button;
		TextView datastatus;

		public DataAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return application.girls.size();
		}

		@Override
		public Object getItem(int position) {
			return application.girls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.data, parent, false);
			} else {
				view = convertView;
			}

			girlname = (TextView) view.findViewById(R.id.girlname);
			imageView0 = (ImageView) view.findViewById(R.id.data0);
			imageView1 = (ImageView) view.findViewById(R.id.data1);
			imageView2 = (ImageView) view.findViewById(R.id.data2);
			imageView3 = (ImageView) view.findViewById(R.id.data3);
			imageView4 = (ImageView) view.findViewById(R.id.data4);
			datastatus = (TextView) view.findViewById(R.id.statustext);

			GirlVO g = (GirlVO) getItem(position);
			girlname.setText(g.getName());

			if (g.getFavor() >= 20) {
				imageView0.setBackgroundResource(R.drawable.data0);
			} else if (g.getFavor() >= 10) {
				imageView0.setBackgroundResource(R.drawable.data1);
			} else {
				imageView0.setBackgroundResource(R.drawable.data2);
			}

			if (g.getFavor() >= 40) {
				imageView1.setBackgroundResource(R.drawable.data0);
			} else if (g.getFavor() >= 30) {
				imageView1.setBackgroundResource(R.drawable.data1);
			} else {
				imageView1.setBackgroundResource(R.drawable.data2);
			}

			if (g.getFavor() >= 60) {
				imageView2.setBackgroundResource(R.drawable.data0);
			} else if (g.getFavor() >= 50) {
				imageView2.setBackgroundResource(R.drawable.data1);
			} else {
				imageView2.setBackgroundResource(R.drawable.data2);
			}

			if (g.getFavor() >= 80) {
				imageView3.setBackgroundResource(R.drawable.data0);
			} else if (g.getFavor() >= 70) {
				imageView3.setBackgroundResource(R.drawable.data1);
			} else {
				imageView3.setBackgroundResource(R.drawable.data2);
			}

			if (g.getFavor() >= 100) {
				imageView4.setBackgroundResource(R.drawable.data0);
			} else if (g.getFavor() >= 90) {
				imageView4.setBackgroundResource(R.drawable.data1);
			} else {
				imageView4.setBackgroundResource(R.drawable.data2);
			}

			button = (Button) view.findViewById(R.id.databutton);
			if (position == 0) {
				databutton = button;
			}
			// The button label follows the same rule as data(): with status2 0 it always reads as
			// confess, and with status2 1 it reads as give-gift until favor reaches Favor1.
			if (g.getStatus2() == 0) {
				button.setText("表白");
			} else if (g.getStatus2() == 1) {
				if (g.getFavor() < GirlVO.Favor1) {
					button.setText("送礼物");
				} else {
					button.setText("表白");
				}
			}

			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					data(position);
				}
			});

			if (rolevo.getChapter() == position) {
				button.setVisibility(View.VISIBLE);
				datastatus.setVisibility(View.INVISIBLE);
			} else if (rolevo.getChapter() > position) {
				datastatus.setText("表白成功");
				datastatus.setVisibility(View.VISIBLE);
				button.setVisibility(View.INVISIBLE);
			} else {
				datastatus.setVisibility(View.INVISIBLE);
				button.setVisibility(View.INVISIBLE);
			}

			return view;
		}
	}

	/**
	 * Lists BaseData.giftlist with the owned count from the role. Buying spends needzuanshi
	 * crystals for one more of the gift and offers BuyZuanshiActivity when short. Sending spends
	 * one owned gift to add its favor to the current chapter girl.
	 */
	public class GiftAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectItem = -1;
		View view;
		TextView dicname;
		Button buyButton, sendbutton;
		ImageView dicitembg;
		GiftAdapter adapterself;

		public GiftAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			adapterself = this;
		}

		@Override
		public int getCount() {
			return BaseData.giftlist.size();
		}

		@Override
		public Object getItem(int position) {
			return BaseData.giftlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.giftitem, parent, false);
			} else {
				view = convertView;
			}

			final GiftVO gift = (GiftVO) getItem(position);
			dicitembg = (ImageView) view.findViewById(R.id.dicitembg);
			dicname = (TextView) view.findViewById(R.id.dicnameView);
			buyButton = (Button) view.findViewById(R.id.buyButton);
			sendbutton = (Button) view.findViewById(R.id.sendbutton);

			buyButton.setVisibility(View.VISIBLE);
			sendbutton.setVisibility(View.VISIBLE);

			// 判断已有数量
			int count = 0;
			RoleGiftVO rgv = rolevo.getRoleGiftById(gift.id);
			if (rgv != null && rgv.getCount() != 0) {
				count = rgv.getCount();
			}

			dicname.setText(gift.name + "(拥有" + count + ")" + "(需要" + gift.needzuanshi
					+ "颗水晶)");

			buyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GiftVO gv = (GiftVO) getItem(position);
					RoleGiftVO rgv = rolevo.getRoleGiftById(gv.id);
					if (rolevo.getZuanshiCount() >= gv.needzuanshi) {
						application.getGirl(rolevo.getChapter() + 1);

						// Example: 10 crystals and a cost of 4 leave 6 crystals, and the owned
						// count of this gift rises by one.
						rolevo.setZuanshiCount(rolevo.getZuanshiCount() - gv.needzuanshi);
						rgv.setCount(rgv.getCount() + 1);
						dicname.setText(gv.name + "(拥有" + rgv.getCount() + ")"
								+ "(需要" + gv.needzuanshi + "颗水晶)");
						((TextView) findViewById(R.id.zuanshicount))
								.setText("水晶:" + rolevo.getZuanshiCount());

						Toast.makeText(MyLoveActivity.this, "兑换成功。",Toast.LENGTH_SHORT).show();
						giftadapter.notifyDataSetInvalidated();
					} else {
						myDialog = new CustomDialog(MyLoveActivity.this, 290,200, R.layout.messageconfirm, R.style.dialog);
						myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
						myDialog.show();
						((TextView) myDialog.findViewById(R.id.alert_title)).setText("水晶不足, 是否购买水晶?");
						((Button) myDialog.findViewById(R.id.alertbtn)).setVisibility(View.INVISIBLE);
						Button btn = (Button) myDialog.findViewById(R.id.rightbtn);
						btn.setText("购买");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OpenZuanshi();
								myDialog.dismiss();
							}
						});
						btn = (Button) myDialog.findViewById(R.id.leftbtn);
						btn.setText("取消");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
					}
				}
			});

			sendbutton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					/**
					 * 赠送逻辑
					 */
					GiftVO gv = (GiftVO) getItem(position);
					RoleGiftVO rgv = rolevo.getRoleGiftById(gv.id);
					// Sending needs at least one owned copy. Each send takes one copy and adds
					// gv.addfavor to the girl, and the crystal label is rewritten unchanged.
					if (rgv.getCount() > 0) {
						GirlVO lover = application.getGirl(rolevo.getChapter() + 1);

						lover.addFavor(gv.addfavor);
						rgv.setCount(rgv.getCount() - 1);
						dicname.setText(gv.name + "(拥有" + rgv.getCount() + ")"+ "(需要" + gv.needzuanshi + "颗水晶)");
						((TextView) findViewById(R.id.zuanshicount)).setText("水晶:" + rolevo.getZuanshiCount());

						Toast.makeText(MyLoveActivity.this, "赠送成功，" + lover.getName() + "好感度+" + gv.addfavor, Toast.LENGTH_SHORT).show();
						giftadapter.notifyDataSetInvalidated();
					} else {
						Toast.makeText(MyLoveActivity.this, "没有该物品",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Serves four lists from BaseData by menuType: 0 study categories, 1 work, 2 the studies of
	 * studyCategory, and any other value beds. getCount and getItem branch identically, so they
	 * always describe the same array.
	 */
	public class MenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		View view;
		int menuType = 0;
		int studyCategory = 0;

		public MenuAdapter(Context context, int _menuType, int _studyCategory) {
			mInflater = LayoutInflater.from(context);

			menuType = _menuType;
			studyCategory = _studyCategory;
		}

		@Override
		public int getCount() {
			 if (menuType == 0) {
			 return BaseData.chooseStudyData.length;
			 } else
			if (menuType == 1) {
			return BaseData.workData.length;
			} else if (menuType == 2) {
			return BaseData.studyData[studyCategory].length;
			}
			return BaseData.bedData.length;
		}

		@Override
		public Object getItem(int position) {
			 if (menuType == 0) {
			 return BaseData.chooseStudyData[position];
			 } else
			if (menuType == 1) {
			return BaseData.workData[position];
			} else if (menuType == 2) {
			return BaseData.studyData[studyCategory][position];
			}
			return BaseData.bedData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.choosemenuitem, parent, false);
			} else {
				view = convertView;
			}
			TextView tv0;
			TextView tv1;
			TextView tv2;
			TextView tv3;
			ImageView img;

			tv0 = (TextView) view.findViewById(R.id.nametext);
			tv1 = (TextView) view.findViewById(R.id.desc1);
			tv2 = (TextView) view.findViewById(R.id.desc2);
			tv3 = (TextView) view.findViewById(R.id.desc3);
			img = (ImageView) view.findViewById(R.id.ItemImageView);
			Object data = getItem(position);
			if (menuType == 0) {
				ChooseStudyData cData = (ChooseStudyData) data;
				tv0.setText(cData.name + "");
				tv1.setText("可获得属性");
				tv2.setText(cData.attName);
				tv3.setText("");
				// Category icons sit at consecutive ids from exercise01, so row 2 uses exercise01
				// + 2; work rows follow the same pattern from work01.
				img.setBackgroundResource(R.drawable.exercise01 + position);
			} else if (menuType == 1) {
				WorkData wData = (WorkData) data;
				tv0.setText(wData.name + "");

				// Same unlock rule as menuClick, so a row shows the lock art exactly when tapping
				// it would open UnLockActivity.
				if (!rolevo.check(wData.condition)
						&& !rolevo.getUnlock(0, position)) {
					tv1.setText("解锁条件");
					tv2.setText("全属性达到" + wData.condition);
					tv3.setText("点击购买解锁");
					img.setBackgroundResource(R.drawable.menulock);
				} else {
					tv1.setText("获得金币" + wData.money);
					tv2.setText("消耗体力－" + wData.needthew);
					tv3.setText("");
					img.setBackgroundResource(R.drawable.work01 + position);
				}
			} else if (menuType == 2) {
				StudyData sData = (StudyData) data;
				tv0.setText(sData.name + "");

				if (!rolevo.check(sData.condition)
						&& !rolevo.getUnlock(studyCategory + 1, position)) {
					tv1.setText("解锁条件");
					tv2.setText("全属性达到" + sData.condition);
					tv3.setText("点击购买解锁");
					img.setBackgroundResource(R.drawable.menulock);
				} else {
					// attName is indexed with addtype - 1, so addtype counts from 1.
					tv1.setText("可获得" + RoleVO.attName[sData.addtype - 1]
							+ sData.addvalue);
					tv2.setText("消耗体力－" + sData.needthew);
					tv3.setText("消耗金币－" + sData.needmoney);

					// desc3 copies desc2's colours so the gold-cost line matches the stamina line.
					tv3.setTextColor(tv2.getTextColors());

					// each study category has its own run of consecutive icon ids
					switch (studyCategory) {
					case 0:
						img.setBackgroundResource(R.drawable.study01
								+ position);
						break;
					case 1:
						img.setBackgroundResource(R.drawable.study04 + position);
						break;
					case 2:
						img.setBackgroundResource(R.drawable.study07 + position);
						break;
					case 3:
						img.setBackgroundResource(R.drawable.study10 + position);
						break;
					case 4:
						img.setBackgroundResource(R.drawable.study13 + position);
						break;
					}
				}
			}
			return view;
		}
	}

	/**
	 * Type 0 lists the role's in-progress missions and any other value the finished ones. Both
	 * lists are read live from rolevo on each call, so notifyDataSetChanged after a change is
	 * enough to show it.
	 */
	public class MissionAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectItem = -1;
		View view;
		int type = 0;
		TextView missionname;
		TextView missionstatus;
		ImageView missionhead;

		public MissionAdapter(Context context, int _type) {
			mInflater = LayoutInflater.from(context);
			type = _type;
		}

		@Override
		public int getCount() {
			return type == 0 ? rolevo.getMissionlistIng().size() : rolevo
					.getMissionlistFinish().size();
		}

		@Override
		public Object getItem(int position) {
			return type == 0 ? rolevo.getMissionlistIng().get(position)
					: rolevo.getMissionlistFinish().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.missionitem, parent, false);
			} else {
				view = convertView;
			}

			missionhead = (ImageView) view
					.findViewById(R.id.MissionHeadImageView);
			missionname = (TextView) view.findViewById(R.id.missionname);
			missionstatus = (TextView) view.findViewById(R.id.missionstatus);

			MissionVO mvo = (MissionVO) getItem(position);

			missionhead.setBackgroundResource(R.drawable.head1
					+ mvo.getHeadid() - 1);
			missionname.setText(mvo.getName());

			// This relies on the status constants being ordered: up to Status_Get reads as not
			// done, Status_Finish as done, and anything higher as ended.
			if (mvo.getStatus() <= MissionVO.Status_Get) {
				missionstatus.setText("未完成");
			} else if (mvo.getStatus() == MissionVO.Status_Finish) {
				missionstatus.setText("已完成");
			} else {
				missionstatus.setText("已结束");
			}

			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Always 15 cells, 3 by 5. Positions below the item count hold items, those below maxitemcount
	 * are empty slots, and the rest are locked; getItem builds placeholder ItemVOs for the last
	 * two kinds. Example: 2 items and 6 slots give items in cells 0 to 1, empty cells 2 to 5 and
	 * locked cells 6 to 14.
	 */
	public class MyChestAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		View view;
		ImageView imageView0;

		public MyChestAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return 3 * 5;
		}

		@Override
		public Object getItem(int pos) {
			ItemVO item;
			if (pos < rolevo.getItemList().size()) {
				item = rolevo.getItemList().get(pos);
			} else if (pos < rolevo.getMaxitemcount()) {
				item = new ItemVO();
				item.setEmpty(true);
			} else {
				item = new ItemVO();
				item.setLocked(true);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.mychestitem, parent, false);
			} else {
				view = convertView;
			}

			ItemVO item = (ItemVO) getItem(position);
			imageView0 = (ImageView) view
					.findViewById(R.id.ItemImageView);
			if (item.getLocked())
				imageView0.setBackgroundResource(R.drawable.itemlock);
			else if (item.getEmpty()) {
				imageView0.setBackgroundResource(R.drawable.item00);
			} else {
				imageView0.setBackgroundResource(item.type + 2130837615);
			}

			return view;
		}
	}

	/**
	 * One row per BaseData.bedData entry, with the image at bed01 + position. The row's button
	 * calls relax(position), so the row index is the bed index.
	 */
	public class RelaxAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		View view;

		TextView bedName;
		TextView bedDesc;
		TextView bedPrice;
		ImageView bedImageView;
		Button bedButton;

		public RelaxAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return BaseData.bedData.length;
		}

		@Override
		public Object getItem(int position) {
			return BaseData.bedData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.relaxbed, parent, false);
			} else {
				view = convertView;
			}
			bedName = (TextView) view.findViewById(R.id.bedname);
			bedDesc = (TextView) view.findViewById(R.id.beddesc);
			bedPrice = (TextView) view.findViewById(R.id.bedprice);
			bedImageView = (ImageView) view.findViewById(R.id.bedImageView);
			bedButton = (Button) view.findViewById(R.id.bedButton);

			BedVO bedvo = (BedVO) getItem(position);
			bedName.setText(bedvo.getName());
			bedDesc.setText(bedvo.getDesc());
			bedPrice.setText(bedvo.getPricedesc());

			bedImageView.setBackgroundResource(R.drawable.bed01 + position);
			bedButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					relax(position);
				}
			});
			return view;
		}
	}

	/**
	 * One row per item type, BaseData.ItemCount rows in all, each offering the next star level of
	 * its type. Row p is type p + 1, looked up as the key "type_star" in baseitemlist. An unowned
	 * type offers star 1, an owned one below 9 offers star + 1, and star 9 keeps offering star 9.
	 * Example: owning type 2 at star 3 makes row 1 offer key 2_4.
	 */
	public class ShopAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectItem = -1;
		View view;
		Context context;

		TextView itemname;
		ImageView itemimage;
		TextView itemprice;
		TextView itemdesc;
		Button buyBtn;

		public ShopAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return BaseData.ItemCount;
		}

		@Override
		public Object getItem(int position) {
			ItemVO item = null;
			ItemVO item2 = rolevo.getRoleItem(position + 1);
			if (item2 == null) {
				item = BaseData.baseitemlist.get((position + 1) + "_1");
			} else if (item2.star < 9) {
				item = BaseData.baseitemlist.get((position + 1) + "_"
						+ (item2.star + 1));
			} else {
				item = BaseData.baseitemlist.get((position + 1) + "_9");
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.shopitem, parent, false);
			} else {
				view = convertView;
			}

			itemname = (TextView) view.findViewById(R.id.itemname);
			itemimage = (ImageView) view
					.findViewById(R.id.ItemImageView);
			itemprice = (TextView) view.findViewById(R.id.itemprice);
			itemdesc = (TextView) view.findViewById(R.id.itemdesc);
			buyBtn = (Button) view.findViewById(R.id.buyBtn);

			ItemVO item = (ItemVO) getItem(position);

			int imgid = 2130837615 + item.type;
			// EffectName is indexed with addtype - 1. The price text is the number followed by
			// PriceName1 for pricetype 1 and PriceName2 for any other.
			CharSequence desc = BaseData.EffectName[item.addtype - 1] + " + "
					+ item.addvalue + "%";
			CharSequence name = item.name;
			CharSequence price = item.price
					+ (item.pricetype == 1 ? BaseData.PriceName1
							: BaseData.PriceName2);

			itemimage.setBackgroundResource(imgid);
			itemname.setText(name);
			itemprice.setText(price);
			itemdesc.setText(desc);

			if (position == selectItem) {
				view.setBackgroundColor(Color.TRANSPARENT);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}

			// The buy button sets curItem itself, so buying works without selecting the row first.
			// Confirming runs ShopBuy, which re-checks space, ownership and gold.
			buyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (leaderRelativeLayout.addLeadStep()) {
						curItem = (ItemVO) shopadapter.getItem(position);
						myDialog = new CustomDialog(context, 290, 200,
								R.layout.messageconfirm, R.style.dialog);

						myDialog.getWindow().setBackgroundDrawableResource(
								R.drawable.home16);
						myDialog.show();
						((TextView) myDialog.findViewById(R.id.alert_title))
								.setText("花费" + curItem.price + "金币购买此物品\n是否购买？");
						Button btn = (Button) myDialog.findViewById(R.id.alertbtn);
						btn.setVisibility(View.INVISIBLE);
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						btn = (Button) myDialog.findViewById(R.id.rightbtn);
						btn.setText("购买");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShopBuy();
								myDialog.dismiss();
							}
						});
						btn = (Button) myDialog.findViewById(R.id.leftbtn);
						btn.setText("取消");
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});

						// Until the leader guide is finished, the cancel button is hidden, leaving
						// buying as the only way out of this dialog.
						if (rolevo.getLeaderFinish() != 1) {
							btn.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
}

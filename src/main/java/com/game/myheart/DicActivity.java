/*
 * Shows the player's dics in three lists split by dic type, with one list visible at a time, and
 * lets the player unlock, send or read each dic. Each DicAdapter copies the dics of its type from
 * BaseData.diclist and reads each dic's status from the RoleVO held by the application, so changes
 * made through the dialogs are written to that role object. Unlocking spends letters, buying
 * letters spends gold, and sending adds favor; after each change the adapter is told to redraw and
 * the letter counter is refreshed. A dic only opens in LetterActivity once its status is 2.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.myheart.views.CustomDialog;
import com.game.vo.BaseData;
import com.game.vo.DicVO;
import com.game.vo.RoleDicVO;
import com.game.vo.RoleVO;

import java.util.ArrayList;
import java.util.List;

public class DicActivity extends Activity{
	
	/**
	 * Activity reference for Toasts and dialogs built inside the adapter and anonymous listeners,
	 * where this would mean the inner object.
	 */
	DicActivity self;
	MyLoveApplication application;
	RoleVO rolevo;
	
	ListView listview1;
	ListView listview2;
	ListView listview3;
	
	DicAdapter adapter1;
	DicAdapter adapter2;
	DicAdapter adapter3;
	
	/**
	 * Shows the role's letter count; it is written in onCreate and again after each purchase or
	 * unlock so it stays in step with rolevo.
	 */
	TextView letters;
	
	RelativeLayout dicRL;
	
	
	/**
	 * Takes a View so it can serve as a click handler; shows the type-1 list and hides the others,
	 * and the two methods below do the same for types 2 and 3.
	 */
	public void ChooseDicType1(View v){
		listview1.setVisibility(View.VISIBLE);
		listview2.setVisibility(View.INVISIBLE);
		listview3.setVisibility(View.INVISIBLE);
	}
	
	public void ChooseDicType2(View v){
		listview1.setVisibility(View.INVISIBLE);
		listview2.setVisibility(View.VISIBLE);
		listview3.setVisibility(View.INVISIBLE);
	}
	
	public void ChooseDicType3(View v){
		listview1.setVisibility(View.INVISIBLE);
		listview2.setVisibility(View.INVISIBLE);
		listview3.setVisibility(View.VISIBLE);
	}
	
	// Dic status: 0 = locked, 1 = unlocked, 2 = sent
	protected void LookDic(DicVO dicvo){
		// Looks up the role's own record for this dic and only starts LetterActivity, passing the
		// dic id under the key dicid, when the status is past 1; lower statuses just show a
		// message.
		RoleDicVO roledicvo = rolevo.getRoleDicById(dicvo.getId());
		if(roledicvo.getStatus()==0){
			Toast.makeText(self, "此宝典未解锁。", Toast.LENGTH_SHORT).show();
		}else if(roledicvo.getStatus()==1){
			Toast.makeText(self, "此宝典未赠送。", Toast.LENGTH_SHORT).show();
		}else{
			Intent myintent=new Intent();
			myintent.setClass(this, LetterActivity.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("dicid", dicvo.getId());
			myintent.putExtras(bundle);
			startActivity(myintent);
		}
	}
	
	public void backToHome(View v){
		finish();
	}
	
	/**
	 * Shared by buyLetter, unlock and send: each replaces it with a new dialog, and the button
	 * handlers dismiss whatever dialog it holds at click time.
	 */
	CustomDialog myDialog = null;
	
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Title and fullscreen flags are set before setContentView, which Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
		this.setContentView(R.layout.dicactivity);
		
		self = this;
		
		application = (MyLoveApplication) getApplication();
		// The role is taken from the application rather than built here, so status, letter and
		// gold changes on this screen go to that object.
		rolevo = application.getRole();
		
		listview1 = (ListView) findViewById(R.id.dicListView1);
		adapter1 = new DicAdapter(this,1);
		
		listview1.setAdapter(adapter1);
		listview1.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
                    // Records the tapped row and invalidates the list before opening the dic; only
                    // list 1 has an item listener, and the other lists react through each row's
                    // own buttons and background.
                    adapter1.setSelectItem(position);
                    adapter1.notifyDataSetInvalidated();
                    DicVO dicvo = (DicVO) adapter1.getItem(position);
                    if(dicvo!=null){
                    	LookDic(dicvo);
                    }
            }
		});
		
		listview2 = (ListView) findViewById(R.id.dicListView2);
		adapter2 = new DicAdapter(this,2);
		listview2.setAdapter(adapter2);
		// Lists 2 and 3 start hidden so the screen opens on type 1.
		listview2.setVisibility(View.INVISIBLE);

		listview3 = (ListView) findViewById(R.id.dicListView3);
		adapter3 = new DicAdapter(this,3);
		listview3.setAdapter(adapter3);
		listview3.setVisibility(View.INVISIBLE);
		
		letters = (TextView) findViewById(R.id.letters);
		letters.setText(""+rolevo.getLetterCount());
		dicRL=(RelativeLayout) findViewById(R.id.dic);
	}
	
	/**
	 * Backs one ListView with the dics of a single type and wires each row's buttons to the
	 * unlock, send and buy dialogs.
	 */
	public class DicAdapter extends BaseAdapter{  
        int type;  
        private LayoutInflater mInflater;  
        private int selectItem = -1;
        List<DicVO> diclist = new ArrayList<DicVO>();
        /**
         * Lets listeners created in getView pass this adapter to unlock and send, which call
         * notifyDataSetChanged on it.
         */
        DicAdapter adapterself;
  
        public void setSelectItem(int selectItem) {  
            this.selectItem = selectItem;  
        }  
        public DicAdapter(Context context, int type) {  
            this.mInflater = LayoutInflater.from(context);  
            this.type = type;
            adapterself=this;
            diclist = new ArrayList<DicVO>();
    		// Keeps the order of BaseData.diclist; for example an adapter built with type 2 holds
    		// only the dics whose getType() is 2.
    		for(DicVO dicvo:BaseData.diclist){
    			if(dicvo.getType()==type){
    				diclist.add(dicvo);
    			}
    		}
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
        
        /**
         * Scratch references reassigned on every getView call; the listeners capture position, not
         * these fields.
         */
        ImageView dicitembg;
        TextView dicname;
        ImageButton unlockButton;
        Button sendbutton; 
        
        View view;
        
        @Override  
        public View getView(final int position, View convertView, ViewGroup parent) {  
        	// Reuses a recycled row when the list offers one, so the listeners below are set again
        	// each time to bind the row to its current position.
        	if (convertView == null) { 
            	view = mInflater.inflate(R.layout.dicitem, parent, false); 
            } else {  
            	view = convertView;    
            }  
        	
    		DicVO dicvo=(DicVO) this.getItem(position);
        	
        	dicitembg=(ImageView) view.findViewById(R.id.dicitembg);
        	dicname=(TextView) view.findViewById(R.id.dicnameView);
        	unlockButton=(ImageButton) view.findViewById(R.id.dicunlockButton);
        	sendbutton = (Button) view.findViewById(R.id.dicsendbutton);

    		dicname.setText(dicvo.getTitle()+"("+dicvo.getNeedletter()+"本情书)");
    		RoleDicVO roledicvo = rolevo.getRoleDicById(dicvo.getId());
    		  		
    		// A missing role record counts as locked: null or status 0 shows the unlock button, 1
    		// shows the send button, and 2 hides both.
    		if(roledicvo==null||roledicvo.getStatus()==0){
            	unlockButton.setVisibility(View.VISIBLE);
            	sendbutton.setVisibility(View.INVISIBLE);
            }else if(roledicvo.getStatus()==1){
            	unlockButton.setVisibility(View.INVISIBLE);
            	sendbutton.setVisibility(View.VISIBLE);
    		}else{
            	unlockButton.setVisibility(View.INVISIBLE);
            	sendbutton.setVisibility(View.INVISIBLE);
    		}
    		
            unlockButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	unlock(adapterself,position);
                }
            });
            
            sendbutton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	send(adapterself,position);
                }
            });
            
        	// Tapping the row background opens the unlock dialog for locked dics and otherwise
        	// goes through LookDic, which decides between a message and the letter screen.
        	dicitembg.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
            		DicVO dicvo=(DicVO) getItem(position);
            		RoleDicVO roledicvo = rolevo.getRoleDicById(dicvo.getId());
            		if(dicvo!=null){
            			if(roledicvo==null||roledicvo.getStatus()==0){
            				unlock(adapterself,position);
            			}else{
            				LookDic(dicvo);
            			}
                    }
                }
            });
            
            return view;  
        }  
        
        protected void buyLetter(){
        	
            // Dialog for buying letters at 10000 gold each, with the count field starting at 1.
            myDialog = new CustomDialog(self, 290, 200, R.layout.messagebuy, R.style.dialog); 
    		myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
    		myDialog.show();
    		     		
    		Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
    		alertbtn.setVisibility(View.INVISIBLE);
    		final EditText edit = (EditText) myDialog.findViewById(R.id.buycounteditText);	
    		edit.setText("1");
    		
    		Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
    		rightbtn.setText("确定");
    		rightbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				String countString=edit.getText().toString();
    				// Accepts optional leading zeros then at most nine significant digits, so
    				// Integer.valueOf cannot overflow; 0, empty text and signs are rejected. For
    				// example 003 passes and parses to 3.
    				if(!countString.matches("0*[1-9][0-9]{0,8}")){
    					Toast.makeText(self, "请输入购买数量。", Toast.LENGTH_SHORT).show();
    				}else{
    					int count = Integer.valueOf(countString);
    					// With count at most 100 the cost is at most 1000000 gold; buying 3 needs
    					// 30000, and if gold is short the dialog stays open with a message.
    					if(count>100){
    						Toast.makeText(self, "一次不能超过100。", Toast.LENGTH_SHORT).show();
    					}else{
    						if(rolevo.getGold()<count*10000){
    							Toast.makeText(self, "金币不足。", Toast.LENGTH_SHORT).show();
    						}else{
    							rolevo.setGold(rolevo.getGold()-count*10000);
    							rolevo.addLetter(count);
    							// Refreshes the counter here because letters changed without any
    							// adapter redraw.
    							letters.setText(""+rolevo.getLetterCount());
    							Toast.makeText(self, "购买成功。", Toast.LENGTH_SHORT).show();
    							myDialog.dismiss();
    						}
    					}
    				}
    			}
    		});
    		Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
    		leftbtn.setText("取消");
    		leftbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				myDialog.dismiss();
    			}
    		});
        }
        
        protected void unlock(final DicAdapter aself, final int position){
    		// The role record is read when the dialog opens, but its status is checked again at
    		// click time so a dic already unlocked is not charged twice.
    		final DicVO dicvo=(DicVO) this.getItem(position);	
    		final RoleDicVO roledicvo = rolevo.getRoleDicById(dicvo.getId());
        	myDialog = new CustomDialog(self, 290, 200, R.layout.messageconfirm, R.style.dialog); 
    		myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
    		myDialog.show();
    		TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
    		alert_title.setText("是否解锁此宝典?\n(消耗"+dicvo.getNeedletter()+"本情书)");
    		Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
    		alertbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				myDialog.dismiss();
    			}
    		});
    		Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
    		rightbtn.setText("确定");
    		rightbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				if(roledicvo.getStatus()>=1){
    					Toast.makeText(self, "此宝典已解锁。", Toast.LENGTH_SHORT).show();
    				}else{
    					// Example: a dic needing 5 letters with 7 on hand leaves 2 letters and
    					// moves status to 1; with 4 on hand nothing changes.
    					if(rolevo.getLetterCount()<dicvo.getNeedletter()){
        					Toast.makeText(self, "情书不足。", Toast.LENGTH_SHORT).show();
        				}else{
        					rolevo.addLetter(-1*dicvo.getNeedletter());
        					roledicvo.setStatus(1);
        					letters.setText(""+rolevo.getLetterCount());
        					myDialog.dismiss();
        					// Redraws the rows so this dic shows the send button instead of
        					// unlock.
        					aself.notifyDataSetChanged();
        				}
    				}

    			}
    		});
    		Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
    		// The left button closes this dialog and opens the purchase dialog, which then takes
    		// over myDialog.
    		leftbtn.setText("购买情书");
    		leftbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				myDialog.dismiss();
    				buyLetter();
    			}
    		});
    		
        }
        
        protected void send(final DicAdapter aself, final int position){
        	final DicVO dicvo=(DicVO) this.getItem(position);	
    		final RoleDicVO roledicvo = rolevo.getRoleDicById(dicvo.getId());
    		
            myDialog = new CustomDialog(self, 290, 200, R.layout.messageconfirm, R.style.dialog); 
    		myDialog.getWindow().setBackgroundDrawableResource(R.drawable.home16);
    		myDialog.show();
    		TextView alert_title = (TextView) myDialog.findViewById(R.id.alert_title);
    		alert_title.setText("是否赠送此宝典？");
    		Button alertbtn = (Button) myDialog.findViewById(R.id.alertbtn);
    		alertbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				myDialog.dismiss();
    			}
    		});
    		Button rightbtn = (Button) myDialog.findViewById(R.id.rightbtn);
    		rightbtn.setText("赠送");
    		rightbtn.setOnClickListener(new Button.OnClickListener() {
    			@Override
    			public void onClick(View v) { 	
    				// Only status 1 can be sent; sending sets status 2 and adds the dic's favor to
    				// the object application.getGirl returns for rolevo.getChapter()+1.
    				if(roledicvo.getStatus()==0){
    					Toast.makeText(self, "此宝典未解锁。", Toast.LENGTH_SHORT).show();
    				}else if(roledicvo.getStatus()==2){
    					Toast.makeText(self, "此宝典已赠送。", Toast.LENGTH_SHORT).show();
    				}else{
    					roledicvo.setStatus(2);
    					application.getGirl(rolevo.getChapter()+1).addFavor(dicvo.getAddFavor());
    					Toast.makeText(self, "使用成功，好感度增加"+dicvo.getAddFavor(), Toast.LENGTH_SHORT).show();
    					myDialog.dismiss();
    					// Redraw hides both buttons for this row now that its status is 2.
    					aself.notifyDataSetChanged();
    				}
    			}
    		});
    		Button leftbtn = (Button) myDialog.findViewById(R.id.leftbtn);
    		// Hidden so the send dialog offers only the alert button and the send button.
    		leftbtn.setVisibility(View.INVISIBLE);
        }

    }
	
}

/*
 * Item shop paid in gold. For each item type, a list shows the next star level the role can buy.
 * Tapping a row swaps the list for a detail panel, where ShopBuy charges gold and adds the item to
 * the role. ShopAdapter computes each row from the role's owned items at draw time, so after a
 * purchase notifyDataSetChanged moves that row on to the following level. OpenShop2 opens
 * Shop2Activity for buying gold with real money.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.vo.BaseData;
import com.game.vo.ItemVO;
import com.game.vo.RoleVO;

public class ShopActivity extends Activity{

	MyLoveApplication application;
	
	TextView moneyTextView1;
	TextView moneyTextView2;
	
	RelativeLayout shoplistlayout;
	LinearLayout shopbuylayout;

	RoleVO rolevo;
	
	ShopActivity self;
	
	
	ShopAdapter shopAdapter;
	/**
	 * Item shown in the detail panel. It is set on each row tap and read by ShopBuy, and is null
	 * when the tapped row has no base item.
	 */
	ItemVO curItem;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.shopactivity);
		self = this;

		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		shoplistlayout = (RelativeLayout)findViewById(R.id.shoplistlayout);
		shopbuylayout = (LinearLayout)findViewById(R.id.shopbuylayout);
		

		shoplistlayout.setVisibility(View.VISIBLE);
		shopbuylayout.setVisibility(View.INVISIBLE);
		
		moneyTextView1 = (TextView)findViewById(R.id.MoneyTextView1);
		moneyTextView2 = (TextView)findViewById(R.id.MoneyTextView2);

		moneyTextView1.setText(""+rolevo.getGold());
		moneyTextView2.setText(""+rolevo.getGold());
		
		ListView listView1 = (ListView)findViewById(R.id.listView1);
		shopAdapter = new ShopAdapter(this);
		listView1.setAdapter(shopAdapter);
		//注册监听
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View v,int position,
					long id){
				shopAdapter.setSelectItem(position);
				shopAdapter.notifyDataSetInvalidated();
				
				// Asks the adapter again rather than keeping an earlier result, so the item
				// reflects the role's current star level for that type.
				curItem = (ItemVO)shopAdapter.getItem(position);
				
				// A null item leaves the list in place and a toast says there is no such item.
				if(curItem!=null){
					ImageView curimageView = (ImageView)findViewById(R.id.ItemImageView2);
					// 物品图片资源按类型偏移
					curimageView.setBackgroundResource(2130837615+curItem.type);
					TextView curtextView = (TextView)findViewById(R.id.ItemTextView);
					curtextView.setText(curItem.desc);
					shoplistlayout.setVisibility(View.INVISIBLE);
					shopbuylayout.setVisibility(View.VISIBLE);
				}else{
		   			Toast.makeText(ShopActivity.this,"无此物品!",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}
	
	public void backToHome(View view) {		
		finish();
    }
	

	public void ShopBuy(View view) {
		if(curItem!=null){
			// A new type needs a free slot: if the role owns none of this type and its item list
			// is already at getMaxitemcount, the buy stops. It also stops if the role owns this
			// type at the same or a higher star, since the row only offers a level above the owned
			// one.
			ItemVO ownedItem = rolevo.getRoleItem(curItem.type);
			if(ownedItem==null && rolevo.getMaxitemcount()==rolevo.getItemList().size()){
				Toast.makeText(ShopActivity.this,"储藏空间不足!",Toast.LENGTH_SHORT).show();
				return;
			}else if(ownedItem!=null && ownedItem.star>=curItem.star){
				Toast.makeText(ShopActivity.this,"已有此物品!",Toast.LENGTH_SHORT).show();
				return;
			}
			// pricetype 1 is paid in gold and checked against the role's balance. Any pricetype
			// other than 1 or 2 changes nothing here beyond the final refresh.
			if(curItem.pricetype==1){
				if(rolevo.getGold()<curItem.price){
					Toast.makeText(ShopActivity.this,"金币不足!",Toast.LENGTH_SHORT).show();
				}else{
					// Adds the item before taking the price, then refreshes both gold labels. For
					// example, with 500 gold and a price of 300 the labels show 200.
					rolevo.addItem(curItem);
					rolevo.addGold(-curItem.price);
			   		Toast.makeText(ShopActivity.this,"购买成功!",Toast.LENGTH_SHORT).show();
			   		moneyTextView1.setText(""+rolevo.getGold());
			   		moneyTextView2.setText(""+rolevo.getGold());
					shopbuylayout.setVisibility(View.INVISIBLE);
					shoplistlayout.setVisibility(View.VISIBLE);
				}
			}else if(curItem.pricetype==2){
		   		Toast.makeText(ShopActivity.this,"高级货币还未处理!",Toast.LENGTH_SHORT).show();
				
			}
		}else{
			Toast.makeText(ShopActivity.this,"无此物品!",Toast.LENGTH_SHORT).show();
		}
		// Reached after every outcome except the two early returns, so a bought row is redrawn at
		// its next star level.
		shopAdapter.notifyDataSetChanged();
	}
	
    public void CloseBuy(View view) {		
   		shopbuylayout.setVisibility(View.INVISIBLE);
		shoplistlayout.setVisibility(View.VISIBLE);
    }
    public void OpenShop2(View view) {		
    	Intent intent = new Intent();
        intent.setClass(ShopActivity.this, Shop2Activity.class);
        //创建他的附加数据intent
        Bundle bundle = new Bundle(); 
        // Gold bought there is added to the shared role object. The labels here show it only when
        // they are next set, in onCreate or after a purchase.
        bundle.putInt("flag", 1);
        intent.putExtras(bundle);//附加进去
        //启动activity 
        startActivityForResult(intent, 1);
	}

    @Override
    protected void onPause() {
            super.onPause();
            System.out.println("mainmenu onPause");
    }
    
    
    @Override
    protected void onResume() {
            super.onResume();
            System.out.println("mainmenu onResume");
    }
    
	

    public class ShopAdapter extends BaseAdapter {
            private LayoutInflater mInflater;
            /**
             * Row index last tapped, -1 until a row is tapped.
             */
            private int selectItem = -1;
            /**
             * Views of the row being drawn, reused from one getView call to the next.
             */
            View view;
            TextView itemname;
            ImageView itemimage;
            TextView itemprice;
            TextView itemdesc;
            /**
             * 初始化所需变量
             * @param context
             */
            public ShopAdapter(Context context) {
                    mInflater = LayoutInflater.from(context);
            }
            
            /**
             * One row per item type; row p shows type p+1.
             */
            public int getCount() {
            	return BaseData.ItemCount;
            }
            
            /**
             * Builds the key "type_star" for type position+1. The star is level 1 if the type is
             * not owned, the owned star plus one while it is below 9, and 9 from then on. For
             * position 2 with an owned star of 4 the key is "3_5"; if that type is not owned it is
             * "3_1".
             */
            public Object getItem(int position) {
            	ItemVO ownedItem = rolevo.getRoleItem(position+1);
                if(ownedItem==null){
                	return BaseData.baseitemlist.get((position+1)+"_"+1);
                }
                if(ownedItem.star<9){
                	return BaseData.baseitemlist.get((position+1)+"_"+(ownedItem.star+1));
                }else{
                	return BaseData.baseitemlist.get((position+1)+"_"+9);
                }
            }
            
            public long getItemId(int position) {
                return position;
            }
            
            /**
             * 处理每一项数据
             */
            public View getView(int position, View convertView, ViewGroup parent) {
                    // convertView is a recycled row; inflating only when it is null avoids
                    // creating a view for every row while scrolling.
                    if (convertView == null) {
                            //使用自定义的shopitem作为Layout
                            view = mInflater.inflate(R.layout.shopitem, parent, false);
                    } else {
                            view = convertView;
                    }
                    //初始化显示的数据
                    
                    itemname = (TextView) view.findViewById(R.id.itemname);
                    itemimage = (ImageView) view.findViewById(R.id.ItemImageView);
                    itemprice = (TextView) view.findViewById(R.id.itemprice);
                    itemdesc = (TextView) view.findViewById(R.id.itemdesc);
                    
                    // Uses the same getItem as the click handler, so each row shows the level a
                    // tap would offer.
                    ItemVO ivo = (ItemVO) getItem(position);
                    int picture = 2130837615+ivo.type;
                    // addtype starts at 1, so addtype 1 with addvalue 5 reads EffectName[0]
                    // followed by " + 5%".
                    String desc = BaseData.EffectName[ivo.addtype-1]+" + "+ivo.addvalue +"%";
                    String name = ivo.name;
                    // Appends PriceName1 for pricetype 1 and PriceName2 for any other value.
                    String price = ""+ivo.price+(ivo.pricetype==1?BaseData.PriceName1:BaseData.PriceName2);
                    itemimage.setBackgroundResource(picture);
                    itemname.setText(name);
                    itemprice.setText(price);
                    itemdesc.setText(desc);
                    
                    if(position == selectItem){
                            view.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                            view.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return view;
            }
            
            public void setSelectItem(int selectItem) {
                    this.selectItem = selectItem;
            }
    }
    
    
    
}

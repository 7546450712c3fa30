/*
 * Shows three values of a RoleVO in the inflated dateinfo layout. setRoleVO stores the role and
 * fills the views at once, and later refreshData calls re-read the same object.
 */
package com.game.myheart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.R;
import com.game.vo.RoleVO;

public class DateLinearLayout extends RelativeLayout{

	RoleVO rolevo;
	TextView datetextview;
	TextView weathertextview;
	TextView lucktextview;
	
	public DateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view=factory.inflate(R.layout.dateinfo, null);
		this.addView(view);
		
		datetextview=(TextView)this.findViewById(R.id.TextView_date);
		weathertextview=(TextView)this.findViewById(R.id.TextView_weather);
		lucktextview=(TextView)this.findViewById(R.id.TextView_luck);
	}
	
	/**
	 * Needs setRoleVO to have run first, since rolevo is dereferenced here. Appending an empty
	 * string turns each value into its text form; the third view is filled from getGold().
	 */
	public void refreshData(){
		//日期
		datetextview.setText(rolevo.getCurDate()+"");
		
		weathertextview.setText(rolevo.getCurThew()+"");
		lucktextview.setText(rolevo.getGold()+"");
	}

	public void setRoleVO(RoleVO _rolevo){
		this.rolevo = _rolevo;
		refreshData();
	}
}

/*
 * Shows five role stats, each as a bar image whose width scales with the value and a label that
 * adds any percentage bonus. The constructor inflates the roledetail layout and looks up the
 * views, and setRoleVO stores the RoleVO and fills the views through refreshData.
 */
package com.game.myheart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.vo.RoleVO;

public class RoleDetailRelativeLayout extends RelativeLayout {
	/**
	 * The full bar width in dip, reached at a stat of 300 or more.
	 */
	final public int maxwidth = 60;

	ImageView colorImg;
	ImageView talentImg;
	ImageView characterImg;
	ImageView neatImg;
	ImageView emotionalImg;

	TextView color;
	TextView talent;
	TextView character;
	TextView neat;
	TextView emotional;

	Context context;
	RoleVO rolevo;
	public RoleDetailRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.roledetail, null);

		addView(layout);

		colorImg = (ImageView) findViewById(R.id.ColorImage);
		talentImg = (ImageView) findViewById(R.id.TalentImage);
		characterImg = (ImageView) findViewById(R.id.CharacterImage);
		neatImg = (ImageView) findViewById(R.id.NeatImage);
		emotionalImg = (ImageView) findViewById(R.id.EmotionalImage);
		
		color = (TextView) findViewById(R.id.Color);
		talent = (TextView) findViewById(R.id.Talent);
		character = (TextView) findViewById(R.id.Character);
		neat = (TextView) findViewById(R.id.Neat);
		emotional = (TextView) findViewById(R.id.Emotional);
	}
	/**
	 * Needs rolevo to have been set by setRoleVO. Each width is the stat capped at 300, times the
	 * full width in pixels, divided by 300; the multiplication comes first so integer division
	 * keeps precision. For example, a stat of 150 with a full width of 120 px gives 150*120/300 =
	 * 60 px.
	 */
	public void refreshData(){
		colorImg.getLayoutParams().width = Math.min(rolevo.getColor(), 300)
				* DisplayUtil.dip2px(context, maxwidth) / 300;
		talentImg.getLayoutParams().width = Math.min(rolevo.getTalent(), 300)
				* DisplayUtil.dip2px(context, maxwidth) / 300;
		characterImg.getLayoutParams().width = Math
				.min(rolevo.getCharacter(), 300)
				* DisplayUtil.dip2px(context, maxwidth) / 300;
		neatImg.getLayoutParams().width = Math.min(rolevo.getNeat(), 300)
				* DisplayUtil.dip2px(context, maxwidth) / 300;
		emotionalImg.getLayoutParams().width = Math.min(rolevo.getEmotional(),
				300)
				* DisplayUtil.dip2px(context, maxwidth) / 300;

		// A positive add value is a percentage bonus shown after the value and truncated by
		// integer division, so color 80 with coloradd 25 shows "80(+20)". Zero or a negative value
		// shows just the stat.
		if(rolevo.getColoradd()>0){
			color.setText(rolevo.getColor()+"(+"+rolevo.getColor()*rolevo.getColoradd()/100+")");
		}else{
			color.setText(""+rolevo.getColor());
		}
		if(rolevo.getTalentadd()>0){
			talent.setText(rolevo.getTalent()+"(+"+rolevo.getTalent()*rolevo.getTalentadd()/100+")");
		}else{
			talent.setText(""+rolevo.getTalent());
		}
		if(rolevo.getCharacteradd()>0){
			character.setText(rolevo.getCharacter()+"(+"+rolevo.getCharacter()*rolevo.getCharacteradd()/100+")");
		}else{
			character.setText(""+rolevo.getCharacter());
		}
		if(rolevo.getNeatadd()>0){
			neat.setText(rolevo.getNeat()+"(+"+rolevo.getNeat()*rolevo.getNeatadd()/100+")");
		}else{
			neat.setText(""+rolevo.getNeat());
		}
		if(rolevo.getEmotionaladd()>0){
			emotional.setText(rolevo.getEmotional()+"(+"+rolevo.getEmotional()*rolevo.getEmotionaladd()/100+")");
		}else{
			emotional.setText(""+rolevo.getEmotional());
		}
		
	}
	public void setRoleVO(RoleVO rolevo){
		this.rolevo = rolevo;
		refreshData();
	}

}

/*
 * Shows the guide pages as a swipeable pager over three images, with a row of dots below it. There
 * is one dot per image, and only the dot for the current page is enabled; it is refreshed on every
 * page selection.
 */
package com.drabelix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.drabelix.adapters.SpalashViewpagerAdapter;
import com.drabelix.utils.CommonTools;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class SpalashActivity extends BaseActivity {
	
	private ViewPager viewpager;
	private LinearLayout dotlayout;
	/**
	 * Holds one drawable id per guide page; its size sets how many dots initDot creates.
	 */
	private List<Integer> imgList=new ArrayList<Integer>();
	private SpalashViewpagerAdapter adapter;
	
	@Override
	protected void initData() {
		imgList.add(R.drawable.guid_1);
		imgList.add(R.drawable.guid_2);
		imgList.add(R.drawable.guid_3);
		adapter=new SpalashViewpagerAdapter(this, imgList);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		
		//初始化小圆点
		initDot();
		
		// Runs once after the dots exist, so the first dot is lit before any swipe happens.
		updateDot();
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				updateDot();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * 初始化圆点
	 */
	private void initDot() {
		
		for(int i=0;i<imgList.size();i++){
			View view=new View(this);
			// Each dot is a 13dp square view with a 15dp left gap. It is drawn by selector_dot,
			// whose look follows the enabled state that updateDot sets.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(CommonTools.dip2px(this, 13), CommonTools.dip2px(this, 13));
			params.leftMargin=CommonTools.dip2px(this, 15);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			dotlayout.addView(view);
		}
	}

	/**
	 * 更新小圆点状态
	 */
	
	private void updateDot(){
		int currentPage=viewpager.getCurrentItem();
		for(int i=0;i<dotlayout.getChildCount();i++){
			// Only the dot matching the page index is enabled: on page 1 of 3, dot 1 is enabled
			// and dots 0 and 2 are disabled.
			dotlayout.getChildAt(i).setEnabled(i==currentPage);
		}
	}
	
	@Override
	protected void initID() {
		viewpager=(ViewPager)findViewById(R.id.viewpager_spalash);
		dotlayout=(LinearLayout)findViewById(R.id.ll_dotlayout);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_spalash);
	}
}

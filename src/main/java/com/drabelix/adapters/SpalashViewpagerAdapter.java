/*
 * Builds the pages of a ViewPager, one per drawable resource id in the list, each showing that
 * image as its background. Only the last page exposes a start button, which records the
 * first-launch flag in AnswerApplication.sp, opens MainActivity and finishes the hosting
 * SpalashActivity. instantiateItem returns the page View itself, which is why isViewFromObject
 * compares by identity and destroyItem can remove the object directly.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.drabelix.activity.MainActivity;
import com.drabelix.activity.SpalashActivity;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.List;

public class SpalashViewpagerAdapter extends PagerAdapter {

    
    private List<Integer> imgList = new ArrayList<Integer>();
    private Context context;
    

    public SpalashViewpagerAdapter(Context context, List<Integer> imgList) {

        super();
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {

        return imgList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View mview = View.inflate(context, R.layout.spalash_viewpager_item, null);
        ImageView img = (ImageView) mview.findViewById(R.id.img_spalash_background);
        Button btn_start = (Button) mview.findViewById(R.id.img_start);
        img.setBackgroundResource(imgList.get(position));
        // 只有最后一页显示开始按钮
        if(position == (imgList.size()-1)){
            // With three images, positions 0 and 1 get an invisible button and position 2 a
            // visible one; INVISIBLE still reserves the button's space, so every page lays out the
            // same.
            btn_start.setVisibility(View.VISIBLE);
            btn_start.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,MainActivity.class);
                    // The flag is committed before leaving the screen, and the cast below needs
                    // the adapter's context to be a SpalashActivity, otherwise a click throws
                    // ClassCastException.
                    AnswerApplication.sp.edit().putBoolean("isfirstinto",true).commit();
                    context.startActivity(intent);
                    ((SpalashActivity)context).finish();
                }
            });
        }else {
            btn_start.setVisibility(View.INVISIBLE);
            btn_start.setOnClickListener(null);
        }
        container.addView(mview);
        return mview;
    }

}

/*
 * Supplies an endless carousel of ad images. The pager sees a huge page count, and each position
 * maps onto the ad list by modulo. Pages are inflated on demand in instantiateItem, the view
 * itself serves as the page key, and destroyItem removes that view again.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabelix.afinal.bean.AdBean;
import com.drabelix.utils.InitImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynovex.answer.R;

import java.util.List;

/**
 * 首页广告轮播适配器(无限循环)
 */
public class MainViewpagerAdapter extends PagerAdapter {

    private Context context;
    private List<AdBean> adList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public MainViewpagerAdapter(Context context, List<AdBean> adList) {
        super();
        this.context = context;
        this.adList = adList;
        // The default_img drawable is handed to InitImageLoader to build the display options.
        options = InitImageLoader.iniLoader(context, R.drawable.default_img, imageLoader);
    }

    @Override
    public int getCount() {
        // 有广告时返回很大的数,实现无限循环
        return adList.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // This works because instantiateItem returns the inflated view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View mview = View.inflate(context, R.layout.main_viewpager_item, null);
        ImageView img = (ImageView) mview.findViewById(R.id.img_viewpager);
        // Modulo wraps the huge position onto the list: with 3 ads, position 7 shows ad 1 (7 % 3).
        // getCount is 0 for an empty list, so this never divides by zero.
        AdBean adBean = adList.get(position % adList.size());
        imageLoader.displayImage(adBean.getImage(), img, options);
        container.addView(mview);
        return mview;
    }
}

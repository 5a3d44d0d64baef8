/*
 * Builds Universal Image Loader display options. One placeholder resource is used for the loading,
 * empty-URI and failure states. Images are cached in memory and on disk, and EXIF orientation is
 * applied.
 */
package com.drabelix.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InitImageLoader {

    /**
     * 加载中、地址为空和加载失败时都显示 defaultResId
     */
    public static DisplayImageOptions iniLoader(Context context, int defaultResId, ImageLoader imageLoader) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}

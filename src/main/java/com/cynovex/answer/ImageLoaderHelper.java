/*
 * Initializes the shared Universal Image Loader singleton with the library's default
 * configuration, built from the given context.
 */
package com.cynovex.answer;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    public static void initImageLoader(Context ctx) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
    }
}

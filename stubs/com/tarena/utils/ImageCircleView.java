// Small working replacement for the tarena ImageCircleView (no registry serves it): a round
// ImageView, the project's RoundImageView under the name the layout uses. It starts without a
// drawable.
package com.tarena.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.drabelix.view.RoundImageView;

public class ImageCircleView extends RoundImageView {

    public ImageCircleView(Context context) {
        super(context);
    }

    public ImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

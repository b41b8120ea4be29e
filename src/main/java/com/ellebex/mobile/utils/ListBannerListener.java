/*
 * Callback that hands over a loaded banner together with an ImageView.
 */
package com.ellebex.mobile.utils;

import android.widget.ImageView;

import com.ellebex.mobile.model.Banner;

public interface ListBannerListener {

    public void onBannerLoaded(Banner b, ImageView imageView);
}

/*
 * Callback that BannerThread invokes with each banner as the rotation reaches it.
 */
package com.ellebex.mobile.utils;

import com.ellebex.mobile.model.Banner;

public interface BannerListener {

    public void onBannerLoaded(Banner b);
}

/*
 * Shared preference keys, a banner-click key and the banner rotation period.
 */
package com.ellebex.mobile.utils;

public interface Constants {

    public static final String PREFERENCES_NAME = "preferences";

    public static final String PREFERENCES_CATEGORIES = "categories";
    public static final String PREFERENCES_BANNERS = "banners";

    public static final String BANNER_CLICK = "banner_click";

    /**
     * BannerThread sleeps this many milliseconds per banner, so each banner shows for ten seconds.
     */
    public static final long BANNER_TIME = 10000;

}

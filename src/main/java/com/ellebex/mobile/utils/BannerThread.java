package com.ellebex.mobile.utils;

import android.util.Log;

import com.ellebex.mobile.model.Banner;

import java.util.ArrayList;

/**
 * Hands each parsed banner to the listener in turn, every BANNER_TIME milliseconds, while run is
 * true.
 */
public class BannerThread extends Thread {

    /**
     * Static, so all BannerThread instances share one rotation position.
     */
    private static int index = 0;
    private ArrayList<Banner> banners;
    private BannerListener bannerListener;
    private String bannerString;
    private volatile boolean run;

    public BannerThread(String bannerString, BannerListener bannerListener) {
        this.bannerString = bannerString;
        this.bannerListener = bannerListener;
        this.run = true;

        parseBanners();

    }

    public void stopBanners() {
        run = false;
    }

    public void startBanners() {
        this.run = true;
    }

    @Override
    public void run() {

        // The outer loop keeps the thread alive while stopped, so startBanners resumes the
        // rotation. An interrupt ends the thread.
        while (true) {
            if (banners != null && banners.size() > 0) {
                while (run) {
                    // The shared position may come from a longer list of another instance.
                    bannerListener.onBannerLoaded(banners.get(index % banners.size()));
                    try {
                        Thread.sleep(Constants.BANNER_TIME);
                    } catch (Exception e) {
                        Log.e("Exception: ", e.fillInStackTrace().toString());
                        return;
                    }
                    index++;
                    if (index >= banners.size()) {
                        index = 0;
                    }
                    Log.e("THREAD IND: ", Thread.currentThread().getName() + ", " + index);
                }

            }
            // While stopped or without banners, it waits here instead of spinning.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }

    }

    /**
     * Fields come in pairs split by ';', so "a;b;c;d" gives two banners; a null or empty string
     * gives none.
     */
    private void parseBanners() {
        banners = new ArrayList<>();
        if (bannerString != null) {
            String[] splitStr = bannerString.split(";");
            for (int i = 0; i + 1 < splitStr.length; i += 2) {
                banners.add(new Banner(splitStr[i], splitStr[i + 1]));
            }
        }
    }

}

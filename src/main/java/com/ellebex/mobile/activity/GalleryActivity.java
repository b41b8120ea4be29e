/*
 * Shows a swipeable gallery of images: onCreate splits the comma-separated name list from the
 * extras into slike and builds folder as the base address, then ImagesAdapter turns each page
 * position into one Glide load of folder plus that trimmed name. Both fields must be set before
 * the adapter is attached, since the pager reads getCount and instantiateItem from them.
 */
package com.ellebex.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ellebex.mobile.R;
import com.ellebex.mobile.rest.Endpoint;

public class GalleryActivity extends AppCompatActivity {
    private String[] slike;
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Bundle b = getIntent().getExtras();
        // split drops trailing empty pieces, so "a.jpg, b.jpg," gives two pages; the spaces kept
        // around names here are trimmed at load time.
        slike = b.getString("string slika").split(",");
        // 0: slike ponude (uid), 1: slike partnera (username)
        if (b.getInt("partner ili ponuda") == 0)
            folder = Endpoint.SITE_URL + "pnd/" + b.getString("partnerUsername ili ponudaID") + "/";
        else
            folder = Endpoint.SITE_URL + "res/partner/" + b.getString("partnerUsername ili ponudaID") + "/";

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagesAdapter());
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_image, container, false);
            ImageView image = view.findViewById(R.id.image);
            Glide
                    .with(GalleryActivity.this)
                    .load(folder + slike[position].trim())
                    .into(image);
            // The adapter adds the page to the container itself and returns the view as its key,
            // which isViewFromObject matches by identity and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return slike.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Walks a first-time visitor through four slide layouts in a pager. The next button pages forward
 * and, on the last slide, reads start and leaves, while skip leaves at once. Both ways out go
 * through launchSplashScreen, which records that the first launch is done before it opens the
 * splash screen and finishes.
 */
package com.ellebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellebex.mobile.R;
import com.ellebex.mobile.app.MyApplication;

public class WelcomeActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private Button btnSkip, btnNext;
    private final int[] layouts = {R.layout.welcome_slide1, R.layout.welcome_slide2,
            R.layout.welcome_slide3, R.layout.welcome_slide4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);

        viewPager.setAdapter(new SlidesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four layouts, position 3 shows start and positions 0 to 2 show next.
                btnNext.setText(position == layouts.length - 1 ? R.string.start : R.string.next);
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSplashScreen();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From slide 3, next is 4, which is not below the four layouts, so the splash
                // starts instead of paging.
                int next = viewPager.getCurrentItem() + 1;
                if (next < layouts.length)
                    viewPager.setCurrentItem(next);
                else
                    launchSplashScreen();
            }
        });
    }

    private void launchSplashScreen() {
        // The flag is stored before leaving, so skipping and finishing the slides count alike.
        MyApplication.getInstance().getPrefManager().setFirstTimeLaunch(false);
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }

    private class SlidesAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added by hand, because a
            // PagerAdapter must add its own page and return a key; the view itself is the key that
            // isViewFromObject matches.
            View view = getLayoutInflater().inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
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

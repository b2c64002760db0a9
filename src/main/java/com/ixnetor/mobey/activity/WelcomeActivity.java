/*
 * Shows the first-launch introduction: a ViewPager of four slide layouts with a row of dots
 * marking the current page. The pager adapter inflates each slide and saves references to the
 * views on slides 1 to 3. The page-change listener then fades those views in and switches the skip
 * and get-started buttons. Both buttons go through launchMainActivity, which clears the
 * first-launch flag so later launches skip the slides, then opens MainActivity and finishes.
 */
package com.ixnetor.mobey.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public class WelcomeActivity extends AppCompatActivity {
    public ViewPager viewPager;

    public LinearLayout dotsLayout;
    /**
     * Rebuilt by updateDots on every page change, with one dot per slide layout.
     */
    public TextView[] dots;
    /**
     * Slide layout ids; their count sets both the number of pages and the number of dots.
     */
    public int[] layouts;
    public Button skipButton, getStartedButton;
    /**
     * Views from slides 1 to 3 stay null until the adapter inflates those pages; the page listener
     * animates them.
     */
    public RelativeLayout cartLayout;
    public LinearLayout paymentQrLayout;
    public LinearLayout paymentCardLayout;
    public TextView searchTxnText;
    public ImageView txnImage;

    /**
     * Index of the slide whose dot is highlighted before the pager reports any selection.
     */
    public static final int FIRST_PAGE_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking for first time launch - before calling setContentView()
        if (!MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_FIRST_TIME_LAUNCH", true)) {
            launchMainActivity();
            finish();
        }

        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.view_paper);
        dotsLayout = (LinearLayout) findViewById(R.id.layout_dots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        getStartedButton = (Button) findViewById(R.id.btn_get_started);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.fragment_welcome_first,
                R.layout.fragment_welcome_second,
                R.layout.fragment_welcome_third,
                R.layout.fragment_welcome_fourth
        };
        // adding first dot
        updateDots(FIRST_PAGE_INDEX);

        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter();
        // Setting the adapter makes the pager call instantiateItem, which fills the slide view
        // fields that the listener below animates.
        viewPager.setAdapter(welcomePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Each selection first resets the buttons to the non-final state, with skip
                // visible and get-started hidden and transparent, so leaving the last slide hides
                // get-started again.
                updateDots(position);
                skipButton.setVisibility(View.VISIBLE);
                getStartedButton.setAlpha(0);
                getStartedButton.setVisibility(View.GONE);

                if (position == 1) {
                    // Fades the cart view from its current alpha to fully opaque over 500 ms.
                    ObjectAnimator animation1 = ObjectAnimator.ofFloat(cartLayout, "alpha", 1f);
                    animation1.setDuration(500);
                    animation1.start();
                } else if (position == 2) {
                    ObjectAnimator animation1 = ObjectAnimator.ofFloat(paymentQrLayout, "alpha", 1f);
                    animation1.setDuration(500);
                    animation1.start();

                    // The second view starts 200 ms after the first, which staggers the two fades.
                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(paymentCardLayout, "alpha", 1f);
                    animation2.setDuration(500);
                    animation2.setStartDelay(200);
                    animation2.start();
                } else if (position == 3) {
                    // The last slide swaps the skip button for get-started.
                    skipButton.setVisibility(View.GONE);
                    getStartedButton.setVisibility(View.VISIBLE);

                    ObjectAnimator animation1 = ObjectAnimator.ofFloat(searchTxnText, "alpha", 1f);
                    animation1.setDuration(500);
                    animation1.start();

                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(txnImage, "alpha", 1f);
                    animation2.setDuration(500);
                    animation2.setStartDelay(200);
                    animation2.start();

                    // Get-started was set to alpha 0 above, so it fades in last, at 400 ms, after
                    // the text at 0 ms and the image at 200 ms.
                    ObjectAnimator animation3 = ObjectAnimator.ofFloat(getStartedButton, "alpha", 1f);
                    animation3.setStartDelay(400);
                    animation3.setDuration(500);
                    animation3.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Skipping and finishing the slides lead to the same place, so both buttons share
        // launchMainActivity.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMainActivity();
            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMainActivity();
            }
        });
    }

    public final void updateDots(int currentPage) {
        // The dots are recreated from scratch on each call rather than recoloured, so the row
        // always has one dot per layout.
        dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.dot_inactive_color));
            dots[i].setAlpha(0.5f);
            dotsLayout.addView(dots[i]);
        }

        // currentPage must be a valid slide index; with four layouts, page 3 highlights the last
        // of four dots and leaves the other three at half alpha.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(getResources().getColor(R.color.dot_active_color));
            dots[currentPage].setAlpha(1.0f);
        }
    }

    public final void launchMainActivity() {
        SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
        editor.putBoolean("PREF_IS_FIRST_TIME_LAUNCH", false);
        // commit writes synchronously, so the flag is saved before MainActivity starts.
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the slides from the back stack.
        finish();
    }

    public final class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // One page per layout, which gives four pages here.
            return layouts.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by their own root view, because instantiateItem returns the view it
            // added.
            return view == o;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The slide is inflated with attachToRoot false and added by hand, so the returned
            // object is the page view itself.
            View view = inflater.inflate(layouts[position], container, false);
            container.addView(view);
            // Only slides 1, 2 and 3 have views to animate; slide 0 keeps no references.
            if (position == 1) {
                cartLayout = (RelativeLayout) view.findViewById(R.id.layout_cart);
            } else if (position == 2) {
                paymentQrLayout = (LinearLayout) view.findViewById(R.id.layout_welcome_payment_qr);
                paymentCardLayout = (LinearLayout) view.findViewById(R.id.layout_welcome_payment_card);
            } else if (position == 3) {
                searchTxnText = (TextView) view.findViewById(R.id.tv_welcome_search_and_view_txn);
                txnImage = (ImageView) view.findViewById(R.id.imv_welcome_txn);
            }
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removing the view undoes the addView in instantiateItem; the saved field references
            // still point at the removed view.
            container.removeView(view);
        }
    }
}

/*
 * Runs a three-page onboarding pager that offers, in order, a transaction PIN, biometric login and
 * voice confirmation, and sets up a main action button, a skip button and a row of dot indicators
 * for whichever page is shown. onCreate builds the pages and dots, wires the listeners, records
 * whether the user's role is MerchantAdmin and calls refreshButtons. Page changes from nextPage or
 * from the pager callback call refreshButtons again. refreshButtons reads current settings into
 * the pinRequired, bioEnabled, biometricRequired and voiceEnabled flags. The main button's
 * listener reads those same flags to choose between advancing, opening a confirmation screen or
 * finishing, while fromSettings, taken from the launching intent, changes what the last page's
 * skip button does.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.NewsFeedItem;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

import unnamed.MobeyUtils;
import unnamed.NewsFeedAdapter;
import unnamed.SessionStore;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class ActivityNewsFeed extends AppCompatActivity {
    @BindView(R.id.newsFeedViewpager)
    ViewPager2 viewPager2;
    @BindView(R.id.btn_CountMeIn)
    Button btnCountMeIn;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.btn_Close)
    Button btnClose;
    @BindView(R.id.layout_page_control)
    LinearLayout layoutPageControl;
    public SweetAlertDialog alertDialog;
    /**
     * Per-page state: refreshButtons sets pinRequired, bioEnabled and voiceEnabled from stored
     * settings and clears biometricRequired when the device status rules biometrics out,
     * nextClickListener reads them, and fromSettings is set once in onCreate.
     */
    public boolean pinRequired = false,bioEnabled = false,voiceEnabled = false,biometricRequired = true,fromSettings = false;
    /**
     * Position of the first page, used as the first case of the main button's switch.
     */
    public static final int DEFAULT_INDEX = 0;
    public boolean roleNotAdmin = false;
    public NewsFeedAdapter adapter;

    /**
     * Main button handler, branching on the visible page; for example on page 1 with bioEnabled
     * false and biometricRequired true it opens the biometric confirmation screen, but once
     * refreshButtons has cleared biometricRequired it simply advances.
     */
    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (viewPager2.getCurrentItem()){
                case DEFAULT_INDEX:
                    // A set PIN flag or a non-admin role moves straight to the next page instead
                    // of opening PIN confirmation.
                    if(pinRequired || roleNotAdmin)
                        nextPage(ActivityNewsFeed.this);
                    else
                        startActivityForResult(new Intent(ActivityNewsFeed.this, ActivityPinConfirmation.class),0);
                    break;
                case 1:
                    if(!bioEnabled && biometricRequired)
                        startActivityForResult(new Intent(ActivityNewsFeed.this, ActivityBiometricConfirmation.class),0);
                    else
                        nextPage(ActivityNewsFeed.this);
                    break;
                case 2:
                    // On the last page an already enabled voice option ends the activity.
                    if(voiceEnabled)
                        finish();
                    else
                        startActivityForResult(new Intent(ActivityNewsFeed.this, ActivityVoiceConfirmation.class),0);
                    break;
            }
        }
    };

    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Skip handler: before the last page it only advances, and on the last page it closes, first
     * storing a NEWS_FEED flag unless the screen was opened from settings.
     */
    public final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((viewPager2.getCurrentItem() + 1) == adapter.getItemCount()) {
                if (fromSettings) finish();
                else {
                    SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("NEWS_FEED",true);
                    // commit writes synchronously, so the flag is stored before finish runs.
                    editor.commit();
                    finish();
                }
            } else nextPage(ActivityNewsFeed.this);
        }
    };

    /**
     * Advances only when a later page exists, so on the last of three pages (current 2, and 2 + 1
     * is not below 3) nothing happens; refreshButtons runs right after each move.
     */
    public static void nextPage(ActivityNewsFeed feed) {
        if ((feed.viewPager2.getCurrentItem() + 1) < feed.adapter.getItemCount()) {
            feed.viewPager2.setCurrentItem(feed.viewPager2.getCurrentItem() + 1);
            feed.refreshButtons();
        }
    }


    /**
     * For request codes 1, 2 or 3 this copies the enabled flag returned by the matching
     * confirmation screen, and for every request code it then redraws the buttons.
     */
    @Override
    public final void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            if (data != null) pinRequired = data.getExtras().getBoolean("isEnabledPin");
        }
        else if (2 == requestCode){
            if (data != null) bioEnabled = data.getExtras().getBoolean("isEnabledBio");
        }
        else if (3 == requestCode) {
            if (data != null) voiceEnabled = data.getExtras().getBoolean("isEnabledVoice");
        }

        refreshButtons();
    }

    /**
     * Styles the main button by whether the current page's option is already on. When on, the
     * button turns a fixed RGB colour and skip is shown only on the last page, so earlier pages
     * must be passed with the main button. When off, the button shows the default label in
     * primary_blue and skip is available.
     */
    public final void updateCountMeInButton(boolean enabled) {
        if (enabled) {
            if ((viewPager2.getCurrentItem() + 1) == adapter.getItemCount()) {
                btnCountMeIn.setText(getResources().getString(R.string.news_feed_activated_btn_title));
                btnSkip.setEnabled(true);
                btnSkip.setVisibility(View.VISIBLE);
            } else {
                btnCountMeIn.setText(getResources().getString(R.string.news_feed_activated_with_next_title));
                btnSkip.setEnabled(false);
                btnSkip.setVisibility(View.INVISIBLE);
            }
            btnCountMeIn.setBackgroundColor(Color.rgb(41, 214, 84));
        } else {
            btnCountMeIn.setText(getResources().getString(R.string.btn_CountMeIn));
            Resources resources = getResources();
            // API 23 and up read the colour through ResourcesCompat with no theme; older levels
            // use the single-argument Resources.getColor.
            btnCountMeIn.setBackgroundColor(Build.VERSION.SDK_INT >= 23
                    ? ResourcesCompat.getColor(resources, R.color.primary_blue, null)
                    : resources.getColor(R.color.primary_blue));
            btnSkip.setEnabled(true);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the button state and the matching flag for the visible page from current settings. It
     * runs after every page move, after each confirmation result and once at the end of onCreate.
     */
    public final void refreshButtons() {
        switch (viewPager2.getCurrentItem()) {
            case 0:
                // Non-admin users get a plain Next button on the PIN page, and pinRequired is left
                // unchanged.
                if (roleNotAdmin) {
                    btnCountMeIn.setText(getResources().getString(R.string.btn_next));
                    btnCountMeIn.setBackgroundColor(getResources().getColor(R.color.primary_blue));
                    btnSkip.setEnabled(true);
                    btnSkip.setVisibility(View.VISIBLE);
                } else {
                    // For admins the PIN page is styled by the session's required-PIN setting,
                    // which is also cached in pinRequired for the main button.
                    SessionStore sessionStore = SessionStore.INSTANCE;
                    updateCountMeInButton(sessionStore.isRequiredTransactionPin());
                    pinRequired = sessionStore.isRequiredTransactionPin();
                }
                break;
            case 1:
                int biometricStatus = MobeyUtils.canUseBiometric(this);
                // statuses for which biometric setup is offered
                if (biometricStatus == 0 || biometricStatus == 11) {
                    SharedPreferences sharedPreferences = MobeyUtils.getDefaultPreferences();
                    // The preference is stored as a string: Boolean.valueOf gives true only for
                    // "true" ignoring case, and the default "false" covers a missing key.
                    updateCountMeInButton(Boolean.valueOf(sharedPreferences.getString("IS_BIOMETRIC_ENABLED", "false")));
                    bioEnabled = Boolean.valueOf(sharedPreferences.getString("IS_BIOMETRIC_ENABLED", "false"));
                } else {
                    // Clearing this flag makes the main button on page 1 advance instead of
                    // opening biometric confirmation.
                    biometricRequired = false;
                    btnCountMeIn.setText(getResources().getString(R.string.btn_next));
                    btnCountMeIn.setBackgroundColor(getResources().getColor(R.color.primary_blue));
                    btnSkip.setEnabled(true);
                    btnSkip.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // The result is unboxed into voiceEnabled, which page 2's main button uses to
                // choose between finishing and opening voice confirmation.
                Boolean enabled = MobeyUtils.isVoicePaymentType("VOICE_ENABLED");
                updateCountMeInButton(enabled);
                voiceEnabled = enabled;
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);
        ButterKnife.bind(this);

        if(alertDialog==null) {
            this.alertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            this.alertDialog.setTitleText("");
            this.alertDialog.setCancelable(false);
        }
        // Defaults to false when the extra is absent, which gives the first-launch behaviour on
        // the last page.
        fromSettings = getIntent().getBooleanExtra("isFromSetting",false);

        // The order items are added fixes the indexes the switches rely on: 0 is PIN, 1 is
        // biometric, 2 is voice.
        ArrayList<NewsFeedItem> items = new ArrayList<>();
        NewsFeedItem singleItem1 = new NewsFeedItem();
        singleItem1.setTitle(getResources().getString(R.string.news_feed_transaction_pin_title));
        singleItem1.setDescription(getResources().getString(R.string.news_feed_transaction_pin_desc));
        singleItem1.setImage(R.drawable.pin);

        NewsFeedItem singleItem2 = new NewsFeedItem();
        singleItem2.setTitle(getResources().getString(R.string.news_feed_biometric_title));
        singleItem2.setDescription(getResources().getString(R.string.news_feed_biometric_desc));
        singleItem2.setImage(R.drawable.fingerprint_icon);

        NewsFeedItem singleItem3 = new NewsFeedItem();
        singleItem3.setTitle(getResources().getString(R.string.news_feed_voice_confirmation_title));
        singleItem3.setDescription(getResources().getString(R.string.news_feed_voice_confirmation_desc));
        singleItem3.setImage(R.drawable.voice_notification);

        items.add(singleItem1);
        items.add(singleItem2);
        items.add(singleItem3);

        adapter = new NewsFeedAdapter(items);

        viewPager2.setAdapter(adapter);

        //Dots
        ImageView[] indicators = new ImageView[adapter.getItemCount()];

        // One LayoutParams object is shared by all dots, and setMargins takes pixels, so the 8 is
        // not scaled for screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(8, 0, 8, 0);
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_inactive));
            indicators[i].setLayoutParams(layoutParams);
            layoutPageControl.addView(indicators[i]);
        }
        // On each page change the buttons are refreshed, only the dot at the new position is
        // marked active, and skip is relabelled.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                super.onPageSelected(position);

                refreshButtons();

                int childCount = layoutPageControl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ImageView imageView = (ImageView) layoutPageControl.getChildAt(i);
                    if (i == position)
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_active));
                    else
                        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.onboarding_indicator_inactive));
                }

                // On the last page skip reads btn_close when opened from settings and
                // btn_dont_show_again otherwise, matching what skipClickListener does there.
                if (position == adapter.getItemCount() - 1) {
                    if (fromSettings) btnSkip.setText(getString(R.string.btn_close));
                    else btnSkip.setText(getString(R.string.btn_dont_show_again));
                } else {
                    btnSkip.setText(getString(R.string.btn_skip));
                }
            }
        });

        btnCountMeIn.setOnClickListener(nextClickListener);
        btnClose.setOnClickListener(closeClickListener);
        btnSkip.setOnClickListener(skipClickListener);

        // The role check, which ignores case, runs before refreshButtons so the first page already
        // shows the non-admin Next state.
        if(!SessionStore.INSTANCE.getRole().equalsIgnoreCase("MerchantAdmin")) roleNotAdmin = true;
        refreshButtons();
    }
}

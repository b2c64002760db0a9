package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_NEWS_FEED with no extra argument.
 */
public final class NewsFeedClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_NEWS_FEED", "", "news_feed_settings_title", yy.getInstance());
    }
}

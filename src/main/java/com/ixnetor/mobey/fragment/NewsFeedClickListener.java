/*
 * Calls StringUtils.navigateTo on click with the news feed screen key, an empty string, a second
 * key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class NewsFeedClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_NEWS_FEED", "", "news_feed_settings_title", EventBus.getDefault());
    }
}

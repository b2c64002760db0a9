/*
 * Settings screen with a switch bound to the NEWS_FEED preference and a button that opens
 * ActivityNewsFeed. The switch starts from the stored value, false when the key is absent, and
 * NewsFeedSwitchListener writes each later toggle back to the same key.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.ActivityNewsFeed;
import com.finexuscards.yippiepos.R;

import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;

public class FragmentNewsFeed extends DeviceStatusFragment {

    @BindView(R.id.swt_news_feed)
    Switch swtNewsFeed;

    @BindView(R.id.btn_showNewsFeed)
    Button btnShowNewsFeed;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news_feed, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, rootView);

        btnShowNewsFeed.setOnClickListener(newsFeedClickListener);

        boolean newsFeed = MobeyUtils.getDefaultPreferences().getBoolean("NEWS_FEED", false);
        // The stored state is applied before the listener is attached, so setting it does not
        // trigger a preference write.
        swtNewsFeed.setChecked(newsFeed);

        swtNewsFeed.setOnCheckedChangeListener(new NewsFeedSwitchListener());

        return rootView;
    }

    /**
     * Created with the fragment instance, so it already exists when onCreateView attaches it; the
     * extra marks that the news feed was opened from settings.
     */
    public final View.OnClickListener newsFeedClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Intent intent = new Intent(getContext(), ActivityNewsFeed.class);
            intent.putExtra("isFromSetting", true);
            startActivity(intent);
        }
    };

}

/*
 * Shows the terms text kept in the session store under VIS_TERM_CONDITION_TXT. The toolbar is
 * themed the same way as the payment confirmation screen but has an empty title. The text is read
 * once in onCreate. Pressing Up finishes with RESULT_OK and the launching intent unchanged, so the
 * caller gets nothing beyond what it sent.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class ActivityVISTermAndCondition extends AppCompatActivity {

    @BindView(R.id.tnc_text)
    TextView text;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vis_term_and_condition);
        // Must follow setContentView so the toolbar and text fields are bound before use below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        String color = MobeyUtils.getLocalThemeColor();
        if (color.equalsIgnoreCase("bl")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarBlue)));
        } else if (color.equalsIgnoreCase("gr")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarGray)));
        } else if (color.equalsIgnoreCase("pl")) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.actionBarPurple)));
        }

        // A null from the store leaves the label empty, since TextView shows null as empty text.
        String txt = (String) SessionStore.INSTANCE.get("VIS_TERM_CONDITION_TXT");

        text.setText(txt);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Unlike the confirmation screen's Up, this returns RESULT_OK, so leaving the
                // terms is not treated as a cancel.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows a screen confirming the changed password, whose login button opens MainActivity and closes
 * this activity. Back presses are swallowed, so that button is the only way forward.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

public class ActivityPasswordChangedSuccess extends AppCompatActivity {
    @BindView(R.id.btnLogin)
    Button btnLogin;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must run before ButterKnife.bind, which looks btnLogin up in the inflated
        // layout. The listener can only be attached after that, once btnLogin is set.
        setContentView(R.layout.activity_password_changed_success);
        ButterKnife.bind(this);
        btnLogin.setOnClickListener(this.loginClickListener);
    }

    public final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ActivityPasswordChangedSuccess.this, MainActivity.class);
            intent.setFlags(67108864);
            ActivityPasswordChangedSuccess.this.startActivity(intent);
            ActivityPasswordChangedSuccess.this.finish();
        }
    };

    /**
     * Left empty, so back does not finish the activity.
     */
    @Override
    public final void onBackPressed() {
    }
}

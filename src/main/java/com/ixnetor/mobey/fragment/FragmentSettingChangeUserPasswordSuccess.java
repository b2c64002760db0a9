/*
 * A screen with a single button. Tapping it asks for "MENU_LOGOUT" through StringUtils.navigateTo
 * on the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.DeviceStatusFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;

public class FragmentSettingChangeUserPasswordSuccess extends DeviceStatusFragment {

    @BindView(R.id.btnSettingLogin)
    Button btnSettingLogin;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_change_user_pass_success, container, false);
        // Binding must precede the listener below, since btnSettingLogin is null until then.
        ButterKnife.bind(this, rootView);

        btnSettingLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out over the default EventBus, with both optional arguments
                // left null.
                StringUtils.navigateTo("MENU_LOGOUT", null, null, EventBus.getDefault());
            }
        });

        return rootView;
    }

}

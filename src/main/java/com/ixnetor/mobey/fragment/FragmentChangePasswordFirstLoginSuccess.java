/*
 * Confirmation screen shown after a first-login password change. It inflates its layout, binds the
 * single main-menu button and attaches a GoToMainMenuListener, so a tap on that button navigates
 * to the main menu.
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

public class FragmentChangePasswordFirstLoginSuccess extends DeviceStatusFragment {

    @BindView(R.id.btnMainMenu)
    Button btnMainMenu;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_change_password_success, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);
        // Each view creation gets a new listener instance; the listener holds no state.
        btnMainMenu.setOnClickListener(new GoToMainMenuListener());
        return view;
    }

}

/*
 * Assigns the fragment's btnMainMenu by looking up the required view by id in the inflated layout
 * and casting it to Button. unbind does nothing, so the field keeps its reference.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentChangePasswordFirstLoginSuccess_ViewBinding implements Unbinder {
    public FragmentChangePasswordFirstLoginSuccess_ViewBinding(FragmentChangePasswordFirstLoginSuccess fragment, View source) {
        fragment.btnMainMenu = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnMainMenu, "field 'btnMainMenu'"), R.id.btnMainMenu, "field 'btnMainMenu'", Button.class);
    }

    @Override
    public void unbind() {
    }
}

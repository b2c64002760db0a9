/*
 * Looks up the tv_bt_item view in a device row through ViewBinder and stores it, cast to TextView,
 * in the holder's mTvName field; unbind does nothing, so the field keeps its reference.
 */
package com.ixnetor.mobey.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class AdapterDevice$ViewHolderDevice_ViewBinding implements Unbinder {
    public AdapterDevice$ViewHolderDevice_ViewBinding(AdapterDevice.ViewHolderDevice viewHolderDevice, View view) {
        viewHolderDevice.mTvName = ViewBinder.castView(ViewBinder.findView(view, R.id.tv_bt_item, "field 'mTvName'"), R.id.tv_bt_item, "field 'mTvName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

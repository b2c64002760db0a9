/*
 * Binds each @BindView field of FragmentMainMenu to its view in the inflated layout.
 * ButterKnife.bind(this, view) in the fragment finds this class by its name and calls the
 * constructor. The constructor looks each id up in the given view and casts the result to the
 * field's declared type, passing the field description to both the lookup and the cast.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMainMenu_ViewBinding implements Unbinder {
    /**
     * Each statement fills exactly one field, and no field is read here, so the order of
     * assignments does not matter. The layout, grid and table fields are bound even though the
     * fragment never wires them to a listener; only txtMerchantName, btnLogout and the rows are
     * used there.
     */
    public FragmentMainMenu_ViewBinding(FragmentMainMenu fragmentMainMenu, View view) {
        fragmentMainMenu.layoutMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.layoutMerchantName, "field 'layoutMerchantName'"), R.id.layoutMerchantName, "field 'layoutMerchantName'", LinearLayout.class);
        fragmentMainMenu.gridViewMainMenu = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.gridViewMainMenu, "field 'gridViewMainMenu'"), R.id.gridViewMainMenu, "field 'gridViewMainMenu'", GridView.class);
        fragmentMainMenu.btnLogout = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_logout, "field 'btnLogout'"), R.id.btn_logout, "field 'btnLogout'", Button.class);
        fragmentMainMenu.txtMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtMerchantName, "field 'txtMerchantName'"), R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);

        fragmentMainMenu.tableMenu = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tableMenu, "field 'tableMenu'"), R.id.tableMenu, "field 'tableMenu'", TableLayout.class);
        fragmentMainMenu.rowMenu = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowMenu, "field 'rowMenu'"), R.id.rowMenu, "field 'rowMenu'", TableRow.class);
        fragmentMainMenu.rowPayment = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowPayment, "field 'rowPayment'"), R.id.rowPayment, "field 'rowPayment'", TableRow.class);
        fragmentMainMenu.rowTransactionHistory = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowTransactionHistory, "field 'rowTransactionHistory'"), R.id.rowTransactionHistory, "field 'rowTransactionHistory'", TableRow.class);
        fragmentMainMenu.rowStaticQRApprovalHistory = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowStaticQRApprovalHistory, "field 'rowStaticQRApprovalHistory'"), R.id.rowStaticQRApprovalHistory, "field 'rowStaticQRApprovalHistory'", TableRow.class);
        fragmentMainMenu.rowSettlement = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowSettlement, "field 'rowSettlement'"), R.id.rowSettlement, "field 'rowSettlement'", TableRow.class);
        fragmentMainMenu.rowSaleCompletion = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowSaleCompletion, "field 'rowSaleCompletion'"), R.id.rowSaleCompletion, "field 'rowSaleCompletion'", TableRow.class);
        fragmentMainMenu.rowSetting = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowSetting, "field 'rowSetting'"), R.id.rowSetting, "field 'rowSetting'", TableRow.class);
        fragmentMainMenu.rowMoreFeatures = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowMoreFeatures, "field 'rowMoreFeatures'"), R.id.rowMoreFeatures, "field 'rowMoreFeatures'", TableRow.class);
        fragmentMainMenu.rowDailySales = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.rowDailySales, "field 'rowDailySales'"), R.id.rowDailySales, "field 'rowDailySales'", TableRow.class);

    }

    /**
     * Because nothing is cleared here, the fragment's fields keep pointing at the old views until
     * a later bind reassigns them.
     */
    @Override
    public void unbind() {
        // Bound views are not released here.
    }
}

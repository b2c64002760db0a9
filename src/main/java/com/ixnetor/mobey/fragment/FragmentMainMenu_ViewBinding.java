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

import unnamed.l52;

public class FragmentMainMenu_ViewBinding implements Unbinder {
    public FragmentMainMenu_ViewBinding(FragmentMainMenu fragmentMainMenu, View view) {
        fragmentMainMenu.layoutMerchantName = l52.a(l52.b(view, R.id.layoutMerchantName, "field 'layoutMerchantName'"), R.id.layoutMerchantName, "field 'layoutMerchantName'", LinearLayout.class);
        fragmentMainMenu.gridViewMainMenu = l52.a(l52.b(view, R.id.gridViewMainMenu, "field 'gridViewMainMenu'"), R.id.gridViewMainMenu, "field 'gridViewMainMenu'", GridView.class);
        fragmentMainMenu.btnLogout = l52.a(l52.b(view, R.id.btn_logout, "field 'btnLogout'"), R.id.btn_logout, "field 'btnLogout'", Button.class);
        fragmentMainMenu.txtMerchantName = l52.a(l52.b(view, R.id.txtMerchantName, "field 'txtMerchantName'"), R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);

        fragmentMainMenu.tableMenu = l52.a(l52.b(view, R.id.tableMenu, "field 'tableMenu'"), R.id.tableMenu, "field 'tableMenu'", TableLayout.class);
        fragmentMainMenu.rowMenu = l52.a(l52.b(view, R.id.rowMenu, "field 'rowMenu'"), R.id.rowMenu, "field 'rowMenu'", TableRow.class);
        fragmentMainMenu.rowPayment = l52.a(l52.b(view, R.id.rowPayment, "field 'rowPayment'"), R.id.rowPayment, "field 'rowPayment'", TableRow.class);
        fragmentMainMenu.rowTransactionHistory = l52.a(l52.b(view, R.id.rowTransactionHistory, "field 'rowTransactionHistory'"), R.id.rowTransactionHistory, "field 'rowTransactionHistory'", TableRow.class);
        fragmentMainMenu.rowStaticQRApprovalHistory = l52.a(l52.b(view, R.id.rowStaticQRApprovalHistory, "field 'rowStaticQRApprovalHistory'"), R.id.rowStaticQRApprovalHistory, "field 'rowStaticQRApprovalHistory'", TableRow.class);
        fragmentMainMenu.rowSettlement = l52.a(l52.b(view, R.id.rowSettlement, "field 'rowSettlement'"), R.id.rowSettlement, "field 'rowSettlement'", TableRow.class);
        fragmentMainMenu.rowSaleCompletion = l52.a(l52.b(view, R.id.rowSaleCompletion, "field 'rowSaleCompletion'"), R.id.rowSaleCompletion, "field 'rowSaleCompletion'", TableRow.class);
        fragmentMainMenu.rowSetting = l52.a(l52.b(view, R.id.rowSetting, "field 'rowSetting'"), R.id.rowSetting, "field 'rowSetting'", TableRow.class);
        fragmentMainMenu.rowMoreFeatures = l52.a(l52.b(view, R.id.rowMoreFeatures, "field 'rowMoreFeatures'"), R.id.rowMoreFeatures, "field 'rowMoreFeatures'", TableRow.class);
        fragmentMainMenu.rowDailySales = l52.a(l52.b(view, R.id.rowDailySales, "field 'rowDailySales'"), R.id.rowDailySales, "field 'rowDailySales'", TableRow.class);

    }

    @Override
    public void unbind() {
        // Bound views are not released here.
    }
}

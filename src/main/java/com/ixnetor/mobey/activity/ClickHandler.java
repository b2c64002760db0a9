/*
 * One click listener shared by several screens: the int given at construction picks the behaviour,
 * and the target object is cast to the type that behaviour expects. Action 0 delegates to a kiosk
 * activity. Action 1 checks the payment-plan choice before submitting. Action 2 stops a receipt
 * dialog's timer and closes the dialog. Action 3 resets the mini menu when the idle screen is
 * tapped. Action 4 posts a payment event with the summary total. A target of the wrong type throws
 * ClassCastException, and any action outside 0 to 4 throws IllegalStateException.
 */
package com.ixnetor.mobey.activity;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.fragment.FragmentMiniMenuIdleScreen;
import com.ixnetor.mobey.fragment.FragmentMiniMenuSummary;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import unnamed.DismissDialogListener;
import unnamed.IdleScreenListener;
import unnamed.MiniMenuEvent;
import unnamed.MobeyUtils;
import org.greenrobot.eventbus.EventBus;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction and read on every click; each case in the switch casts target to a
     * different screen type.
     */
    public final int action;
    /**
     * Screen object the chosen action works on, held as Object so one class can serve every
     * action.
     */
    public final Object target;

    public ClickHandler(Object object, int n) {
        this.action = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ActivityKioskModeVmcP5L activityKioskModeVmcP5L = (ActivityKioskModeVmcP5L)this.target;
                activityKioskModeVmcP5L.handleClick();
                return;
            }
            case 1: {
                ActivityVISPaymentConfirmation activityVISPaymentConfirmation = (ActivityVISPaymentConfirmation)this.target;
                // Paying in full needs neither a plan nor accepted terms, so it submits straight
                // away.
                if (activityVISPaymentConfirmation.payInFull) {
                    activityVISPaymentConfirmation.submitSelectedPlan();
                    return;
                }
                // A selectedPosition of -1 means no plan is picked. Terms ticked with a plan at
                // position 2 submits; unticked with position 2 asks for the terms; position -1
                // asks for a plan whatever the checkbox state.
                if (activityVISPaymentConfirmation.checkTnc.isChecked() && activityVISPaymentConfirmation.installmentAdapter.selectedPosition != -1) {
                    activityVISPaymentConfirmation.submitSelectedPlan();
                    return;
                }
                if (!activityVISPaymentConfirmation.checkTnc.isChecked() && activityVISPaymentConfirmation.installmentAdapter.selectedPosition != -1) {
                    MobeyUtils.createAlertDialog(activityVISPaymentConfirmation, activityVISPaymentConfirmation.getString(R.string.error_rooted_title), activityVISPaymentConfirmation.getString(R.string.accept_tc), activityVISPaymentConfirmation.getString(R.string.btn_ok), new DismissDialogListener(), null, null);
                    return;
                }
                MobeyUtils.createAlertDialog(activityVISPaymentConfirmation, activityVISPaymentConfirmation.getString(R.string.error_rooted_title), activityVISPaymentConfirmation.getString(R.string.choose_payment_plan), activityVISPaymentConfirmation.getString(R.string.btn_ok), new DismissDialogListener(), null, null);
                return;
            }
            case 2: {
                DialogShowReceipt dialogShowReceipt = (DialogShowReceipt)this.target;
                // The timer may never have been created, so it is cancelled only when present.
                if (dialogShowReceipt.timer != null) {
                    dialogShowReceipt.timer.cancel();
                }
                // Closing is handed to the dialog's own close listener, which receives the clicked
                // view.
                dialogShowReceipt.closeListener.onClick(view);
                return;
            }
            case 3: {
                FragmentMiniMenuIdleScreen fragmentMiniMenuIdleScreen = (FragmentMiniMenuIdleScreen)this.target;
                FragmentMiniMenuIdleScreen.log4.info("[{}] Tap on idle screen", (Object)"FragmentMiniMenuIdleScreen");
                // Without a listener the tap is logged as an error and posted as an event.
                if (fragmentMiniMenuIdleScreen.listener != null) {
                    // The listener must be an IdleScreenListener whose activity is an
                    // ActivityMiniMenuModeNormal, or these casts throw.
                    ActivityMiniMenuModeNormal activityMiniMenuModeNormal = (ActivityMiniMenuModeNormal)((IdleScreenListener)fragmentMiniMenuIdleScreen.listener).activity;
                    // Clearing the previous selection before zeroing quantities means the next
                    // order starts empty.
                    activityMiniMenuModeNormal.selectedItems.clear();
                    MiniMenu miniMenu = activityMiniMenuModeNormal.miniMenu;
                    if (miniMenu != null) {
                        // Reset every menu item before the grid is shown again
                        for (MiniMenuCategory miniMenuCategory : miniMenu.getCategories()) {
                            for (MiniMenuItem miniMenuItem : miniMenuCategory.getMenuItems()) {
                                // Only items flagged Y, in any case, get their menu price and an
                                // empty remark back. A null flag leaves the value as it is.
                                if (miniMenuItem.getAllowAmtEdit() != null && miniMenuItem.getAllowAmtEdit().equalsIgnoreCase("Y")) {
                                    miniMenuItem.setUnitPrice(miniMenuItem.getUnitPrice());
                                }
                                if (miniMenuItem.getAllowUserRemark() != null && miniMenuItem.getAllowUserRemark().equalsIgnoreCase("Y")) {
                                    miniMenuItem.setRemarks("");
                                }
                                // Quantities are zeroed for every item, whatever its edit and
                                // remark flags say.
                                miniMenuItem.setQuantity(0);
                            }
                        }
                        ActivityMiniMenuModeNormal.logger.info("[{}] Go to Mini Menu Grid View", (Object)"ActivityMiniMenuModeNormal");
                        activityMiniMenuModeNormal.showFragment(activityMiniMenuModeNormal.gridViewFragment, "FragmentMiniMenuGridView");
                    } else {
                        // With no menu loaded the grid is not opened; the idle screen shows a
                        // two-line message asking the user to contact support.
                        activityMiniMenuModeNormal.idleScreenFragment.showMessage(activityMiniMenuModeNormal.getString(R.string.no_menu_available) + "\n" + activityMiniMenuModeNormal.getString(R.string.contact_support));
                    }
                    return;
                }
                FragmentMiniMenuIdleScreen.log4.error("[{}] mFragmentMiniMenuIdleScreenInterface is null", (Object)"FragmentMiniMenuIdleScreen");
                // Without a listener (the vending screen), the tap is posted for the screen to
                // open its grid.
                EventBus.getDefault().post(new MiniMenuEvent("MINI_MENU_MODE_TYPE_GRIDVIEW"));
                return;
            }
            case 4: {
                FragmentMiniMenuSummary fragmentMiniMenuSummary = (FragmentMiniMenuSummary)this.target;
                // A total of zero or less never reaches payment; the user sees a warning dialog
                // instead.
                if (fragmentMiniMenuSummary.totalAmount > 0L) {
                    FragmentMiniMenuSummary.logger.info("[{}] Pressed Proceed button", (Object)"FragmentMiniMenuSummary");
                    long l = fragmentMiniMenuSummary.totalAmount;
                    MiniMenuEvent miniMenuEvent = new MiniMenuEvent("ACTION_MAKE_PAYMENT");
                    // The event carries both the amount and the summary's item list, so whoever
                    // handles it needs no reference back to this fragment.
                    miniMenuEvent.amount = l;
                    miniMenuEvent.items = fragmentMiniMenuSummary.items;
                    EventBus.getDefault().post(miniMenuEvent);
                    return;
                }
                // Type 3 is SweetAlertDialog's warning style.
                new SweetAlertDialog(fragmentMiniMenuSummary.getActivity(), 3).setTitleText(fragmentMiniMenuSummary.getString(R.string.title_warning)).setContentText(fragmentMiniMenuSummary.getString(R.string.err_total_amount_as_least_greater_than_zero)).show();
                return;
            }
            default: {
                throw new IllegalStateException("Unknown action " + action);
            }
        }
    }
}

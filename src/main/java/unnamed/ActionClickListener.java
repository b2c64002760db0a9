/*
 * One click handler shared by several screens. actionType chooses the case, and each case casts
 * target to a particular screen class. The cases end a kiosk session, choose a payment option,
 * open installment terms, submit a mini-menu selection, or post an event that opens an e-receipt.
 * Any actionType other than 0 to 3 falls through to the transaction-detail case. Because of the
 * casts, a mismatched pair passed to the constructor throws ClassCastException on the first tap.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixnetor.mobey.activity.ActivityKioskModeVmc;
import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.activity.ActivityVISPaymentConfirmation;
import com.ixnetor.mobey.activity.ActivityVISTermAndCondition;
import com.ixnetor.mobey.fragment.FragmentMiniMenuGridView;
import com.ixnetor.mobey.fragment.FragmentTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class ActionClickListener implements View.OnClickListener {
   public final int actionType;
   public final Object target;

   /**
    * target must match actionType: 0 is the kiosk activity, 1 the payment option activity, 2 the
    * VIS confirmation activity, 3 the mini-menu fragment, and any other value the transaction
    * detail fragment.
    */
   public ActionClickListener(Object target, int actionType) {
      this.actionType = actionType;
      this.target = target;
   }

   @Override
   public final void onClick(View v) {
      String string;
      switch(this.actionType) {
         case 0:
            ActivityKioskModeVmc activity = (ActivityKioskModeVmc)this.target;
            ActivityKioskModeVmc.logger.info("[{}] Send END SESSION", "ActivityKioskModeVmc");
            activity.sendCommand("07");
            return;
         case 1:
            ((ActivityPaymentOption)this.target).selectPaymentOption(ThirdAppPaymentType.ALIPAY_PLUS_QR_MERCHANT.code);
            return;
         case 2:
            ActivityVISPaymentConfirmation confirmation = (ActivityVISPaymentConfirmation)this.target;
            // A selectedPosition of -1 means no installment plan is chosen. In that case an alert
            // asks for a plan and the terms screen is not opened.
            if (confirmation.installmentAdapter.selectedPosition != -1) {
               string = confirmation.installmentPlans.get(confirmation.installmentAdapter.selectedPosition).getTncText();
               // The chosen plan's terms text goes into the shared session under
               // "VIS_TERM_CONDITION_TXT", not into the Intent. Request code 1 marks the result
               // when the terms screen returns.
               SessionStore.INSTANCE.put(string, "VIS_TERM_CONDITION_TXT");
               confirmation.startActivityForResult(new Intent(confirmation, ActivityVISTermAndCondition.class), 1);
            } else {
               MobeyUtils.createAlertDialog(confirmation, confirmation.getString(R.string.error_rooted_title), confirmation.getString(R.string.choose_payment_plan), confirmation.getString(R.string.btn_ok), new DismissDialogListener(), null, null);
            }

            return;
         case 3:
            FragmentMiniMenuGridView minimenugridView = (FragmentMiniMenuGridView)this.target;
            FragmentMiniMenuGridView.logger.info("[{}] Tapped on PROCEED button", "FragmentMiniMenuGridView");
            ArrayList<MiniMenuItem> selectedItems = new ArrayList<>();
            // Walks every category and keeps each item whose quantity is above zero. Items with
            // zero or negative quantity are left out.
            Iterator<MiniMenuCategory> categoryIterator = minimenugridView.miniMenu.getCategories().iterator();

            while(categoryIterator.hasNext()) {
               for (MiniMenuItem item : categoryIterator.next().getMenuItems()) {
                  if (item.getQuantity() > 0) {
                     selectedItems.add(item);
                  }
               }
            }

            // With nothing selected, only a toast appears and no event is posted. Otherwise the
            // selected items ride on a MINI_MENU_MODE_SUMMARY event posted to the default
            // EventBus.
            if (!selectedItems.isEmpty()) {
               string = "MINI_MENU_MODE_SUMMARY";
               MiniMenuEvent miniMenuEvent = new MiniMenuEvent(string);
               miniMenuEvent.items = selectedItems;
               EventBus.getDefault().post(miniMenuEvent);
            } else {
               Toast.makeText(minimenugridView.getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
            }

            return;
         default:
            FragmentTransactionDetail detail = (FragmentTransactionDetail)this.target;
            Logger logger = detail.logger;
            logger.info("[{}] Tapped on EReceipt button. Go to EReceipt screen", "TransactionDetail");
            Bundle bundle = new Bundle();
            bundle.putString("MRN", detail.mrn);
            bundle.putString("HTR", detail.htr);
            bundle.putString("RRN", detail.rrn);
            string = detail.cardNo;
            // A null or blank card number leaves PAN out of the bundle. Otherwise only the last
            // four characters are sent; for example, "4111111111111111" gives "1111".
            if (string != null && !string.trim().isEmpty()) {
               string = detail.cardNo.substring(detail.cardNo.length() - 4);
               bundle.putString("PAN", string);
            }

            bundle.putString("TxnStatus", detail.txnStatus);
            bundle.putString("AppLabel", detail.appLabel);
            bundle.putString("CrdType", detail.crdType);
            bundle.putString("AID", detail.aid);
            bundle.putString("TxnDT", detail.txnDate);
            bundle.putString("STAN", detail.stan);
            bundle.putString("ServCde", detail.servCde);
            bundle.putString("AuthIDResp", detail.approveCode);
            bundle.putString("PymtTyp", detail.pymtTyp);
            Gson gson = new Gson();

            bundle.putString("IsInvoicePmt", detail.isInvoicePmt);
            bundle.putString("Amount", detail.displayAmount);
            bundle.putString("CustomerName", detail.custName);
            bundle.putString("CustomerId", detail.customerId);
            bundle.putString("CashierName", detail.cashierName);
            bundle.putString("ARQC", detail.arqc);

            // isInvoicePmt must be non-null here because equalsIgnoreCase is called on it. Only
            // "Y", in either case, adds the invoice, serialised to JSON by Gson.
            if (detail.isInvoicePmt.equalsIgnoreCase("Y")) {
               String invoice = gson.toJson(detail.invoice);
               bundle.putString("Invoice", invoice);
            }

            // The event carries the flag text "isHiddenSignature|true". All receipt fields reach
            // the receiving screen through the extras bundle attached next.
            AppEvent appEvent = new AppEvent("SCREEN_PAYMENT_SHOW_RECEIPT", "isHiddenSignature|" + String.valueOf(true), null);
            appEvent.extras = bundle;
            EventBus.getDefault().post(appEvent);
            return;
      }
   }
}

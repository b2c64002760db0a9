package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityVISInstallment;
import com.ixnetor.mobey.activity.ActivityVISPaymentConfirmation;
import com.ixnetor.mobey.activity.ActivityVISTermAndCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import hoststub.HostState;
import hoststub.PaymentHostStub;
import standin.DeviceStandIn;
import unnamed.InstallmentAdapter;

/**
 * The card sale's options from the app's start on a P5L: the instalment plans offered
 * for a Visa card, the receipt a signing cardholder signs, and a pre-authorisation completed with
 * the card presented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class CardOptionsTest {
    SaleScreens screens;

    @After
    public void tearDown() {
        screens.app.close();
    }

    /** Waits for the activity to start the expected one for a result; returns the intent it started. */
    Intent awaitStarted(Activity from, Class<? extends Activity> expected) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        // The queue is drained inside the polled condition because the sale screen may start the
        // activity only after the host answers.
        screens.waitFor(expected.getSimpleName(), () -> {
            // Each intent polled that is not the expected one is consumed and dropped, so a later
            // call cannot see it; checking started[0] first stops the loop from pulling anything
            // more once the match is found.
            for (ShadowActivity.IntentForResult next; started[0] == null && (next = shadow.getNextStartedActivityForResult()) != null; ) {
                started[0] = expected.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The intent as the started activity gets it: through a parcel, as between Android's processes. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writing and reading back the same parcel copies the extras as a fresh object graph,
            // so the started activity cannot share objects with the test.
            intent.writeToParcel(parcel, 0);
            // The write leaves the position at the end; without rewinding to 0 the read would
            // start past the data.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Parcelable extras of the app's own classes need this class loader to be unmarshalled
            // when the copy's extras are first read.
            copy.setExtrasClassLoader(CardOptionsTest.class.getClassLoader());
            return copy;
        } finally {
            // In finally so the parcel is released even if writing or reading throws.
            parcel.recycle();
        }
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Intent request, Activity finished) {
        // The result is only meaningful once the activity has called finish, so this is checked
        // before the result code and intent are read from its shadow.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), delivered(shadowOf(finished).getResultIntent()));
    }

    @Test
    public void visaCardIsSoldOnTheInstalmentPlanChosen() {
        // The state lambda switches on the host stub's Visa instalment option before the session
        // starts.
        screens = new SaleScreens(state -> state.visEnabled = true);
        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        Intent offer = awaitStarted(screens.app.activity, ActivityVISInstallment.class);
        ActivityVISInstallment plans = Robolectric.buildActivity(ActivityVISInstallment.class, delivered(offer)).setup().get();
        // The plan list fills asynchronously from the host; three plans are expected for this
        // card.
        screens.waitFor("the plans", () -> plans.instalmentPlans.size() == 3);
        plans.findViewById(R.id.btn_visa_next).performClick();

        Intent confirm = awaitStarted(plans, ActivityVISPaymentConfirmation.class);
        ActivityVISPaymentConfirmation confirmation = Robolectric.buildActivity(ActivityVISPaymentConfirmation.class, delivered(confirm))
                .setup().get();
        RecyclerView planList = confirmation.findViewById(R.id.list_cardview);
        // Without a measure and layout pass the RecyclerView creates no row views, and
        // findViewHolderForAdapterPosition would return null; 480 by 800 pixels is room enough for
        // the rows.
        planList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        planList.layout(0, 0, 480, 800);
        ((InstallmentAdapter.InstallmentViewHolder) planList.findViewHolderForAdapterPosition(1)).cardView.performClick();
        // A plan needs its terms accepted.
        confirmation.findViewById(R.id.btn_vis_payment_next).performClick();
        // Next without the terms accepted only raises this dialog and leaves the screen open.
        screens.dialogWith("I accept the terms and conditions");
        assertFalse(confirmation.isFinishing());
        confirmation.findViewById(R.id.tnc_link).performClick();
        Intent terms = awaitStarted(confirmation, ActivityVISTermAndCondition.class);
        ActivityVISTermAndCondition termsScreen = Robolectric.buildActivity(ActivityVISTermAndCondition.class, delivered(terms)).setup().get();
        // Position 1 is the plan clicked above; its own terms text must reach the terms screen
        // through the intent.
        assertEquals(confirmation.installmentPlans.get(1).getTncText(), ((TextView) termsScreen.findViewById(R.id.tnc_text)).getText().toString());
        ((CheckBox) confirmation.findViewById(R.id.checkBoxtnc)).setChecked(true);
        confirmation.findViewById(R.id.btn_vis_payment_next).performClick();

        // The confirmation returns to the plan screen first, then the plan screen returns to the
        // sale screen, the same order in which they were started.
        returnResult(plans, confirm, confirmation);
        // The chip card, still in the reader, is read again for the sale on the plan.
        SaleScreens.chipCardWithPin();
        // The card is presented before this return because the sale screen reads it again once the
        // plan comes back.
        returnResult(screens.app.activity, offer, plans);
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        // A single transaction shows the offer itself reached the host as no separate sale.
        assertEquals(1, screens.app.host.state.transactions.size());
        HostState.Txn sale = screens.app.host.state.transactions.get(0);
        assertEquals("VIS", sale.get("PymtTyp"));
        // The plan picked at position 1 is the one the host records, with six instalments shown on
        // the receipt.
        assertEquals("PLAN6", sale.get("vPlanID"));
        assertEquals("6", ((FragPaymentShowReceipt) screens.app.currentFragment()).args.getString("numInstl"));
    }

    @Test
    public void cardOfAnotherBrandIsNotOfferedInstalments() {
        screens = new SaleScreens(state -> state.visEnabled = true);
        DeviceStandIn.presentCard(new DeviceStandIn.Card("5413330089010012", "2912", DeviceStandIn.Entry.CONTACTLESS));
        screens.charge("500");
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        assertEquals("STX", screens.app.host.state.transactions.get(0).get("PymtTyp"));
        // Every intent started for a result is drained and checked, so an instalment offer
        // anywhere in the queue fails the test.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screens.app.activity).getNextStartedActivityForResult()) != null; ) {
            assertFalse(ActivityVISInstallment.class.getName().equals(started.intent.getComponent().getClassName()));
        }
    }

    /** Native graphics: the pad's PNG as a device makes it (a few KB, within the upload limit). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardAskingForASignatureGetsTheSignedReceipt() {
        screens = new SaleScreens();
        DeviceStandIn.Card card = new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.CHIP);
        // With no PIN and a signature required, the receipt must collect the signature before
        // printing.
        card.pinRequired = false;
        card.signatureRequired = true;
        DeviceStandIn.presentCard(card);
        screens.charge("500");
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        FragPaymentShowReceipt receipt = (FragPaymentShowReceipt) screens.app.currentFragment();
        assertFalse(receipt.signatureSkipped);
        // Cleared so the assertions below see only what this receipt prints.
        DeviceStandIn.clearPrintout();
        // Unsigned, the receipt is not printed.
        screens.click(screens.screen(), "Print receipt");
        // The toast and the empty printout together show that printing is refused until the pad
        // has a stroke.
        assertEquals("Please sign on.", ShadowToast.getTextOfLatestToast());
        assertTrue(DeviceStandIn.printout().isEmpty());

        sign(receipt.getView().findViewById(R.id.signature_pad));
        screens.click(screens.screen(), "Print receipt");
        // The customer-copy prompt appears after the merchant copy has printed.
        screens.dialogWith("Print customer copy");
        List<String> merchantCopy = DeviceStandIn.printedText();
        assertTrue(merchantCopy.toString(), merchantCopy.contains("Contact transaction. I hereby acknowledge satisfactory receipt of goods/services."));
        assertTrue(merchantCopy.contains("**** Merchant Copy ****"));
        // The signature is printed as a 300 by 70 bitmap, whatever the pad's own size.
        assertTrue("the signature printed", DeviceStandIn.printout().stream()
                .anyMatch(line -> line instanceof Bitmap && ((Bitmap) line).getWidth() == 300 && ((Bitmap) line).getHeight() == 70));

        // Send receipt uploads the signature; the host keeps it as an image.
        screens.click(screens.screen(), "Send receipt");
        HostState.Txn sale = screens.app.host.state.transactions.get(0);
        screens.waitFor("the signature uploaded", () -> sale.get("SignImg") != null);
        // The host keeps the PNG as URL-safe Base64, so it is decoded with that flag before being
        // read as an image.
        byte[] png = Base64.decode(sale.get("SignImg"), Base64.URL_SAFE);
        Bitmap kept = BitmapFactory.decodeByteArray(png, 0, png.length);
        View pad = receipt.getView().findViewById(R.id.signature_pad);
        // Comparing the sizes as one "WxH" string shows both dimensions in a failure; the uploaded
        // image keeps the pad's full size, unlike the printed one.
        assertEquals(pad.getWidth() + "x" + pad.getHeight(), kept.getWidth() + "x" + kept.getHeight());
    }

    /** A stroke across the pad, as a finger draws it. */
    static void sign(View pad) {
        // The down event time is reused as each event's downTime, tying all events into one
        // gesture.
        long start = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at 20 ms steps: x runs from 35 at i = 1 to 170 at i = 10 in steps of 15,
            // and y switches between 70 for odd i and 40 for even i, a zigzag stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 40 + (i % 2) * 30, 0));
        }
        // The up event comes 40 ms after the last move, at (180, 40), ending the stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(start, start + 240, MotionEvent.ACTION_UP, 180, 40, 0));
    }

    @Test
    public void domesticDebitPreAuthorisationIsCompletedWithTheCardPresented() {
        screens = new SaleScreens();
        // A pre-authorisation of MYR 50.00 is made by chip first and recorded by the host stub.
        HostState.Txn hold = PreAuthTest.preAuthoriseByChip(screens);
        // The host knows the card as a domestic debit (MD) card.
        hold.fields.put("CrdType", "MD");

        SaleCompletionTest.openCompletionList(screens);
        ListView list = ((FragmentSaleCompletion) screens.app.currentFragment()).listTransactionView;
        // The hold is the list's only row, at position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The screen type alone is not enough; the amount shows when the detail has loaded the
        // hold.
        screens.waitFor("the detail", () -> screens.app.currentFragment() instanceof FragmentSaleCompletionDetail
                && "MYR 50.00".contentEquals(((FragmentSaleCompletionDetail) screens.app.currentFragment()).tvPreAuthAmount.getText()));
        ((FragmentSaleCompletionDetail) screens.app.currentFragment()).btnCompleteTransaction.performClick();
        screens.waitFor("the amount input", () -> screens.app.currentFragment() instanceof FragmentSaleCompletionInput);
        Fragment input = screens.app.currentFragment();
        // Four digits typed on the keypad give 40.00, sent as the 12-digit amount 000000004000.
        for (char digit : "4000".toCharArray()) {
            screens.click(input.getView(), String.valueOf(digit));
        }
        input.getView().findViewById(R.id.btnCompletion).performClick();
        Dialog method = screens.dialogWith("Card presented");
        // The stub's own handler is fetched before being replaced, so the wrapper can record each
        // request and still answer as the host would.
        PaymentHostStub.Endpoint complete = screens.app.host.endpoint("salesCompletion");
        List<PaymentHostStub.Request> sent = Collections.synchronizedList(new ArrayList<PaymentHostStub.Request>());
        // Registered before Card presented is clicked so the completion request cannot reach the
        // stub unrecorded.
        screens.app.host.register("salesCompletion", request -> {
            sent.add(request);
            return complete.handle(request);
        });
        method.findViewById(R.id.btn_card_presented).performClick();
        screens.waitFor("the card screen", () -> screens.app.currentFragment() instanceof FragmentSaleCompletionCardReader);
        SaleScreens.chipCardWithPin();
        // Two transactions means the completion was recorded after the pre-authorisation.
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt
                && screens.app.host.state.transactions.size() == 2);
        HostState.Txn completion = screens.app.host.state.transactions.get(1);
        assertEquals("CMP", completion.get("PymtTyp"));
        assertEquals("000000004000", completion.get("AmtTxn"));
        assertEquals("COMPLETED", hold.fields.get("Completion"));
        // The chip read for the completion goes with it.
        assertEquals(1, sent.size());
        assertEquals("COT", sent.get(0).get("TxnTyp"));
        assertNotNull(sent.get(0).get("ICCDat"));
    }
}

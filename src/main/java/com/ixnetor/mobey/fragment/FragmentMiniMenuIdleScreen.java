/*
 * Runs the mini menu idle screen, a dimmed, full-screen tap target that invites the customer to
 * start an order. onCreateView inflates and binds the views, makes the whole layout the tap
 * target, sets up the host activity's toolbar, and picks the first guide text from the menu items
 * in SessionStore. The public show methods switch the same image, animation and two text views
 * between the tap-to-order, warning, no-menu and preparing states. Each method sets visibility and
 * clickability itself, so whichever ran last decides what is shown. The preparingOrder flag stops
 * the preparing state from being replayed and is cleared again in onResume.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.activity.ClickHandler;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CryptoUtils;
import unnamed.DeviceStatusFragment;
import unnamed.EncryptedPreferences;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class FragmentMiniMenuIdleScreen extends DeviceStatusFragment {

    public static final Logger log4 = LoggerFactory.getLogger(FragmentMiniMenuIdleScreen.class);
    @BindView(R.id.imv_idle_page)
    ImageView imageView;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tv_guide_center)
    TextView tvGuideCenter;
    @BindView(R.id.MiniMenuIdleScreenLayout)
    LinearLayout idleScreen;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    /**
     * Set by showPreparingOrder and cleared only in onResume, so repeated calls while an order is
     * being prepared do not restart the processing animation.
     */
    public boolean preparingOrder = false;
    public IdleScreenCallback listener;

    /**
     * Dims the screen to 0.15 and makes the layout clickable again, so a tap reaches the
     * ClickHandler attached in onCreateView.
     */
    public final void showTapToOrderGuide() {
        setScreenBrightness(0.15f);
        idleScreen.setClickable(true);
        String guide = this.getString(R.string.click_to_order);
        setGuideText(guide);
        // Caps must be turned back on here because showPreparingOrder turns them off on the same
        // text view.
        tvGuide.setAllCaps(true);
        animationView.setAnimation(R.raw.tap);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        imageView.setVisibility(View.GONE);
        tvGuideCenter.setVisibility(View.GONE);
    }

    public final void setGuideText(String text) {
        log4.info("[{}] set guide text: [{}]", "FragmentMiniMenuIdleScreen", text);
        tvGuide.setText(text);
    }

    /**
     * Dismisses any progress dialog before showing the warning icon and text. Clickability is left
     * unchanged, so the layout keeps whatever state the previous call set.
     */
    public final void showWarning(String msg) {
        dismissProgress();
        imageView.setImageResource(R.drawable.icon_warning);
        imageView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
        setGuideText(msg);
        tvGuideCenter.setVisibility(View.GONE);
    }

    public final void showNoMenuMessage() {
        // Two string resources joined by a blank line, shown in the centered text view rather than
        // the bottom guide.
        String noMenuAvailable = this.getString(R.string.no_menu_available) + "\n\n" + this.getString(R.string.contact_support);
        log4.info("[{}] set guide text center: [{}]", "FragmentMiniMenuIdleScreen", noMenuAvailable);
        tvGuideCenter.setText(noMenuAvailable);
        tvGuideCenter.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        // The bottom guide is cleared and taps are disabled, so only the centered message is
        // visible and no order can be started from this state.
        tvGuide.setText("");
        idleScreen.setClickable(false);
    }

    public final void showPreparingOrder() {
        // The flag makes this a one-shot: only the first call after onResume changes the views.
        if (!preparingOrder) {
            preparingOrder = true;
            setGuideText(this.getString(R.string.preparing_order));
            tvGuide.setAllCaps(false);
            idleScreen.setClickable(false);
            imageView.setVisibility(View.GONE);
            animationView.setAnimation(R.raw.processing);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }
    }

    public interface IdleScreenCallback {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log4.info("[{}] onCreateView - START", "FragmentMiniMenuIdleScreen");
        View v = inflater.inflate(R.layout.idle_page, container, false);
        ButterKnife.bind(this, v);
        // The entire idle layout is the click target, not a single button.
        idleScreen.setOnClickListener(new ClickHandler(this, 3));

        // The toolbar and headline belong to the host activity, so the fragment must be attached
        // here or requireActivity throws. In kiosk mode the navigation icon is removed so the menu
        // cannot be opened.
        Toolbar toolbar = (Toolbar) requireActivity().findViewById(R.id.toolbar);
        if (MobeyUtils.isKioskModeOn()) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        }
        LinearLayout llToolbarHeadline = requireActivity().findViewById(R.id.ll_toolbar_headline);
        llToolbarHeadline.setVisibility(View.VISIBLE);
        TextView toolbarTitle = (TextView) requireActivity().findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("");
        // A null list leaves the views as the layout defines them. An empty list hides the image
        // and blanks the guide. Any items show the click-to-order prompt.
        List<MiniMenuItem> listAllMiniMenuItems = SessionStore.INSTANCE.menuItems;
        if (listAllMiniMenuItems != null) {
            if (listAllMiniMenuItems.isEmpty()) {
                imageView.setVisibility(View.GONE);
                setGuideText("");
            } else {
                setGuideText(this.getString(R.string.click_to_order));
                tvGuideCenter.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        // The merchant name is stored encrypted in preferences and is decrypted with the key from
        // EncryptedPreferences on every view creation.
        String merchantName = CryptoUtils.decryptAes(EncryptedPreferences.prefs.getString("merchantName",""),EncryptedPreferences.getAesKey());
        tvMerchantName.setText(merchantName);
        log4.info("[{}] onCreateView - END", "FragmentMiniMenuIdleScreen");
        return v;

    }


    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flag lets showPreparingOrder run again after the user comes back.
        // Brightness is re-applied because the screen may have been brightened while away.
        preparingOrder = false;
        requireActivity().invalidateOptionsMenu();
        setScreenBrightness(0.15f);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}

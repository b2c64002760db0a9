package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixnetor.mobey.fragment.FragmentPaymentPreAuthorization;
import com.ixnetor.mobey.fragment.FragmentPaymentSale;

import java.util.ArrayList;

/**
 * Pages of the payment screen, one per tab title: the sale first, then pre-authorisation. Each page
 * gets the payment screen's arguments.
 */
public final class PaymentPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<String> titles;
    public final Bundle arguments;

    public PaymentPagerAdapter(Fragment fragment, ArrayList<String> titles, Bundle arguments) {
        super(fragment);
        this.titles = titles;
        this.arguments = arguments;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment page = position == 0 ? new FragmentPaymentSale() : new FragmentPaymentPreAuthorization();
        page.setArguments(arguments != null ? new Bundle(arguments) : new Bundle());
        return page;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}

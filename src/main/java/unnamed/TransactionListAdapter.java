/*
 * Backs a list of transaction rows from two lists: visibleTransactions is what the rows show and
 * allTransactions is the full set that filter and setTransactions rebuild it from. getView fills a
 * row with the date, approval code, amount, reference and MRN. The amount is formatted either from
 * the raw amount or by payment type, the logo is chosen by service code, and the text colour by
 * transaction code. Row views are reused through a ViewHolder kept in each view's tag.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixnetor.mobey.model.Transaction;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

public final class TransactionListAdapter extends BaseAdapter {

    public final Activity activity;
    public final ArrayList<Transaction> allTransactions;
    /**
     * Holds the very list passed to the constructor, not a copy, so filter and setTransactions
     * also change the caller's list.
     */
    public final ArrayList<Transaction> visibleTransactions;
    /**
     * False selects the payment-type formatting in getView; true shows every row's amount, with a
     * null amount shown as 0.
     */
    public boolean useRawAmount = false;

    public TransactionListAdapter(FragmentActivity activity, ArrayList transactions) {
        this.activity = activity;
        this.visibleTransactions = transactions;
        this.allTransactions = new ArrayList<>();
        allTransactions.addAll(transactions);
    }

    @Override
    public int getCount() {
        return visibleTransactions.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleTransactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty query restores every transaction. Otherwise it keeps those whose approval
     * code contains the query as a case-sensitive substring: "12" keeps "001234" but not "ABCDEF".
     */
    public void filter(String query) {
        visibleTransactions.clear();
        if (query == null || query.length() == 0) {
            visibleTransactions.addAll(allTransactions);
        } else {
            for (Transaction t : allTransactions) {
                if (t.getApprCode().contains(query)) {
                    visibleTransactions.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves both lists empty. Otherwise both end up with the same items in
     * separate lists, so a later filter can still restore the full set.
     */
    public void setTransactions(ArrayList txList) {
        allTransactions.clear();
        visibleTransactions.clear();
        if (txList != null && txList.size() > 0) {
            visibleTransactions.addAll(txList);
            allTransactions.addAll(visibleTransactions);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated and its child views are looked up once; a recycled row takes
        // them from its tag instead.
        if(view == null)
        {
            view = inflater.inflate(R.layout.list_transaction_view_row, null);
            viewHolder = new ViewHolder();
            viewHolder.dateTimeView = (TextView)view.findViewById(R.id.dateTime);
            viewHolder.apprCodeView = (TextView)view.findViewById(R.id.apprCode);
            viewHolder.amountView = (TextView)view.findViewById(R.id.transAmount);
            viewHolder.tnxView = (TextView)view.findViewById(R.id.tnx);
            viewHolder.issuerView = (ImageView)view.findViewById(R.id.iss);
            viewHolder.mrnView = (TextView)view.findViewById(R.id.mrn);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        Transaction transaction = (Transaction)visibleTransactions.get(position);
        SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME").toString();
        viewHolder.dateTimeView.setText(MobeyUtils.formatDateShort(transaction.getDateTime().toString()));
        viewHolder.apprCodeView.setText(transaction.getApprCode().toString());
        // Both paths parse the amount text with Long.valueOf, so a non-numeric amount throws
        // NumberFormatException. The currency code is trimmed only for the minor-unit conversion.
        if(useRawAmount) {
            String transAmount = transaction.getTransAmount();
            if (transAmount == null) transAmount = "0";

            viewHolder.amountView.setText(CurrencyUtil.getAlphaCode(transaction.getCurrencyCode()) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(transAmount).longValue(), transaction.getCurrencyCode().trim()), transaction.getCurrencyCode()));

        } else {

            String type = transaction.getPaymentType();

            // Only STX, VIS and REF show an amount. For any other type the amount text is cleared.
            if ("STX".equalsIgnoreCase(type) || "VIS".equalsIgnoreCase(type) ) {
                viewHolder.amountView.setText(CurrencyUtil.getAlphaCode(transaction.getCurrencyCode()) + " " + CurrencyUtil.formatDecimal( CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getTransAmount().toString()), transaction.getCurrencyCode().trim()),transaction.getCurrencyCode()));
            } else if ("REF".equalsIgnoreCase(type)) {
                // Refunds get a leading "- " so they read as money going back.
                viewHolder.amountView.setText("- " + CurrencyUtil.getAlphaCode(transaction.getCurrencyCode()) + " " + CurrencyUtil.formatDecimal( CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getTransAmount().toString()), transaction.getCurrencyCode().trim()),transaction.getCurrencyCode()));

            } else {
                // Clearing matters because rows are recycled; without it a reused row would keep
                // the previous transaction's amount.
                viewHolder.amountView.setText("");
            }
        }
        viewHolder.tnxView.setText(transaction.getTxn());
        viewHolder.mrnView.setText(transaction.getMrn());

        // A null service code throws. An unmatched code clears the logo.
        if (transaction.getServiceCode().equalsIgnoreCase("PS")){
            String issuer = transaction.getCardType();
            // A PS row whose card type matches none of VI, MC, UP or MD keeps this unknown-card
            // logo.
            int logoId = R.drawable.ic_logo_unknowncard;
            if(issuer.equalsIgnoreCase("VI"))
                logoId = R.drawable.ic_logo_visa;
            else if(issuer.equalsIgnoreCase("MC"))
                logoId = R.drawable.ic_logo_mastercard;
            else if(issuer.equalsIgnoreCase("UP"))
                logoId = R.drawable.up;
            else if(issuer.equalsIgnoreCase("MD"))
                logoId = R.mipmap.ic_logo_mydebit;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if (transaction.getServiceCode().equalsIgnoreCase("LQ")){
            int logoId = R.drawable.lq;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if  (transaction.getServiceCode().equalsIgnoreCase("VQ")) {
            int logoId = R.drawable.ic_logo_visa;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if  (transaction.getServiceCode().equalsIgnoreCase("AQ")) {
            int logoId = R.drawable.aq;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if (transaction.getServiceCode().equalsIgnoreCase("AP")){
            int logoId = R.drawable.alipayplus;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if (transaction.getServiceCode().equalsIgnoreCase("DQ")){
            int logoId = R.drawable.duitnow_qr;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if  (transaction.getServiceCode().equalsIgnoreCase("CA")) {
            int logoId = R.drawable.cash1;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if  (transaction.getServiceCode().equalsIgnoreCase("QU")) {
            int logoId = R.drawable.cheque;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else if  (transaction.getServiceCode().equalsIgnoreCase("BT")) {
            int logoId = R.drawable.fund;
            viewHolder.issuerView.setImageResource(logoId);
        }
        else {
            // Clearing here also stops a recycled row from keeping the previous transaction's
            // logo.
            viewHolder.issuerView.setImageDrawable(null);
        }
        // VT and RF rows are red. UT and PA rows are blue, and so are AC rows unless the service
        // is DQ. Everything else is black. The colour is set on every call because a reused view
        // would otherwise keep its old colour. The MRN view is not recoloured.
        int color = Color.BLACK;
        if (transaction.getTxn().equalsIgnoreCase("VT") || transaction.getTxn().equalsIgnoreCase("RF"))
            color = Color.RED;
        else if (transaction.getTxn().equalsIgnoreCase("UT") || transaction.getTxn().equalsIgnoreCase("PA") || (transaction.getTxn().equalsIgnoreCase("AC") && !transaction.getServiceCode().equalsIgnoreCase("DQ")))
            color = Color.BLUE;
        viewHolder.dateTimeView.setTextColor(color);
        viewHolder.apprCodeView.setTextColor(color);
        viewHolder.amountView.setTextColor(color);
        viewHolder.tnxView.setTextColor(color);
        return view;
    }


    /**
     * Caches one row's child views so scrolling doesn't repeat findViewById for every row shown.
     */
    public final class ViewHolder
    {

        public TextView dateTimeView;
        public TextView apprCodeView;
        public TextView amountView;
        public TextView tnxView;
        public ImageView issuerView;
        public TextView mrnView;
    }
}

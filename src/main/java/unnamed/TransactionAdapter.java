package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.model.response.ResponseStaticQRApprovalHistory;

import java.util.ArrayList;

/**
 * Rows of the static QR approval history: date and time, approval status, amount, RRN and MRN of
 * each approval. displayed is the list given (the screen's own) and is what the rows show; source
 * holds all records. The screen refills both and calls notifyDataSetChanged.
 */
public final class TransactionAdapter extends BaseAdapter {

    public final ArrayList<ResponseStaticQRApprovalHistory.Transaction> displayed;
    public final ArrayList<ResponseStaticQRApprovalHistory.Transaction> source = new ArrayList<>();

    public TransactionAdapter(ArrayList<ResponseStaticQRApprovalHistory.Transaction> transactions) {
        this.displayed = transactions;
        source.addAll(transactions);
    }

    @Override
    public int getCount() {
        return displayed.size();
    }

    @Override
    public Object getItem(int position) {
        return displayed.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_view_row, parent, false);
        }
        ResponseStaticQRApprovalHistory.Transaction transaction = displayed.get(position);
        ((TextView) view.findViewById(R.id.dateTime)).setText(MobeyUtils.formatDateShort(transaction.txnDT));
        ((TextView) view.findViewById(R.id.apprCode)).setText(transaction.approvalStatus);
        String amount = CurrencyUtil.getAlphaCode(transaction.crcyTxn) + " "
                + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(transaction.amtTxn, transaction.crcyTxn), transaction.crcyTxn);
        ((TextView) view.findViewById(R.id.transAmount)).setText(amount);
        ((TextView) view.findViewById(R.id.tnx)).setText(transaction.rrn);
        ((TextView) view.findViewById(R.id.mrn)).setText(transaction.mrn);
        return view;
    }
}

/*
 * Shows a list of installment plans as selectable cards in a RecyclerView. onCreateViewHolder
 * inflates a card layout and wraps it in an InstallmentViewHolder, which looks up the card's text
 * views once. onBindViewHolder then fills those views from the plan at that position and maps the
 * plan's frequency string to a long and a short localized label. It also attaches a click handler
 * and styles the card as selected or unselected. The choice between those two styles depends on
 * whether selectedPosition equals the holder's adapter position, so the selection state lives in
 * this adapter and not in the views.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetor.mobey.model.InstallmentPlan;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

public final class InstallmentAdapter extends RecyclerView.Adapter
{
    public interface OnInstallmentClickListener
    {

    }

    /**
     * -1 matches no valid adapter position, so no card is highlighted until this field is set to a
     * row index.
     */
    public int selectedPosition = -1;
    /**
     * Holds the caller's list by reference. getItemCount and binding read it directly, so the
     * adapter must be notified after the list changes.
     */
    public final ArrayList<InstallmentPlan> plans;
    public final OnInstallmentClickListener listener;

    /**
     * The list is raw-typed. An element that is not an InstallmentPlan fails with
     * ClassCastException only when its row is bound.
     */
    public InstallmentAdapter(ArrayList installmentPlans, OnInstallmentClickListener listener)
    {
        this.plans = installmentPlans;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // This cast holds because onCreateViewHolder only ever creates InstallmentViewHolder
        // instances.
        InstallmentViewHolder holder = (InstallmentViewHolder) viewHolder;
        holder.installmentMonth.setText(plans.get(position).getNumOfInstl());
        holder.monthlyPayment.setText(plans.get(position).getFormattedInstlAmt());
        holder.totalConsFee.setText(plans.get(position).getFormattedTotConsFee());
        holder.totalInstallment.setText(plans.get(position).getFormattedTotConstAmt());

        // Matching ignores case, so "weekly" and "WEEKLY" both pick R.string.WEEKLY. Any other
        // value leaves the label unchanged, including text from a plan previously bound to a
        // reused view.
        if ("WEEKLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.frequency.setText(R.string.WEEKLY);
        } else if ("BIWEEKLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.frequency.setText(R.string.BIWEEKLY);
        } else if ("MONTHLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.frequency.setText(R.string.MONTHLY);
        } else if ("BIMONTHLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.frequency.setText(R.string.BIMONTHLY);
        }

        // This is the same four-way match, applied to the short unit label; for example,
        // "biweekly" selects R.string.BIWEEKS.
        if ("WEEKLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.shortFrequency.setText(R.string.WEEKS);
        } else if ("BIWEEKLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.shortFrequency.setText(R.string.BIWEEKS);
        } else if ("MONTHLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.shortFrequency.setText(R.string.MONTHS);
        } else if ("BIMONTHLY".equalsIgnoreCase(plans.get(position).getInstlFreq())) {
            holder.shortFrequency.setText(R.string.BIMONTHS);
        }

        // A new listener is made on every bind, capturing this adapter and the current holder.
        holder.cardView.setOnClickListener(new SelectionClickListener(this, holder));

        // Both branches set every selection-dependent property: selected flag, background color,
        // shadow, drawable and margins. A recycled view therefore never keeps the look of the row
        // it showed before.
        if (selectedPosition == holder.getAbsoluteAdapterPosition()) {
            holder.cardView.setSelected(true);
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                    R.color.card_select));

            //for android 9 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // setOutlineAmbientShadowColor exists only from API 28, hence the version check.
                holder.cardView.setOutlineAmbientShadowColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.blue));
            }
            holder.cardView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.vis_card_view_stroke));
            // The cast assumes the card's parent supplies margin layout params. Both branches
            // apply the same 20-pixel margins, so selecting a card changes its appearance but not
            // its spacing.
            ViewGroup.MarginLayoutParams cardViewMarginParams = (ViewGroup.MarginLayoutParams)
                    holder.cardView.getLayoutParams();
            //Margins by side are in pixels
            cardViewMarginParams.setMargins(20,20,20,20);
            //Set new margins for cardView
            holder.cardView.setLayoutParams(cardViewMarginParams);

        } else {
            holder.cardView.setSelected(false);
            // The value is opaque white in ARGB form.
            holder.cardView.setCardBackgroundColor(0xffffffff);

            //for android 9 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                holder.cardView.setOutlineAmbientShadowColor(Color.TRANSPARENT);
            }
            holder.cardView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.vis_card_view_no_stroke));
            ViewGroup.MarginLayoutParams cardViewMarginParams = (ViewGroup.MarginLayoutParams)
                    holder.cardView.getLayoutParams();
            //Margins by side are in pixels
            cardViewMarginParams.setMargins(20,20,20,20);
            //Set new margins for cardView
            holder.cardView.setLayoutParams(cardViewMarginParams);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vis_card_confirm, parent, false);
        return new InstallmentViewHolder(view);
    }

    @Override
    public final int getItemCount()
    {
        return plans.size();
    }

    public final class InstallmentViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView installmentMonth;
        public final TextView monthlyPayment;
        public final TextView totalConsFee;
        public final TextView totalInstallment;
        public final CardView cardView;
        public final TextView frequency;
        public final TextView shortFrequency;

        /**
         * The view lookups run once per holder, so rebinding a recycled holder does no
         * findViewById calls.
         */
        public InstallmentViewHolder(View view)
        {
            super(view);
            installmentMonth = view.findViewById(R.id.installment_month);
            monthlyPayment = view.findViewById(R.id.monthly_payment_price);
            totalConsFee = view.findViewById(R.id.totConsFee);
            totalInstallment = view.findViewById(R.id.total_installment);
            cardView = view.findViewById(R.id.card_view);
            frequency = view.findViewById(R.id.instlfreq);
            shortFrequency = view.findViewById(R.id.shrt_instlfreq);
        }
    }
}

/*
 * Shows each installment plan as a card in a RecyclerView. onCreateViewHolder inflates the card
 * layout and wraps it in InstallmentPlanViewHolder, which looks up its text views once.
 * onBindViewHolder then fills those views from the plan at a position, turns the plan's frequency
 * string into a long and a short label, and restyles the card. The adapter keeps the list it is
 * given rather than a copy, so getItemCount follows that list's current size.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetor.mobey.fragment.NoOpClickListener;
import com.ixnetor.mobey.model.InstallmentPlan;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

public final class InstallmentPlanAdapter extends RecyclerView.Adapter {
   /**
    * Read by position on every bind; this is the caller's own list, so changes to it show only
    * after the usual adapter notifications.
    */
   public final ArrayList<InstallmentPlan> plans;

   public InstallmentPlanAdapter(ArrayList<InstallmentPlan> plans) {
      super();
      this.plans = plans;
   }

   @Override
   public final int getItemCount() {
      return this.plans.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because holders for this adapter come from onCreateViewHolder, which always
      // makes this type.
      InstallmentPlanAdapter.InstallmentPlanViewHolder viewHolder = (InstallmentPlanAdapter.InstallmentPlanViewHolder)holder;
      InstallmentPlan plan = this.plans.get(position);
      viewHolder.monthText.setText(plan.getNumOfInstl());
      String text = plan.getFormattedInstlAmt();
      viewHolder.priceText.setText(text);
      text = plan.getFormattedMdrFees();
      viewHolder.mdrFeesText.setText(text);
      text = plan.getFormattedTotConstAmt();
      viewHolder.totalText.setText(text);
      String frequency = this.plans.get(position).getInstlFreq();
      // Matching ignores case, so "weekly" and "WEEKLY" both give the WEEKLY label; a value
      // matching none of the four sets nothing and leaves whatever text the view already had.
      if("WEEKLY".equalsIgnoreCase(frequency)) {
         viewHolder.frequencyText.setText(R.string.WEEKLY);
      } else if("BIWEEKLY".equalsIgnoreCase(frequency)) {
         viewHolder.frequencyText.setText(R.string.BIWEEKLY);
      } else if("MONTHLY".equalsIgnoreCase(frequency)) {
         viewHolder.frequencyText.setText(R.string.MONTHLY);
      } else if("BIMONTHLY".equalsIgnoreCase(frequency)) {
         viewHolder.frequencyText.setText(R.string.BIMONTHLY);
      }

      // The same frequency picks the short unit label, for example MONTHLY gives MONTHS.
      String shortFrequency = this.plans.get(position).getInstlFreq();
      if("WEEKLY".equalsIgnoreCase(shortFrequency)) {
         viewHolder.shortFrequencyText.setText(R.string.WEEKS);
      } else if("BIWEEKLY".equalsIgnoreCase(shortFrequency)) {
         viewHolder.shortFrequencyText.setText(R.string.BIWEEKS);
      } else if("MONTHLY".equalsIgnoreCase(shortFrequency)) {
         viewHolder.shortFrequencyText.setText(R.string.MONTHS);
      } else if("BIMONTHLY".equalsIgnoreCase(shortFrequency)) {
         viewHolder.shortFrequencyText.setText(R.string.BIMONTHS);
      }

      // The cast needs the card's layout params to carry margins; setMargins takes pixels, here 20
      // left and right and 15 top and bottom.
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)viewHolder.cardView.getLayoutParams();
      params.setMargins(20, 15, 20, 15);
      viewHolder.cardView.setLayoutParams(params);
      viewHolder.cardView.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.vis_card_stroke));
   }

   /**
    * Card elevation comes from the list size when the holder is made, so with three plans each new
    * card gets elevation 3.0; a click listener is also attached to the card.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating with attachToRoot false leaves attaching the view to the RecyclerView.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vis_card_layout, parent, false);
      InstallmentPlanAdapter.InstallmentPlanViewHolder viewHolder = new InstallmentPlanAdapter.InstallmentPlanViewHolder(itemView);
      ((CardView)itemView.findViewById(R.id.card_view)).setCardElevation((float)this.plans.size());
      ((CardView)itemView.findViewById(R.id.card_view)).setOnClickListener(new NoOpClickListener());
      return viewHolder;
   }

   /**
    * Caches the card's views once per holder so binding does no view lookups.
    */
   public static final class InstallmentPlanViewHolder extends RecyclerView.ViewHolder {
      public final TextView monthText;
      public final TextView priceText;
      public final TextView mdrFeesText;
      public final TextView totalText;
      public final CardView cardView;
      public final TextView frequencyText;
      public final TextView shortFrequencyText;

      public InstallmentPlanViewHolder(View v) {
         super(v);
         this.monthText = (TextView)v.findViewById(R.id.installment_month);
         this.priceText = (TextView)v.findViewById(R.id.monthly_payment_price);
         this.mdrFeesText = (TextView)v.findViewById(R.id.mdr_fees);
         this.totalText = (TextView)v.findViewById(R.id.total_installment);
         this.cardView = (CardView)v.findViewById(R.id.card_view);
         this.frequencyText = (TextView)v.findViewById(R.id.instlfreq);
         this.shortFrequencyText = (TextView)v.findViewById(R.id.short_instlfreq);
      }
   }
}

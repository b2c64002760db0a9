/*
 * Each row is a CustomUploadFileButton built in code and filled from the DataModel at its
 * position. Picks are kept by position in checkedItems. selectedModels gains a model only when its
 * row is bound as picked, and loses it when a tap drops it.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetor.mobey.component.CustomUploadFileButton;
import com.ixnetor.mobey.model.DataModel;

import java.util.ArrayList;

/**
 * One card a day of log files (date, file count, size). A tap picks or drops the day; with
 * isSelectAll every day is picked. selectedModels holds the picked days.
 */
public final class LogDateAdapter extends RecyclerView.Adapter<LogDateAdapter.ViewHolder> {
    public final ArrayList<DataModel> models;
    public boolean isSelectAll = false;
    public ArrayList<Integer> checkedItems = new ArrayList<>();
    public ArrayList<DataModel> selectedModels = new ArrayList<>();

    public LogDateAdapter(ArrayList<DataModel> models) {
        this.models = models;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomUploadFileButton button = new CustomUploadFileButton(parent.getContext(), null);
        // The card takes the full width of the list and only the height its content needs.
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(button);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        final DataModel model = models.get(position);
        holder.button.setTextForTextView1(model.getTxtDateToUpload());
        holder.button.setTextForTextView2(model.getTxtTotalFileToUpload());
        holder.button.setTextForTextView3(model.getTxtTotalSizeToUpload());
        // isSelectAll overrides checkedItems, so every row binds as picked.
        boolean selected = isSelectAll || checkedItems.contains(position);
        // Rows are bound many times, so the contains check keeps a model from being added twice.
        if (selected && !selectedModels.contains(model)) {
            selectedModels.add(model);
        }
        holder.button.setSelected(selected);
        // Unpicked rows are dimmed to 60% opacity.
        holder.button.setAlpha(selected ? 1.0f : 0.6f);
        holder.button.setOnClickListener(view -> {
            // With every day picked through select all, a single day can't be dropped.
            if (isSelectAll) {
                return;
            }
            // pos is boxed as an Integer, so checkedItems.remove(pos) removes that value rather
            // than the entry at index pos.
            Integer pos = holder.getAdapterPosition();
            if (checkedItems.contains(pos)) {
                checkedItems.remove(pos);
                selectedModels.remove(model);
            } else {
                checkedItems.add(pos);
            }
            // A tapped day enters selectedModels only when this rebind runs onBindViewHolder
            // again.
            notifyItemChanged(pos);
        });
    }

    @Override
    public final int getItemCount() {
        return models.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final CustomUploadFileButton button;

        public ViewHolder(CustomUploadFileButton button) {
            super(button);
            this.button = button;
        }
    }
}

/*
 * Backs a RecyclerView of labelled choices in either single-choice or multi-choice mode, fixed at
 * construction. The adapter keeps its own list of items, and each view holder reads and changes
 * that shared list when its row is tapped, then asks the adapter to redraw. A listener, if one is
 * set, hears about each tap before the checked flag changes.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.motorola.myui.R;

import java.util.ArrayList;

public class ChoiceListAdapter extends RecyclerView.Adapter {
    private final ArrayList<ChoiceItem> items = new ArrayList<>();
    private final Context context;
    /**
     * Picks both the inflated layout and the branch taken in bindChoice, so every row uses the
     * same mode.
     */
    private final boolean singleChoice;
    private OnItemSelectedListener listener = null;

    public static class ChoiceItem {
        public String label;
        public boolean checked;
    }
    public ChoiceListAdapter(Context context, boolean singleChoice) {
        this.context = context;
        this.singleChoice = singleChoice;
    }

    public void bindItem(ChoiceViewHolder holder, int position) {
        holder.bindChoice(position);
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(singleChoice ? R.layout.moto_dialog_singlechoice_item : R.layout.moto_dialog_multichoice_item,
                parent, false);
        return new ChoiceViewHolder(view);
    }

    /**
     * Only the list is copied, not the items; the ChoiceItem objects are shared with the caller,
     * so changing their flags elsewhere shows up on the next rebind.
     */
    public void setItems(ArrayList<ChoiceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChoiceViewHolder) holder, position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public ChoiceViewHolder(View view) {
            super(view);
        }
        /**
         * The listener always gets true, even for a row that is already checked. Then every flag
         * is rewritten so only the tapped index stays checked: tapping 2 of 4 gives false, false,
         * true, false.
         */
        private void onItemClick(final int position, View view) {
            if (listener != null) {
                listener.onItemSelected(position, true);
            }
            for(int i = 0; i < items.size(); i++) {
                items.get(i).checked = i == position;
            }
            // Refresh every row so that only the clicked one stays checked
            notifyItemRangeChanged(0, items.size(), new Object());
        }
        /**
         * The listener gets the new state before it is stored. An unchecked row reports true and
         * then flips to true.
         */
        private void toggleItem(final int position, MaterialCheckBox checkBox, View view) {
            if (listener != null) {
                listener.onItemSelected(position, !items.get(position).checked);
            }
            items.get(position).checked = !items.get(position).checked;
            if(checkBox != null) {
                checkBox.setChecked(items.get(position).checked);
            }
            notifyItemChanged(position);
        }
        public void bindChoice(final int position) {
            // A position outside the list leaves the row as it is.
            if(position >=0 && position < items.size()) {
                if (singleChoice) {
                    CompoundButton button = itemView.findViewById(R.id.list_item);
                    button.setChecked(items.get(position).checked);
                    button.setText(items.get(position).label);
                    // The lambda keeps the position from bind time, so rows must be rebound when
                    // items move.
                    itemView.setOnClickListener(v -> {this.onItemClick(position, v);});
                }
                else {
                    // The multi-choice layout must contain multi_choice_root, because it is used
                    // without a null check. The checkbox and title are optional.
                    ViewGroup rootLayout = itemView.findViewById(R.id.multi_choice_root);
                    MaterialCheckBox checkBox = itemView.findViewById(android.R.id.checkbox);
                    if(checkBox != null) {
                        checkBox.setChecked(items.get(position).checked);
                    }
                    TextView textView = itemView.findViewById(android.R.id.title);
                    if(textView != null) {
                        textView.setText(items.get(position).label);
                    }
                    rootLayout.setOnClickListener(v -> {this.toggleItem(position, checkBox, v);});
                }
            }
        }
    }
    public interface OnItemSelectedListener {
        /**
         * The state is the row's checked value after the tap.
         */
        void onItemSelected(int position, boolean state);
    }
}

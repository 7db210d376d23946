/*
 * Feeds a RecyclerView from one mixed list, where DailySummary entries become day header rows and
 * every other entry is bound as an Activity row. getItemViewType picks the row kind with an
 * instance check, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * item and hands it to that holder's bind. The adapter and each activity holder keep the same list
 * object that was passed in. So removeItem, and any outside change to that list, are seen by click
 * handling. removeItem notifies the view of the single removed row.
 */
package com.sellera.bladdermanager.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.models.Activity;
import com.sellera.bladdermanager.models.DailySummary;
import com.sellera.bladdermanager.models.DrinkActivity;
import com.sellera.bladdermanager.models.UrinationActivity;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType; any item that is not a DailySummary gets
     * VIEW_TYPE_ACTIVITY.
     */
    private static final int VIEW_TYPE_SUMMARY = 0;
    public static final int VIEW_TYPE_ACTIVITY = 1;

    /**
     * Stored as given by the constructor, so the caller's list and this field are the same object,
     * and removeItem changes the caller's list too.
     */
    private List<Object> itemList;
    private OnActivityClickListener listener;

    public interface OnActivityClickListener {
        void onActivityClick(Activity activity, int position);
    }

    public HistoryAdapter(List<Object> items, OnActivityClickListener listener) {
        this.itemList = items;
        this.listener = listener;
    }

    /**
     * Precondition: every item that is not a summary must be an Activity, because onBindViewHolder
     * and the click handler cast it without checking.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemList.get(position) instanceof DailySummary) {
            return VIEW_TYPE_SUMMARY;
        }
        return VIEW_TYPE_ACTIVITY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SUMMARY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daily_summary, parent, false);
            return new SummaryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_activity_entry, parent, false);
            // Passes the listener and the shared list so the click handler can look up the item at
            // the row's current position.
            return new ActivityViewHolder(view, listener, itemList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item, which matches the holder created for that type, so
        // the casts below line up.
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_SUMMARY) {
            DailySummary summary = (DailySummary) itemList.get(position);
            ((SummaryViewHolder) holder).bind(summary);
        } else {
            Activity activityItem = (Activity) itemList.get(position);
            ((ActivityViewHolder) holder).bind(activityItem);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Plain lookup with no bounds check; a position outside 0..size-1 throws as List.get does.
     */
    public Object getItemAt(int position) {
        return itemList.get(position);
    }


    /**
     * Finds the first element equal to item by equals. If it is absent, indexOf returns -1 and
     * nothing changes or is notified. Otherwise only notifyItemRemoved is sent, so later rows
     * shift up without being rebound.
     */
    public void removeItem(Object item) {
        int position = itemList.indexOf(item);
        if (position >= 0) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    static class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView yearTextView;
        TextView peeCountTextView;
        TextView peeVolumeTextView;
        TextView drinkCountTextView;
        TextView drinkVolumeTextView;
        TextView urgencyTextView;
        TextView leakageTextView;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.textViewDate);
            yearTextView = itemView.findViewById(R.id.textViewYear);
            peeCountTextView = itemView.findViewById(R.id.textViewPeeCount);
            peeVolumeTextView = itemView.findViewById(R.id.textViewPeeVol);
            urgencyTextView = itemView.findViewById(R.id.textViewPeeUrgency);
            leakageTextView = itemView.findViewById(R.id.textViewPeeLeakage);
            drinkCountTextView = itemView.findViewById(R.id.textViewDrinkCount);
            drinkVolumeTextView = itemView.findViewById(R.id.textViewDrinkVol);
        }

        public void bind(DailySummary summary) {
            // The date string must be at least 6 characters long. Characters 0 to 4 become the day
            // label and everything from index 6 on becomes the year, skipping index 5; for
            // "14.03.2024" this shows "14.03" and "2024".
            dateTextView.setText(summary.getDate().substring(0, 5));
            yearTextView.setText(summary.getDate().substring(6));
            peeCountTextView.setText(String.valueOf(summary.getPeeCount()));
            peeVolumeTextView.setText(String.valueOf(summary.getTotalPeeVolume()));
            // Urgency and leakage each show as "count - sum"; for example, 3 urgent events summing
            // to 7 give "3 - 7".
            urgencyTextView.setText(String.valueOf(summary.getUrgencyCount()) + " - " + String.valueOf(summary.getUrgencySum()));
            leakageTextView.setText(String.valueOf(summary.getLeakageCount()) + " - " + String.valueOf(summary.getLeakageSum()));
            drinkCountTextView.setText(String.valueOf(summary.getDrinkCount()));
            drinkVolumeTextView.setText(String.valueOf(summary.getTotalDrinkVolume()));
        }
    }

    /**
     * Row for a single urination or drink entry. Holders are reused across rows, so bind sets
     * every view it uses for both kinds.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView textTime, textType, textVolume, textUrgency, textLeakage, textNote, textDate;
        ImageView imageIcon, nightIcon;
        private OnActivityClickListener listener;
        private List<Object> itemList;

        ActivityViewHolder(View itemView, OnActivityClickListener listener, List<Object> itemList) {
            super(itemView);
            this.listener = listener;
            this.itemList = itemList;
            textTime = itemView.findViewById(R.id.textViewTime);
            textType = itemView.findViewById(R.id.textViewDrinkType);
            textVolume = itemView.findViewById(R.id.textViewVolume);
            textUrgency = itemView.findViewById(R.id.textViewUrgency);
            textLeakage = itemView.findViewById(R.id.textViewLeakage);
            textNote = itemView.findViewById(R.id.textViewNote);
            imageIcon = itemView.findViewById(R.id.iconType);
            nightIcon = itemView.findViewById(R.id.iconNight);

            // The position is read at click time, not at creation, because a reused or shifted
            // holder would otherwise report a stale item. NO_POSITION means the row is not
            // currently bound to an adapter position, and the click is then ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Activity activityItem = (Activity) itemList.get(position);
                    listener.onActivityClick(activityItem, position);
                }
            });
        }

        /**
         * An item that is neither a UrinationActivity nor a DrinkActivity leaves the views showing
         * whatever the previously bound row set.
         */
        public void bind(Activity activityItem) {
            if (activityItem instanceof UrinationActivity){
                UrinationActivity pee = (UrinationActivity) activityItem;
                textTime.setText(pee.getTime());
                // The drink type is blanked so that a holder reused from a drink row does not keep
                // the old type.
                textType.setText("");
                textVolume.setText(String.valueOf(pee.getVolume()));
                textLeakage.setText(String.valueOf(pee.getLeakage()));
                textUrgency.setText(String.valueOf(pee.getUrgency()));
                imageIcon.setImageResource(R.drawable.baseline_water_drop_24);
                imageIcon.setColorFilter(itemView.getContext().getResources().getColor(R.color.yellow));
                // The night icon is set both ways because a recycled holder may still have it
                // visible.
                if (pee.getNight()){
                    nightIcon.setVisibility(View.VISIBLE);
                }
                else {
                    nightIcon.setVisibility(View.GONE);
                }

                textNote.setText("Note: " + pee.getComment());
            } else if (activityItem instanceof DrinkActivity) {
                DrinkActivity drink = (DrinkActivity) activityItem;
                textTime.setText(drink.getTime());
                textType.setText(drink.getType());
                textVolume.setText(String.valueOf(drink.getVolume()));
                // Fields that apply only to urination are cleared for drink rows, and the night
                // icon is hidden, for the same reuse reason.
                textLeakage.setText("");
                textUrgency.setText("");
                imageIcon.setImageResource(R.drawable.baseline_local_drink_24);
                imageIcon.setColorFilter(itemView.getContext().getResources().getColor(R.color.blue));
                textNote.setText("Note: " + drink.getComment());
                nightIcon.setVisibility(View.GONE);
            }
        }
    }
}

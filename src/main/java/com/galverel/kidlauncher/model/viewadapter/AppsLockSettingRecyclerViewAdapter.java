/*
 * Shows one row per WeeklySchedule with the app's name, icon and seven day range bars, and writes
 * bar changes straight back into the schedules. The adapter keeps the caller's list by reference:
 * bindItem copies a schedule's state into a row, the holder's shared bar listener stores new start
 * and end minutes into that same schedule and passes it to the OnRangeChangeListener, and tapping
 * the name or expand icon flips the schedule's enabled flag and rebinds the row to show or hide
 * the bars. setOnRangeChangeListener must be called before rows are created, since a holder wires
 * its bars only if a listener is already set.
 */
package com.galverel.kidlauncher.model.viewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.model.WeeklySchedule;

import java.util.ArrayList;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class AppsLockSettingRecyclerViewAdapter extends RecyclerView.Adapter<AppsLockSettingRecyclerViewAdapter.AppsLockSettingAdapterViewHolder> {

    private final String logTag = this.getClass().getSimpleName();

    /**
     * The list handed in by the caller, not a copy; the bar and tap handlers mutate its items in
     * place, so the caller sees the changes.
     */
    private ArrayList<WeeklySchedule> lockItems;
    private Context context;
    private Picasso picasso;
    private OnRangeChangeListener rangeChangeListener;

    public AppsLockSettingRecyclerViewAdapter(Context context, ArrayList<WeeklySchedule> lockItems) {
        Log.d(logTag, "AppsLockSettingRecyclerViewAdapter: ");
        this.lockItems = lockItems;
        this.context = context;
        // A separate Picasso instance with the icon handler added, so the app-icon URIs built in
        // bindItem can be loaded.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconRequestHandler(context));
        picasso = builder.build();
    }

    @Override
    public AppsLockSettingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored; the holder built here binds its
     * views and wires its listeners in its own constructor.
     */
    public AppsLockSettingAdapterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_apps_lock_settings_app, parent, false);
        return new AppsLockSettingAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsLockSettingAdapterViewHolder holder, int position) {

        bindItem(holder, position);

    }

    public void bindItem(AppsLockSettingAdapterViewHolder holder, int position) {

        holder.appNameTextView.setText(lockItems.get(position).getLabel());

        // Colour follows the first matching state: always authorized wins over always locked, and
        // a schedule that is neither gets the semi-locked colour. For example, a schedule
        // reporting both flags true is shown in the authorized colour.
        if (lockItems.get(position).isAlwaysAuthorized()) {
            holder.appNameTextView.setTextColor(context.getResources().getColor(R.color.color_authorized_app));
        } else if (lockItems.get(position).isAlwaysLocked()) {
            holder.appNameTextView.setTextColor(context.getResources().getColor(R.color.color_not_authorized_app));
        } else {
            holder.appNameTextView.setTextColor(context.getResources().getColor(R.color.color_semi_locked_app));
        }

        // Loads through this adapter's Picasso instance, whose AppIconRequestHandler turns the
        // app-icon URI back into the package's icon.
        picasso.load(AppIconRequestHandler.buildIconUri(lockItems.get(position).getPackageName()))
                .into(holder.appIconImageView);

        // The enabled flag doubles as the expanded state here: it decides whether the day bars are
        // shown, and the tap handler in the holder flips it and rebinds the row.
        if (lockItems.get(position).isEnabled()) {
            holder.seekbarslayout.setVisibility(View.VISIBLE);
        } else {
            holder.seekbarslayout.setVisibility(View.GONE);
        }

        // Each day's bar shows the schedule's start and end minutes for that day; the bar listener
        // writes changed values back into these same fields.
        holder.mondaySeekBar.setSelectedMinValue(lockItems.get(position).getMonday().startMinute);
        holder.mondaySeekBar.setSelectedMaxValue(lockItems.get(position).getMonday().endMinute);

        holder.tuesdaySeekBar.setSelectedMinValue(lockItems.get(position).getTuesday().startMinute);
        holder.tuesdaySeekBar.setSelectedMaxValue(lockItems.get(position).getTuesday().endMinute);

        holder.wednesdaySeekBar.setSelectedMinValue(lockItems.get(position).getWednesday().startMinute);
        holder.wednesdaySeekBar.setSelectedMaxValue(lockItems.get(position).getWednesday().endMinute);

        holder.thursdaySeekBar.setSelectedMinValue(lockItems.get(position).getThursday().startMinute);
        holder.thursdaySeekBar.setSelectedMaxValue(lockItems.get(position).getThursday().endMinute);

        holder.fridaySeekBar.setSelectedMinValue(lockItems.get(position).getFriday().startMinute);
        holder.fridaySeekBar.setSelectedMaxValue(lockItems.get(position).getFriday().endMinute);

        holder.saturdaySeekBar.setSelectedMinValue(lockItems.get(position).getSaturday().startMinute);
        holder.saturdaySeekBar.setSelectedMaxValue(lockItems.get(position).getSaturday().endMinute);

        holder.sundaySeekBar.setSelectedMinValue(lockItems.get(position).getSunday().startMinute);
        holder.sundaySeekBar.setSelectedMaxValue(lockItems.get(position).getSunday().endMinute);
    }

    @Override
    public int getItemCount() {
        return lockItems.size();
    }

    /**
     * Must run before the first holder is created: holders built while this is null never attach
     * bar listeners, while holders that did attach them read this field on each change, so a later
     * replacement still reaches them.
     */
    public void setOnRangeChangeListener(OnRangeChangeListener rangeChangeListener) {
        this.rangeChangeListener = rangeChangeListener;
    }


    /**
     * minValue and maxValue are the bar's values as reported, the same numbers just stored as the
     * day's start and end minutes.
     */
    public interface OnRangeChangeListener {
        public void onRangeChanged(WeeklySchedule item,
                                   View view,
                                   int position,
                                   RangeSeekBar rangeSeekbar,
                                   Number minValue,
                                   Number maxValue);
    }

    /**
     * Only swaps the list reference; rows on screen keep their old content until the adapter is
     * notified, and holders read the new list on their next bar change or tap.
     */
    public void setItems(ArrayList<WeeklySchedule> lockItems) {
        this.lockItems = lockItems;
    }

    /**
     * Inner (non-static) so its handlers can reach the adapter's list, listener field and
     * notifyItemChanged.
     */
    public class AppsLockSettingAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_activity_apps_lock_settings_monday_seekbar)
        public RangeSeekBar mondaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_tuesday_seekbar)
        public RangeSeekBar tuesdaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_wednesday_seekbar)
        public RangeSeekBar wednesdaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_thursday_seekbar)
        public RangeSeekBar thursdaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_friday_seekbar)
        public RangeSeekBar fridaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_saturday_seekbar)
        public RangeSeekBar saturdaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_sunday_seekbar)
        public RangeSeekBar sundaySeekBar;

        @BindView(R.id.item_activity_apps_lock_settings_name_textview)
        public TextView appNameTextView;

        @BindView(R.id.item_activity_apps_lock_settings_icon_imageview)
        public ImageView appIconImageView;

        @BindView(R.id.item_activity_apps_lock_extend_imageview)
        public ImageView extendImageView;

        @BindView(R.id.item_activity_apps_lock_seekbar_layout)
        public View seekbarslayout;

        /**
         * The row's top view, handed to the OnRangeChangeListener as its view argument.
         */
        public View rootView;

        public AppsLockSettingAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rootView = itemView;

            // The listener field is checked once, here; if it is unset, the bars of this row never
            // report changes for the life of the holder.
            if (rangeChangeListener == null) {
                Log.e(logTag, "AppsLockSettingAdapterViewHolder: no app range seek bar listener !!!!!!!!!");

            } else {
                // One listener serves all seven bars and tells the days apart by the bar's view
                // id.
                RangeSeekBar.OnRangeSeekBarChangeListener rangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                        // A row being removed or rebound has no position, and no item to write to.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        switch (bar.getId()){
                            case R.id.item_activity_apps_lock_settings_monday_seekbar:
                                // The int casts unbox minValue and maxValue as Integer, so the
                                // bars must report Integer values; other Number types would throw
                                // ClassCastException.
                                lockItems.get(getAdapterPosition()).getMonday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getMonday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_tuesday_seekbar:
                                lockItems.get(getAdapterPosition()).getTuesday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getTuesday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_wednesday_seekbar:
                                lockItems.get(getAdapterPosition()).getWednesday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getWednesday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_thursday_seekbar:
                                lockItems.get(getAdapterPosition()).getThursday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getThursday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_friday_seekbar:
                                lockItems.get(getAdapterPosition()).getFriday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getFriday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_saturday_seekbar:
                                lockItems.get(getAdapterPosition()).getSaturday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getSaturday().endMinute = (int)maxValue;
                                break;

                            case R.id.item_activity_apps_lock_settings_sunday_seekbar:
                                lockItems.get(getAdapterPosition()).getSunday().startMinute = (int)minValue;
                                lockItems.get(getAdapterPosition()).getSunday().endMinute = (int)maxValue;
                                break;

                            default:
                                // An unrecognised bar id changes nothing and skips the callback.
                                return;
                        }

                        // The callback runs after the day's minutes are stored, so the item it
                        // receives already holds the new range.
                        rangeChangeListener.onRangeChanged(lockItems.get(getAdapterPosition()),
                    rootView,
                    getAdapterPosition(),
                    bar,
                    minValue,
                    maxValue);

                    }
                };

                mondaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                tuesdaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                wednesdaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                thursdaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                fridaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                saturdaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
                sundaySeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener);
            }


            // Shared by the expand icon and the app name, so a tap on either toggles the row.
            View.OnClickListener extendClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Flips enabled and rebinds the row, which re-runs bindItem and shows or hides
                    // the day bars to match; for example, an enabled row tapped once becomes
                    // disabled and its bars are set to GONE.
                    if (lockItems.get(getAdapterPosition()).isEnabled()) {
                        lockItems.get(getAdapterPosition()).setEnabled(false);
                    } else {
                        lockItems.get(getAdapterPosition()).setEnabled(true);
                    }

                    notifyItemChanged(getAdapterPosition());
                }
            };

            extendImageView.setOnClickListener(extendClickListener);
            appNameTextView.setOnClickListener(extendClickListener);

        }

    }
}

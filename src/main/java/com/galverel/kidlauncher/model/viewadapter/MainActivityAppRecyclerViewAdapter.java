/*
 * Lists apps with their icon, name and a state colour, and hands taps and long presses to an
 * OnAppClickListener. The app list and lock rows are kept by reference and replaced through
 * setApps and setAppLockRows; bindItem reads both, loading the icon through a Picasso instance
 * that carries AppIconRequestHandler and choosing the colour from AppLockHelper.isAppAuthorized
 * for the app's package against the lock rows.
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
import com.galverel.kidlauncher.model.AppItem;
import com.galverel.kidlauncher.model.TimedAppItem;
import com.galverel.kidlauncher.model.applock.AppLockHelper;

import java.util.ArrayList;

public class MainActivityAppRecyclerViewAdapter extends RecyclerView.Adapter<MainActivityAppRecyclerViewAdapter.AppViewHolder>{

    private final String logTag = this.getClass().getSimpleName();

    private ArrayList<AppItem> apps;
    /**
     * Starts as an empty list so bindItem has rows to pass before setAppLockRows is called.
     */
    private ArrayList<TimedAppItem> appLockRows;
    private OnAppClickListener clickListener;
    private Context context;
    private Picasso picasso;


    public MainActivityAppRecyclerViewAdapter(Context context, ArrayList<AppItem> appItems){
        this.apps = appItems;
        appLockRows = new ArrayList<TimedAppItem>();
        this.context = context;
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconRequestHandler(context));
        picasso = builder.build();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public  AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_main_recyclerview_app, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(AppViewHolder holder, int position) {

        picasso
                .load(AppIconRequestHandler.buildIconUri(apps.get(position).getPackageName()))
                .into(holder.appIconImageView);

        holder.appNameTextView.setText(apps.get(position).getLabel());

        // The state swatch takes the authorized colour when AppLockHelper accepts the package for
        // the current lock rows, and the not-authorized colour otherwise.
        if (AppLockHelper.isAppAuthorized(apps.get(position).getPackageName(), appLockRows)){
            holder.appStateImageView.setBackgroundColor(context.getResources().getColor(R.color.color_authorized_app));
        } else {
            holder.appStateImageView.setBackgroundColor(context.getResources().getColor(R.color.color_not_authorized_app));
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Returns the default type, so every row shares one type and inflateViewHolder ignores
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setClickListener(OnAppClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Only swaps the reference; colours already on screen change only after the rows are rebound.
     */
    public void setAppLockRows(ArrayList<TimedAppItem> appLockRows) {
        Log.d(logTag, "setmAppLockTableRowArrayList: ");
        this.appLockRows = appLockRows;
    }

    /**
     * Replaces the list used for binding and for clicks; the rows shown change only once the
     * adapter is notified, and until then a click hands on the item at that position in the new
     * list.
     */
    public void setApps(ArrayList<AppItem> lockItems) {
        this.apps = lockItems;
    }


    public interface OnAppClickListener {
        void onItemClick(View view, int position, AppItem item);
        void onItemLongClick(View view, int position, AppItem item);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_activity_main_recyclerview_app_icon_imageview) ImageView appIconImageView;
        @BindView(R.id.item_activity_main_recyclerview_app_name_textview) TextView appNameTextView;
        @BindView(R.id.item_activity_main_recyclerview_app_state_imageview) ImageView appStateImageView;

        /**
         * itemView is final so the click handlers can pass it to the listener as the clicked view.
         */
        public AppViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or rebound has no position, and no item to hand on.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Without a listener the tap is only logged.
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, getAdapterPosition(), apps.get(getAdapterPosition()));
                    } else {
                        Log.e(logTag, "onClick: click listener null!!!!!!");
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as handled, also for a row with no
                    // position, so Android does not follow it with a normal click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    if (clickListener != null) {
                        clickListener.onItemLongClick(itemView, getAdapterPosition(), apps.get(getAdapterPosition()));
                    } else {
                        Log.e(logTag, "onClick: click listener null!!!!!!");
                    }
                    return true;
                }
            });
        }

    }
}

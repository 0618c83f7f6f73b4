/*
 * Connects the fields of a lock-settings row holder to the views of its inflated row, and later
 * disconnects them. The constructor looks up each view by its id in the source view and stores it
 * on the target; unbind clears those fields and then the target, so the holder no longer points at
 * the row's views. Unbind may run only once per binding.
 */
package com.galverel.kidlauncher.model.viewadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galverel.kidlauncher.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class AppsLockSettingRecyclerViewAdapter$AppsLockSettingAdapterViewHolder_ViewBinding<T extends AppsLockSettingRecyclerViewAdapter.AppsLockSettingAdapterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppsLockSettingRecyclerViewAdapter$AppsLockSettingAdapterViewHolder_ViewBinding(
      T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent from the row;
    // the typed lookups also check the view's class, so a layout change that drops or retypes one
    // of these views fails here, when the holder is bound, rather than later.
    target.seekbarslayout = Utils.findRequiredView(source, R.id.item_activity_apps_lock_seekbar_layout, "field 'seekbarslayout'");
    target.mondaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_monday_seekbar, "field 'mondaySeekBar'", RangeSeekBar.class);
    target.tuesdaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_tuesday_seekbar, "field 'tuesdaySeekBar'", RangeSeekBar.class);
    target.wednesdaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_wednesday_seekbar, "field 'wednesdaySeekBar'", RangeSeekBar.class);
    target.thursdaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_thursday_seekbar, "field 'thursdaySeekBar'", RangeSeekBar.class);
    target.fridaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_friday_seekbar, "field 'fridaySeekBar'", RangeSeekBar.class);
    target.saturdaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_saturday_seekbar, "field 'saturdaySeekBar'", RangeSeekBar.class);
    target.sundaySeekBar = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_sunday_seekbar, "field 'sundaySeekBar'", RangeSeekBar.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_name_textview, "field 'appNameTextView'", TextView.class);
    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_settings_icon_imageview, "field 'appIconImageView'", ImageView.class);
    target.extendImageView = Utils.findRequiredViewAsType(source, R.id.item_activity_apps_lock_extend_imageview, "field 'extendImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekbarslayout = null;
    target.mondaySeekBar = null;
    target.tuesdaySeekBar = null;
    target.wednesdaySeekBar = null;
    target.thursdaySeekBar = null;
    target.fridaySeekBar = null;
    target.saturdaySeekBar = null;
    target.sundaySeekBar = null;
    target.appNameTextView = null;
    target.appIconImageView = null;
    target.extendImageView = null;

    // Clearing the target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}

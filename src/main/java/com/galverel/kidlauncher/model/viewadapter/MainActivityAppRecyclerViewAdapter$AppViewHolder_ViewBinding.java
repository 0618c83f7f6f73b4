/*
 * Connects the three view fields of a main-screen app row holder to views looked up by id in the
 * inflated row, and clears them and the target in unbind. Each lookup fails, naming the quoted
 * field, when the id is missing or the view has another type.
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

public class MainActivityAppRecyclerViewAdapter$AppViewHolder_ViewBinding<T extends MainActivityAppRecyclerViewAdapter.AppViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivityAppRecyclerViewAdapter$AppViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.item_activity_main_recyclerview_app_icon_imageview, "field 'appIconImageView'", ImageView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.item_activity_main_recyclerview_app_name_textview, "field 'appNameTextView'", TextView.class);
    target.appStateImageView = Utils.findRequiredViewAsType(source, R.id.item_activity_main_recyclerview_app_state_imageview, "field 'appStateImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind can run once; a second call meets the nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appIconImageView = null;
    target.appNameTextView = null;
    target.appStateImageView = null;

    this.target = null;
  }
}

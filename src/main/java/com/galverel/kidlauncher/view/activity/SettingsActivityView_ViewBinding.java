/*
 * Binds the settings activity's toolbar and content frame fields to views looked up by id in the
 * source view, and nulls them again on unbind, which works once per binding.
 */
package com.galverel.kidlauncher.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galverel.kidlauncher.R;

public class SettingsActivityView_ViewBinding<T extends SettingsActivityView> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivityView_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils
        .findRequiredViewAsType(source, R.id.activity_settings_toolbar, "field 'mToolbar'",
            Toolbar.class);
    target.mContentFrameLayout = Utils
        .findRequiredViewAsType(source, R.id.activity_settings_content_frame, "field 'mContentFrameLayout'",
            FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mContentFrameLayout = null;

    // Dropping the target is what makes a repeated unbind reach the check above.
    this.target = null;
  }
}

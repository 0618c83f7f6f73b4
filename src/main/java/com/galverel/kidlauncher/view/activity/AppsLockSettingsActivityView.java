package com.galverel.kidlauncher.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.model.WeeklySchedule;
import com.galverel.kidlauncher.model.viewadapter.AppsLockSettingRecyclerViewAdapter;
import com.galverel.kidlauncher.presenter.AppsLockSettingsPresenter;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Lists the apps with their weekly lock bars; AppsLockSettingsPresenter stores each change.
 */
public class AppsLockSettingsActivityView extends AppCompatActivity implements AppsLockSettingRecyclerViewAdapter.OnRangeChangeListener {

    private AppsLockSettingsPresenter presenter;

    public RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_lock_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_apps_lock_settings_recyclerview);
        EditText filterEditText = (EditText) findViewById(R.id.activity_apps_lock_settings_filter_edittext);
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onFilterChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        presenter = new AppsLockSettingsPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return presenter.onOptionsItemSelected(item);
    }

    @Override
    public void onRangeChanged(WeeklySchedule item, View view, int position, RangeSeekBar rangeSeekbar, Number minValue, Number maxValue) {
        presenter.onAppRangeSeekBarValuesChanged(item, view, position, rangeSeekbar, minValue, maxValue);
    }
}

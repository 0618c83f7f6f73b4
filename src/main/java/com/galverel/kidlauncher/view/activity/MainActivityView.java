package com.galverel.kidlauncher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.customView.AutoFitRecyclerView;
import com.galverel.kidlauncher.model.AppItem;
import com.galverel.kidlauncher.model.viewadapter.MainActivityAppRecyclerViewAdapter;
import com.galverel.kidlauncher.presenter.MainActivityPresenter;

/**
 * Home screen: the grid of apps and its filter. Every event goes to MainActivityPresenter.
 */
public class MainActivityView extends AppCompatActivity implements MainActivityAppRecyclerViewAdapter.OnAppClickListener {

    private final String tag = getClass().getSimpleName();
    private MainActivityPresenter presenter;

    public AutoFitRecyclerView appRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appRecyclerView = (AutoFitRecyclerView) findViewById(R.id.activity_main_app_recyclerview);
        EditText filterEditText = (EditText) findViewById(R.id.activity_main_filter_edittext);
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

        presenter = new MainActivityPresenter(this);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return presenter.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position, AppItem item) {
        presenter.onAppClick(view, position, item);
    }

    @Override
    public void onItemLongClick(View view, int position, AppItem item) {
        presenter.onAppLongClick(view, position, item);
    }
}

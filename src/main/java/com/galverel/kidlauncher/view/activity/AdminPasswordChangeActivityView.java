package com.galverel.kidlauncher.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.presenter.AdminPasswordChangePresenter;

/**
 * Form to change the admin password; AdminPasswordChangePresenter checks and stores it.
 */
public class AdminPasswordChangeActivityView extends AppCompatActivity implements View.OnClickListener {

    private AdminPasswordChangePresenter presenter;

    public EditText oldPasswordEdittext;
    public EditText newPasswordEdittext;
    public EditText newPasswordConfirmationEdittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_password_change);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        oldPasswordEdittext = (EditText) findViewById(R.id.activity_admin_password_change_old_password_edittext);
        newPasswordEdittext = (EditText) findViewById(R.id.activity_admin_password_change_new_password_edittext);
        newPasswordConfirmationEdittext = (EditText) findViewById(R.id.activity_admin_password_change_new_password_confirmation_edittext);
        findViewById(R.id.activity_admin_password_change_validate_button).setOnClickListener(this);

        presenter = new AdminPasswordChangePresenter(this);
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
    public void onClick(View v) {
        presenter.onClick(v);
    }
}

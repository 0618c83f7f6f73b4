package com.galverel.kidlauncher.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.presenter.AppLockPresenter;

/**
 * Lock screen opened by AppDetectionService over a locked app; the admin password unlocks it.
 */
public class AppLockActivityView extends AppCompatActivity implements View.OnClickListener {

    private AppLockPresenter presenter;

    public EditText passwordEditText;
    public TextInputLayout passwordTextInputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        passwordEditText = (EditText) findViewById(R.id.activity_app_lock_password_edittext);
        passwordTextInputLayout = (TextInputLayout) findViewById(R.id.activity_app_lock_password_textinputlayout);
        findViewById(R.id.activity_app_lock_validate_button).setOnClickListener(this);
        findViewById(R.id.activity_app_lock_cancel_button).setOnClickListener(this);

        presenter = new AppLockPresenter(this);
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
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }
}

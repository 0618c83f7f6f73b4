package com.galverel.kidlauncher.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galverel.kidlauncher.presenter.AndroidMPermissionPresenter;

/**
 * Asks for the runtime permissions through AndroidMPermissionPresenter, which then closes it.
 */
public class AndroidMpermissionActivityView extends AppCompatActivity {

    private AndroidMPermissionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AndroidMPermissionPresenter(this);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Launcher screen: on creation it sets the activity_launcher layout and then passes data loading
 * to a LauncherPresenter, handing itself over as the LauncherView. The layout is set first so its
 * views exist before the presenter runs.
 */
package com.welteno.ledscroller.ledbanner.launcher;

import android.os.Bundle;

import contract.LauncherView;
import presenter.LauncherPresenter;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseActivity;

public class LauncherActivity extends BaseActivity implements LauncherView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        inflateLayout();
        startDataLoad();
    }

    private void startDataLoad() {
        new LauncherPresenter(this).initData();
    }

    private void inflateLayout() {
        setContentView(R.layout.activity_launcher);
    }
}

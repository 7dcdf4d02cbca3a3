/*
 * Settings page that shows preset gradients in a four-column grid and saves the tapped gradient as
 * the background. A selection writes type 2 with the start and end colours, zeroes the plain and
 * LED colours, sets image and video to Integer.MIN_VALUE and posts a
 * BackgroundGradientSelectedEvent. BackgroundGradientPresenter fills the grid through
 * setGradientList and receives the back-button click. Views are built before the presenter, so the
 * adapter exists when the list arrives.
 */
package com.welteno.ledscroller.ledbanner.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.adapter.GradientListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Gradient;

import app.util.AppPreferences;

import java.util.List;

import ui.ledbanner.callback.GradientListReceiver;

import settingspresenter.BackgroundGradientPresenter;

import event.BackgroundGradientSelectedEvent;

/**
 * Gradient
 */
public class BackgroundGradientFragment extends BaseFragment implements GradientListReceiver {
    private BackgroundGradientPresenter presenter;

    private RecyclerView gradientListView;
    private GradientListAdapter gradientListAdapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };
    private GradientListAdapter.GradientSelectionListener gradientSelectListener = new GradientListAdapter.GradientSelectionListener() {
        @Override
        public void onGradientSelected(int startColor, int endColor) {
            // This is the same clearing pattern as the colour and LED pages, with type 2 and the
            // two gradient colours as the only values kept. Unlike those pages, no preview or
            // picker needs updating.
            AppPreferences.getInstance().setBackgroundType(2);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(startColor);
            AppPreferences.getInstance().setBackgroundGradientEndColor(endColor);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
            new BackgroundGradientSelectedEvent().send();
        }
    };

    private void initialize() {
        // Order matters: setGradientList, which initData can reach, uses gradientListAdapter, and
        // initViews creates it.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BackgroundGradientPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(backClickListener);

        gradientListView = getView().findViewById(R.id.gradient_list_view);
        // A grid of four gradients per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        gradientListView.setLayoutManager(layoutManager);
        gradientListAdapter = new GradientListAdapter(getContext(), 2, gradientSelectListener);
        gradientListView.setAdapter(gradientListAdapter);
    }

    public static BackgroundGradientFragment newInstance() {
        return new BackgroundGradientFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_gradient, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs once the inflated view exists, because initViews looks up its children through
        // getView().
        initialize();
    }

    @Override
    public void setGradientList(List<Gradient> gradientList) {
        // Receives the presenter's list; it replaces what the adapter shows.
        gradientListAdapter.setGradientList(gradientList);
    }
}

/*
 * Settings page for a solid background colour, with a free colour picker and a horizontal list of
 * preset colours. Both choices write the same AppPreferences fields: type 0, the chosen colour,
 * zero for the LED and gradient colours, and Integer.MIN_VALUE for image and video. Then a
 * BackgroundColorSelectedEvent is posted. The two controls keep each other and a rounded preview
 * in step: a picker change asks the list adapter to recheck its state, and a list pick moves the
 * picker to the chosen colour. BackgroundColorPresenter supplies the presets through setColorList
 * and receives the back-button click.
 */
package com.welteno.ledscroller.ledbanner.settings;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.adapter.ColorListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Color;

import app.util.AppPreferences;
import app.util.ScreenUtils;

import java.util.List;

import ui.ledbanner.callback.ColorListReceiver;

import settingspresenter.BackgroundColorPresenter;

import ui.colorpicker.ColorListener;

import event.BackgroundColorSelectedEvent;

import top.defaults.colorpicker.ColorPickerView;

/**
 * 背景色
 */
public class BackgroundColorFragment extends BaseFragment implements ColorListReceiver {
    private BackgroundColorPresenter presenter;

    private View pickedColorView;
    /**
     * Kept as a field so that later picks only recolour this drawable and do not replace the
     * preview's background.
     */
    private GradientDrawable previewDrawable;
    private ColorPickerView colorPickerView;
    private RecyclerView colorListView;
    private ColorListAdapter colorListAdapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };
    /**
     * Callbacks with fromUser false are ignored. A user change always recolours the preview, but
     * the choice is saved and broadcast only when shouldPropagate is true.
     */
    private ColorListener colorPickerListener = new ColorListener() {
        @Override
        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
            if (fromUser) {
                previewDrawable.setColor(color);
                if (shouldPropagate) {
                    // Type 0 with every other background field cleared, so only the plain colour
                    // stays set. Colour fields are cleared to 0, while image and video use
                    // Integer.MIN_VALUE.
                    AppPreferences.getInstance().setBackgroundType(0);
                    AppPreferences.getInstance().setBackgroundColor(color);
                    AppPreferences.getInstance().setBackgroundLED(0);
                    AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                    AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                    AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                    AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
                    // Runs after the preferences are written, so the adapter is refreshed against
                    // the colour just saved.
                    colorListAdapter.checkColor();
                    new BackgroundColorSelectedEvent().send();
                }
            }
        }
    };
    /**
     * Writes the same preferences as the picker path, then moves the picker to the tapped colour
     * so both controls show the same value.
     */
    private ColorListAdapter.ColorSelectionListener colorSelectListener = new ColorListAdapter.ColorSelectionListener() {
        @Override
        public void onColorSelected(int backgroundColor) {
            AppPreferences.getInstance().setBackgroundType(0);
            AppPreferences.getInstance().setBackgroundColor(backgroundColor);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
            previewDrawable.setColor(backgroundColor);
            colorPickerView.setInitialColor(backgroundColor);
            new BackgroundColorSelectedEvent().send();
        }
    };

    private void initialize() {
        // Views come first so that colorListAdapter exists when the presenter's initData delivers
        // the list through setColorList.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BackgroundColorPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(backClickListener);

        pickedColorView = getView().findViewById(R.id.picked_color_view);
        previewDrawable = new GradientDrawable();
        // A stored 0 counts as unset and falls back to a preset resource colour. The gradient and
        // LED pages write 0 here, so after using them this page opens at that default.
        int backgroundColor = AppPreferences.getInstance().getBackgroundColor();
        if (backgroundColor == 0) {
            backgroundColor = getResources().getColor(R.color.settings_color_9_color);
        }
        previewDrawable.setColor(backgroundColor);
        // 24dp corner radius, converted to pixels for the current screen density.
        previewDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0F));
        pickedColorView.setBackground(previewDrawable);

        colorPickerView = getView().findViewById(R.id.color_picker_view);
        // Subscribes before the initial colour is set, so the listener is attached before the
        // picker first reports a colour; such a report is dropped by the fromUser check.
        colorPickerView.subscribe(colorPickerListener);
        colorPickerView.setInitialColor(backgroundColor);

        colorListView = getView().findViewById(R.id.color_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorListView.setLayoutManager(layoutManager);
        colorListAdapter = new ColorListAdapter(getContext(), 2, colorSelectListener);
        colorListView.setAdapter(colorListAdapter);
    }

    /**
     * 新建实例
     *
     * @return BackgroundColorFragment
     */
    public static BackgroundColorFragment newInstance() {
        return new BackgroundColorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews relies on getView(), which returns the view inflated in onCreateView, so setup
        // starts here and not in onCreate.
        initialize();
    }

    @Override
    public void setColorList(List<Color> colorList) {
        // Called by the presenter; it depends on initViews having created the adapter first.
        colorListAdapter.setColorList(colorList);
    }
}

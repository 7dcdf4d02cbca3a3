/*
 * Settings page for the LED background colour, built like the plain colour page: a colour picker
 * and a horizontal list of preset LED colours both save the choice and keep each other and a
 * rounded preview in step. A save writes type 1 with the colour in the LED field, zeroes the plain
 * and gradient colours, sets image and video to Integer.MIN_VALUE and posts a
 * BackgroundLEDSelectedEvent. BackgroundLEDPresenter supplies the presets through setColorList and
 * receives the back-button click. It is created only after the views, so that the adapter is
 * ready.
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
import com.welteno.ledscroller.ledbanner.settings.adapter.LEDListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Color;

import app.util.AppPreferences;
import app.util.ScreenUtils;

import java.util.List;

import ui.ledbanner.callback.ColorListUpdater;

import settingspresenter.BackgroundLEDPresenter;

import ui.colorpicker.ColorListener;

import event.BackgroundLEDSelectedEvent;

import top.defaults.colorpicker.ColorPickerView;

/**
 * LED background
 */
public class BackgroundLEDFragment extends BaseFragment implements ColorListUpdater {
    private BackgroundLEDPresenter presenter;

    private View pickedColorView;
    private GradientDrawable previewDrawable;
    private ColorPickerView colorPickerView;
    private RecyclerView ledListView;
    private LEDListAdapter ledListAdapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };
    /**
     * Ignores callbacks with fromUser false. The preview follows every user change, but the
     * setting is saved and broadcast only when shouldPropagate is true.
     */
    private ColorListener colorPickerListener = new ColorListener() {
        @Override
        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
            if (fromUser) {
                previewDrawable.setColor(color);
                if (shouldPropagate) {
                    // Type 1 stores the colour in the LED field and clears the plain colour to 0;
                    // the colour page does the reverse.
                    AppPreferences.getInstance().setBackgroundType(1);
                    AppPreferences.getInstance().setBackgroundColor(0);
                    AppPreferences.getInstance().setBackgroundLED(color);
                    AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                    AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                    AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                    AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
                    // Called after the preferences are written, so the list is refreshed against
                    // the new LED colour.
                    ledListAdapter.checkColor();
                    new BackgroundLEDSelectedEvent().send();
                }
            }
        }
    };
    /**
     * The preset path writes the same preferences as the picker, then moves the picker to the
     * tapped colour so both controls agree.
     */
    private LEDListAdapter.ColorSelectedListener ledSelectListener = new LEDListAdapter.ColorSelectedListener() {
        @Override
        public void onColorSelected(int backgroundColor) {
            AppPreferences.getInstance().setBackgroundType(1);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(backgroundColor);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
            previewDrawable.setColor(backgroundColor);
            colorPickerView.setInitialColor(backgroundColor);
            new BackgroundLEDSelectedEvent().send();
        }
    };

    private void initialize() {
        // Views come first, because setColorList, which initData can reach, uses ledListAdapter.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BackgroundLEDPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(backClickListener);

        pickedColorView = getView().findViewById(R.id.picked_color_view);
        // A stored 0 counts as unset and falls back to the preset resource colour. The colour and
        // gradient pages write 0 here, so after using them this page opens at that default.
        int ledColor = AppPreferences.getInstance().getBackgroundLed();
        if (ledColor == 0) {
            ledColor = getResources().getColor(R.color.settings_color_9_color);
        }
        previewDrawable = new GradientDrawable();
        previewDrawable.setColor(ledColor);
        previewDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0F));
        pickedColorView.setBackground(previewDrawable);

        colorPickerView = getView().findViewById(R.id.color_picker_view);
        // Subscribes before the initial colour is set, so the listener is attached before the
        // picker first reports a colour; such a report is dropped by the fromUser check.
        colorPickerView.subscribe(colorPickerListener);
        colorPickerView.setInitialColor(ledColor);

        ledListView = getView().findViewById(R.id.led_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ledListView.setLayoutManager(layoutManager);
        // Unlike ColorListAdapter on the colour page, this adapter takes only a context and a
        // listener.
        ledListAdapter = new LEDListAdapter(getContext(), ledSelectListener);
        ledListView.setAdapter(ledListAdapter);
    }

    /**
     * 新建实例
     *
     * @return BackgroundLEDFragment
     */
    public static BackgroundLEDFragment newInstance() {
        return new BackgroundLEDFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_led, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup waits for the inflated view, because initViews finds its children through
        // getView().
        initialize();
    }

    @Override
    public void setColorList(List<Color> colorList) {
        // Called by the presenter to fill the preset list; it needs the adapter from initViews.
        ledListAdapter.setColorList(colorList);
    }
}

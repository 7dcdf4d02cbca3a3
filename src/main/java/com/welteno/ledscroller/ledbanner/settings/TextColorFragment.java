/*
 * Lets the user choose a solid text colour either from a horizontal row of preset swatches or from
 * a free colour picker, with a rounded preview of the current colour. Both paths write the same
 * preference state (text type 0, the chosen colour, and gradient start and end cleared to 0) and
 * then send a TextColorChangedEvent. Each path also brings the other control into line: the picker
 * path re-matches the swatch row with checkColor, and the swatch path moves the picker to the
 * chosen colour. Views and listeners are set up before the presenter is created and asked for the
 * preset list, which it returns through setColorList.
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

import settings.TextColorPresenter;

import ui.colorpicker.ColorListener;

import ui.ledbanner.callback.ColorListConsumer;

import event.TextColorChangedEvent;

import top.defaults.colorpicker.ColorPickerView;

public class TextColorFragment extends BaseFragment implements ColorListConsumer {
    private TextColorPresenter presenter;
    private ColorListAdapter colorAdapter;
    private RecyclerView recyclerView;

    private ColorPickerView colorPicker;
    private View previewView;
    private GradientDrawable previewDrawable;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Only user-driven changes are acted on. The preview follows every user move, but preferences
     * are written and the event is sent only when shouldPropagate is true.
     */
    private ColorListener pickerListener = new ColorListener() {
        @Override
        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
            if (fromUser) {
                previewDrawable.setColor(color);
                if (shouldPropagate) {
                    // Type 0 marks solid text; the gradient colours are reset to 0 so no earlier
                    // gradient is left stored beside the solid colour.
                    AppPreferences.getInstance().setTextType(0);
                    AppPreferences.getInstance().setTextColor(color);
                    AppPreferences.getInstance().setTextGradientStartColor(0);
                    AppPreferences.getInstance().setTextGradientEndColor(0);
                    // Re-matches the swatch row against the new text colour, so a swatch is ticked
                    // only if the picked colour equals it exactly; otherwise every swatch is
                    // cleared.
                    colorAdapter.checkColor();
                    new TextColorChangedEvent().send();
                }
            }
        }
    };

    /**
     * The swatch path runs the picker path in reverse: the adapter has already ticked the tapped
     * swatch, so instead of calling checkColor it moves the picker to the chosen colour.
     */
    private ColorListAdapter.ColorSelectionListener colorSelectionListener = new ColorListAdapter.ColorSelectionListener() {
        @Override
        public void onColorSelected(int color) {
            AppPreferences.getInstance().setTextType(0);
            AppPreferences.getInstance().setTextColor(color);
            AppPreferences.getInstance().setTextGradientStartColor(0);
            AppPreferences.getInstance().setTextGradientEndColor(0);
            previewDrawable.setColor(color);
            colorPicker.setInitialColor(color);
            new TextColorChangedEvent().send();
        }
    };

    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextColorPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(clickListener);

        previewView = getView().findViewById(R.id.picked_color_view);
        previewDrawable = new GradientDrawable();
        // The preview and the picker both start from the saved text colour, so the screen opens
        // showing the current setting.
        previewDrawable.setColor(AppPreferences.getInstance().getTextColor());
        previewDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0F));
        previewView.setBackground(previewDrawable);

        colorPicker = getView().findViewById(R.id.color_picker_view);
        colorPicker.subscribe(pickerListener);
        colorPicker.setInitialColor(AppPreferences.getInstance().getTextColor());

        recyclerView = getView().findViewById(R.id.color_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Type 1 makes the adapter compare its swatches with the text colour instead of the
        // background colour.
        colorAdapter = new ColorListAdapter(getContext(), 1, colorSelectionListener);
        recyclerView.setAdapter(colorAdapter);
    }

    public static TextColorFragment newInstance() {
        return new TextColorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize();
    }

    @Override
    public void setColorList(List<Color> colors) {
        colorAdapter.setColorList(colors);
    }
}

/*
 * Offers preset gradients for the banner text in a four-column grid that a presenter fills through
 * setGradientList. Choosing a gradient stores text type 1 with the gradient's start and end
 * colours, clears the solid text colour to 0 and sends a TextGradientChangedEvent. As on the other
 * settings screens, the views and adapter are built before the presenter is created and asked for
 * data, and back-view clicks go to the presenter by view id.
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

import settings.TextGradientPresenter;

import ui.ledbanner.callback.GradientListConsumer;

import event.TextGradientChangedEvent;

public class TextGradientFragment extends BaseFragment implements GradientListConsumer {
    private TextGradientPresenter presenter;
    private GradientListAdapter gradientAdapter;
    private RecyclerView recyclerView;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * The adapter passes colour ints it has already resolved from resource ids, so they are stored
     * as they are; type 1 marks gradient text, where TextColorFragment uses type 0 for solid text.
     */
    private GradientListAdapter.GradientSelectionListener gradientSelectionListener = new GradientListAdapter.GradientSelectionListener() {
        @Override
        public void onGradientSelected(int startColor, int endColor) {
            AppPreferences.getInstance().setTextType(1);
            // Clearing the solid colour to 0 means the text colour swatch row will not tick any
            // swatch unless one resolves to 0.
            AppPreferences.getInstance().setTextColor(0);
            AppPreferences.getInstance().setTextGradientStartColor(startColor);
            AppPreferences.getInstance().setTextGradientEndColor(endColor);
            new TextGradientChangedEvent().send();
        }
    };

    /**
     * setGradientList dereferences gradientAdapter, so initViews must run before initPresenter
     * asks for data.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new TextGradientPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(clickListener);

        recyclerView = getView().findViewById(R.id.gradient_list_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);

        // Type 1 makes the adapter compare its items with the text gradient preferences rather
        // than the background gradient ones.
        gradientAdapter = new GradientListAdapter(getContext(), 1, gradientSelectionListener);
        recyclerView.setAdapter(gradientAdapter);
    }

    public static TextGradientFragment newInstance() {
        return new TextGradientFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_gradient, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize();
    }

    @Override
    public void setGradientList(List<Gradient> gradients) {
        gradientAdapter.setGradientList(gradients);
    }
}

/*
 * Shows the upgrade screen with two purchase options, a yearly plan and a one-time purchase, and
 * passes the id of every clicked view to a ProPresenter. The presenter answers through the ProView
 * methods: it marks one option as selected, fills in the two price texts, and reads back which box
 * is checked. onCreate binds the views before it creates the presenter, so they exist when
 * initData runs. The activity then registers on the event bus, so a billing refresh event reaches
 * the presenter on the main thread, and it unregisters in onDestroy.
 */
package com.welteno.ledscroller.ledbanner.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseActivity;

import billing.BillingRefreshFinishEvent;

import proview.ProView;

import propresenter.ProPresenter;

import bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProActivity extends BaseActivity implements ProView {
    private ProPresenter presenter;

    private LinearLayout yearLayout;
    private CheckBox yearCheckBox;
    private TextView yearPriceView;
    private ImageView yearAwesomeView;

    private LinearLayout oneTimeLayout;
    private CheckBox oneTimeCheckBox;
    private TextView oneTimePriceView;

    /**
     * One listener serves the close, continue, year and one-time views; the activity makes no
     * decision itself and leaves the presenter to branch on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * 绑定视图
     */
    private void bindViews() {
        setContentView(R.layout.activity_pro);

        findViewById(R.id.close_view).setOnClickListener(clickListener);
        findViewById(R.id.continue_view).setOnClickListener(clickListener);

        yearLayout = findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(clickListener);
        yearCheckBox = (CheckBox) findViewById(R.id.year_checkbox);
        yearPriceView = findViewById(R.id.year_price_view);
        yearAwesomeView = findViewById(R.id.year_awesome_view);

        oneTimeLayout = findViewById(R.id.one_time_layout);
        oneTimeLayout.setOnClickListener(clickListener);
        oneTimeCheckBox = (CheckBox) findViewById(R.id.one_time_checkbox);
        oneTimePriceView = findViewById(R.id.one_time_price_view);
    }

    /**
     * 重置选中状态
     */
    private void resetSelection() {
        // Clears both options so that only one can look selected. onOneTimeClicked and
        // onYearClicked call this before they highlight their own row.
        yearLayout.setBackgroundColor(Color.TRANSPARENT);
        yearCheckBox.setChecked(false);
        yearAwesomeView.setVisibility(View.INVISIBLE);

        oneTimeLayout.setBackgroundColor(Color.TRANSPARENT);
        oneTimeCheckBox.setChecked(false);
    }

    private void init() {
        // The views are bound before the presenter is built, because the ProView callbacks the
        // presenter can reach dereference these fields.
        bindViews();
        initPresenter();
    }

    /**
     * 跳转到ProActivity
     *
     * @param context Context
     */
    public static void start(Context context) {
        Intent i = new Intent(context, ProActivity.class);
        context.startActivity(i);
    }

    private void initPresenter() {
        presenter = new ProPresenter(this);
        presenter.initData();
        // Registration comes after initData, so a billing refresh event can only be forwarded once
        // the presenter field is set.
        EventBusUtils.registerEventFor(this);
    }

    @Override
    public Activity getActivity() {
        return ProActivity.this;
    }

    @Override
    public boolean isOneTimeChecked() {
        // The checkbox state set by onOneTimeClicked or onYearClicked is the only record of the
        // user's choice, so the presenter reads it here.
        return oneTimeCheckBox.isChecked();
    }

    @Override
    public boolean isYearChecked() {
        return yearCheckBox.isChecked();
    }

    /**
     * Delivered on the main thread, so the presenter can update the views from this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.onBillingRefreshFinishEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initPresenter; without it the bus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBusUtils.unregisterEventFor(this);
    }

    @Override
    public void onOneTimeClicked() {
        // Resetting first keeps the two options mutually exclusive; a second tap on the same row
        // simply selects it again.
        resetSelection();
        oneTimeLayout.setBackgroundResource(R.drawable.pro_item_bg);
        oneTimeCheckBox.setChecked(true);
    }

    @Override
    public void onYearClicked() {
        resetSelection();
        yearLayout.setBackgroundResource(R.drawable.pro_item_bg);
        yearCheckBox.setChecked(true);
        // Only the yearly option makes this extra image visible, and resetSelection hides it again
        // when the other option is chosen.
        yearAwesomeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOneTimePrice(String oneTimePrice) {
        oneTimePriceView.setText(oneTimePrice);
    }

    @Override
    public void setYearPrice(String yearPrice) {
        yearPriceView.setText(yearPrice);
    }
}

/*
 * Settings page that shows background images in a two-column grid filled by
 * BackgroundImagePresenter. Unlike the colour and gradient pages, it gives the adapter no
 * selection listener and writes no preferences itself. It only listens on the event bus for
 * BackgroundImageSelectedEvent and passes it on to the adapter on the main thread. It registers in
 * onCreateView and unregisters in onDestroyView, so events arrive only while the view exists.
 */
package com.welteno.ledscroller.ledbanner.settings;

import bus.EventBusUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.adapter.ImageListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Image;

import java.util.List;

import ui.ledbanner.callback.ImageListReceiver;

import settingspresenter.BackgroundImagePresenter;

import event.BackgroundImageSelectedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 背景图片
 */
public class BackgroundImageFragment extends BaseFragment implements ImageListReceiver {
    private BackgroundImagePresenter presenter;

    private RecyclerView imageListView;
    private ImageListAdapter imageListAdapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    private void initialize() {
        initViews();
        // Views first, so imageListAdapter exists when initData delivers the list through
        // setImageList.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BackgroundImagePresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(backClickListener);

        imageListView = getView().findViewById(R.id.image_list_view);
        // Two images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        imageListView.setLayoutManager(layoutManager);
        // The adapter receives the activity rather than a plain context.
        imageListAdapter = new ImageListAdapter(getActivity());
        imageListView.setAdapter(imageListAdapter);
    }

    public static BackgroundImageFragment newInstance() {
        return new BackgroundImageFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImageSelectedEvent(BackgroundImageSelectedEvent event) {
        imageListAdapter.onBackgroundImageSelectedEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered along with view creation so that it pairs with the unregistration in
        // onDestroyView; a recreated view registers again.
        EventBusUtils.registerEventFor(this);
        return inflater.inflate(R.layout.fragment_background_image, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery once the view is gone, so events no longer reach an adapter whose list
        // view has been destroyed.
        EventBusUtils.unregisterEventFor(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize();
    }

    @Override
    public void setImageList(List<Image> imageList) {
        // Called by the presenter; the adapter must already exist from initViews.
        imageListAdapter.setImageList(imageList);
    }
}

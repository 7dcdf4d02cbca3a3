/*
 * Shows a two-column grid of background videos whose list is supplied by a presenter. When the
 * view is created, the back button, grid and adapter are set up first, and only then is the
 * presenter created and asked for its data, so a list that comes back through setVideoList finds
 * the adapter already in place. Back-view clicks go to the presenter by view id. Video downloads
 * the adapter has in progress are cancelled when the fragment pauses and whenever the receiver
 * callback cancelVideoDownload is invoked.
 */
package com.welteno.ledscroller.ledbanner.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.adapter.VideoListAdapter;
import com.welteno.ledscroller.ledbanner.settings.bean.Video;

import java.util.List;

import settings.BackgroundVideoPresenter;

import ui.ledbanner.callback.VideoListReceiver;

public class BackgroundVideoFragment extends BaseFragment implements VideoListReceiver {
    private BackgroundVideoPresenter presenter;
    private VideoListAdapter videoListAdapter;
    private RecyclerView recyclerView;

    /**
     * Passes only the clicked view's id, so the presenter alone decides what each id means; the
     * listener is attached only from onViewCreated, by which time the presenter is created.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * The order matters: setVideoList and cancelVideoDownload dereference videoListAdapter, so the
     * views must exist before initData can deliver anything.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BackgroundVideoPresenter(this);
        presenter.initData();
    }

    private void initViews() {
        getView().findViewById(R.id.back_view).setOnClickListener(clickListener);

        recyclerView = getView().findViewById(R.id.video_list_view);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        videoListAdapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(videoListAdapter);
    }

    public static BackgroundVideoFragment newInstance() {
        return new BackgroundVideoFragment();
    }

    @Override
    public void cancelVideoDownload() {
        videoListAdapter.cancelVideoDownload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background_video, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops running downloads whenever the screen leaves the foreground; the adapter is
        // already set because onViewCreated runs before onPause.
        videoListAdapter.cancelVideoDownload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initialize();
    }

    @Override
    public void setVideoList(List<Video> videos) {
        videoListAdapter.setVideoList(videos);
    }
}

/*
 * Drives a grid of background video tiles: the first tile opens the system file picker for a local
 * video, and the other tiles show remote videos that can be selected, downloaded or locked. A tap
 * goes through onItemClicked, which does one of three things: it gates the action behind a
 * rewarded-ad prompt or a rating dialog, it selects a video whose file is already on disk, or it
 * hands the video to selectVideoForDownload, which starts a DownloadTask whose callbacks update
 * the pending video and refresh the list. The adapter keeps shared state across these paths:
 * selectedVideo is the highlighted entry, pendingVideo is the one being fetched, and downloader is
 * the live task, and each new download first cancels the previous task. Choosing a video writes
 * the background settings to AppPreferences and sends a BackgroundVideoSelectedEvent. The grid
 * stays empty until setVideoList supplies a list, because getItemCount returns 0 while the list is
 * null.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import app.ads.RewardedAdManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.common.view.LoadingDialog;
import com.welteno.ledscroller.ledbanner.rating.RatingToUnlockDialog;
import com.welteno.ledscroller.ledbanner.settings.bean.Video;
import com.welteno.ledscroller.ledbanner.settings.view.DonutProgress;

import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util.ScreenUtils;

import app.settings.presets.DownloadTask;

import files.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.adfree.AdFreeState;

import event.BackgroundVideoSelectedEvent;

/**
 * Tiles are squares of side itemSize. The Video objects in videoList are changed in place
 * (selected flag, status, progress and path), and setVideoList keeps the caller's list reference,
 * so the caller's list reflects the adapter's state.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    /* 列表项尺寸 */
    private int itemSize;
    /* 激活状态 */
    private boolean rewardUnlocked;
    /* 视频列表 */
    private List<Video> videoList;

    /* 宿主Activity */
    private Activity activity;
    /* LayoutInflater */
    private LayoutInflater inflater;

    /* 视频下载器 */
    private DownloadTask downloader;
    /* 当前位置 */
    private int currentPosition;
    /* 所选视频 */
    private Video selectedVideo;
    /* 待下载视频 */
    private Video pendingVideo;

    /* 是否等待激励广告显示 */
    private boolean awaitingRewardedAd;
    /* 加载对话框 */
    private LoadingDialog loadingDialog;

    /**
     * 构造器
     */
    public VideoListAdapter(Activity activity) {
        // 初始化Activity
        this.activity = activity;
        // 初始化LayoutInflater
        this.inflater = LayoutInflater.from(activity);
        // Two tiles per row share the screen width minus 16dp of outer margin on each side and 8dp
        // per tile. For example, if dpToPx(16) is 48 and dpToPx(8) is 24 on a 1080px-wide screen,
        // each side is (1080 - 96 - 48) / 2 = 468px.
        this.itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F) * 2 - ScreenUtils.dpToPx(8.0F) * 2) / 2;
        // 激活状态
        rewardUnlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        // 创建加载对话框
        this.loadingDialog = new LoadingDialog(activity);
        // Cancelling the loading dialog clears awaitingRewardedAd and unregisters the ad listener,
        // so a load result that arrives later does not show the ad.
        this.loadingDialog.setOnCancelListener(cancelListener);
        // Every dismissal, whether triggered from code or by a cancel, restores the activity's
        // hidden system bars.
        this.loadingDialog.setOnDismissListener(dismissListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建布局
        View view = inflater.inflate(R.layout.video_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding is delegated to the holder, which reads the adapter's list, flags and selection
     * state directly.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定数据
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid, which also keeps bindData from being called while there
        // is no list to read.
        return videoList == null ? 0 : videoList.size();
    }

    /** 设置视频列表数据 */
    public void setVideoList(List<Video> videoList) {
        // 设置列表引用
        this.videoList = videoList;
        // Every video whose id equals the stored background is flagged as selected and all others
        // are cleared. If several videos share that id, selectedVideo ends up on the last one; if
        // none matches, selectedVideo is not reassigned here.
        if (videoList != null && videoList.size() > 0) {
            // 获取应用的背景视频
            int backgroundVideo = AppPreferences.getInstance().getBackgroundVideo();
            // 遍历列表，检查是否存在该视频
            for (Video video: videoList) {
                if (video.getId() == backgroundVideo) {
                    // 设置为所选视频
                    video.setSelected(true);
                    // 保存所选视频
                    this.selectedVideo = video;
                } else video.setSelected(false);
            }
        }
        // 通知刷新界面
        notifyDataSetChanged();
    }

    /** 下载成功通知 */
    private void handleDownloadSuccess(String videoPath) {
        // Runs from the DownloadTask success callback. The reported path is stored on the pending
        // video, its status becomes 2 and it replaces the previous selection. If a cancel has
        // already cleared pendingVideo, only the list refresh happens.
        Log.i("myc", "onVideoDownloadSuccess, path: " + videoPath);
        // 清除下载器引用
        this.downloader = null;
        // 待下载条目有效
        if (pendingVideo != null) {
            // 取消当前选中条目的选中状态
            if (selectedVideo != null) selectedVideo.setSelected(false);
            // 保存视频路径
            pendingVideo.setPath(videoPath);
            // 设置为下载完成
            pendingVideo.setStatus(2);
            // 设置为选中项
            pendingVideo.setSelected(true);
            // 保存所选条目
            selectedVideo = pendingVideo;
            // 记录当前选择的背景类型
            AppPreferences.getInstance().setBackgroundType(4);
            // The other background settings are set to fixed values before the video id is stored.
            // The same sequence of writes appears twice in onItemClicked, so a change to one copy
            // needs matching changes in the others.
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            // The video id is written after the type and the resets, and only then does the event
            // announce the change.
            AppPreferences.getInstance().setBackgroundVideo(pendingVideo.getId());
            // 发送背景变化事件
            new BackgroundVideoSelectedEvent().send();
        }
        // 清空待下载条目引用
        pendingVideo = null;
        // 通知刷新界面
        notifyDataSetChanged();
    }

    /** 下载进度通知 */
    private void handleDownloadProgress(int progress) {
        // Progress is shown on the tile at currentPosition, which onItemClicked sets just before
        // the download starts, so only that tile is rebound rather than the whole grid.
        Log.i("myc", "onVideoDownloadProgress, progress: " + progress);
        // 待下载条目有效
        if (pendingVideo != null) {
            // 设置下载进度
            pendingVideo.setProgress(progress);
            // 通知刷新列表项
            notifyItemChanged(currentPosition);
        }
    }

    /** 下载失败通知 */
    private void handleDownloadFailed() {
        // startDownload also calls this directly when there is no network or no pending video, so
        // the toast and the reset happen even when no task was ever created. A video already
        // marked 2 keeps its path and status.
        Log.i("myc", "onVideoDownloadFailed.");
        // 清除下载器引用
        downloader = null;
        // 已完成的条目不更新
        if (pendingVideo != null && pendingVideo.getStatus() != 2) {
            // 清空路径
            pendingVideo.setPath("");
            // 设置为未下载
            pendingVideo.setStatus(1);
        }
        // 清空待下载条目
        pendingVideo = null;
        // 弹出提示
        Toast.makeText(LEDBannerApplication.getAppLocalizedContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        // 通知刷新界面
        notifyDataSetChanged();
    }

    /** 请求激励广告 */
    private void requestRewardedAd() {
        // 无网络
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network, nothing is registered and awaitingRewardedAd keeps its earlier
            // value.
            Toast.makeText(LEDBannerApplication.getAppLocalizedContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag must be set before registering and loading, because onRewardedAdLoading and
        // onRewardedAdLoaded check it to decide whether to show the loading dialog and the ad.
        awaitingRewardedAd = true;
        // The listener is registered before loadRewardedAd so it can receive callbacks fired while
        // loading. The load-failure, show-failure, closed and reward callbacks each unregister it.
        RewardedAdManager.getInstance().registerRewardedAdListener(rewardedAdListener);
        // 加载激励广告
        RewardedAdManager.getInstance().loadRewardedAd();
    }

    /** 显示加载对话框 */
    private void showLoadingDialog() {
        // The system bars are hidden for the dialog before it appears. A call while the dialog is
        // already visible does nothing.
        if(loadingDialog != null && !loadingDialog.isShowing()) {
            // 设置沉浸
            ImmersionBar.with(activity, loadingDialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            // 显示对话框
            loadingDialog.show();
        }
    }

    /** 关闭加载对话框 */
    private void dismissLoadingDialog() {
        // Most ad callbacks call this. When the dialog is not showing, nothing happens, so
        // dismissListener only runs for a dismissal that actually took place.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 开始下载 */
    private void startDownload() {
        // Reads pendingVideo, so selectVideoForDownload must set it (status 3, progress 0) before
        // calling this. Both early exits go through handleDownloadFailed, which resets that video
        // and shows the failure toast.
        Log.i("myc", "startDownload.");
        // 没有网络
        if(!NetworkUtils.isNetworkAvailable()) {
            handleDownloadFailed();
            return;
        }
        // 没有待下载视频，失败
        if (pendingVideo == null) {
            handleDownloadFailed();
            return;
        }
        // 取消上次下载
        cancelDownload();
        // 下载地址
        String url = pendingVideo.getUrl();
        // 保存路径
        String name = String.format(Locale.ENGLISH, activity.getResources().getString(R.string.video_background_name), pendingVideo.getId());
        // The file name comes from a format string and the video id, built the same way
        // onItemClicked builds it when checking for an existing file, so a finished download is
        // found on disk at the next tap.
        String path = FileUtil.getFilePath(name);
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        // 创建下载器
        downloader = new DownloadTask(url, path, new DownloadTask.DownloadListener() {
            // Each callback only forwards to the adapter's handlers. Those handlers act on the
            // adapter's current pendingVideo, not on the task that fired the callback.
            @Override
            public void onDownloadSuccess(String path) {
                handleDownloadSuccess(path);
            }
            @Override
            public void onDownloadProgress(int progress) {
                handleDownloadProgress(progress);
            }
            @Override
            public void onDownloadFailed() {
                handleDownloadFailed();
            }
        });
        // 开始下载
        downloader.startDownload();
    }

    /** 开始下载 */
    private void selectVideoForDownload(Video video) {
        // A tap on the video that is already pending returns with no change. Otherwise the old
        // task is cancelled and its video, unless already marked 2, goes back to status 1. A video
        // already at status 2 is not queued, and only the list refresh runs for it.
        Log.i("myc", "startVideoDownload.");
        // 当前有下载任务
        if (pendingVideo != null) {
            // 点击的是当前任务，不处理
            if (pendingVideo.equals(video)) return;
            // 否则取消上次下载任务
            cancelDownload();
            // 非完成状态的视频改为未下载
            if (pendingVideo.getStatus() != 2)
                pendingVideo.setStatus(1);
            // 清空待下载条目
            pendingVideo = null;
        }
        // 如果该条目未下载完成
        if (video.getStatus() != 2) {
            // 缓存引用
            pendingVideo = video;
            // 设置进度为0
            pendingVideo.setProgress(0);
            // 设置为下载中
            pendingVideo.setStatus(3);
            // 开始下载
            startDownload();
        }
        // 通知刷新界面
        notifyDataSetChanged();
    }

    /** 取消下载 */
    private void cancelDownload() {
        // Only stops the task and drops the reference. Resetting the pending video's status is
        // left to the caller.
        Log.i("myc", "cancelDownload.");
        // 下载器有效
        if (downloader != null) {
            // 取消下载
            downloader.cancelDownload();
            // 清空引用
            downloader = null;
        }
    }

    /** 取消视频下载 */
    public void cancelVideoDownload() {
        // Public, so code outside the adapter can stop the current download. onItemClicked also
        // calls it before handling a tapped video. When nothing is pending, the list is not
        // refreshed.
        Log.i("myc", "cancelVideoDownload.");
        // 有下载任务
        if (pendingVideo != null) {
            // 取消下载
            cancelDownload();
            // 非完成状态的视频改为未下载
            if (pendingVideo.getStatus() != 2)
                pendingVideo.setStatus(1);
            // 清空待下载条目
            pendingVideo = null;
            // 通知刷新界面
            notifyDataSetChanged();
        }
    }

    /** 获取指定位置视频 */
    private Video getVideoAtPosition(int position) {
        // 列表无效
        if (videoList == null) return null;
        // 返回指定位置数据
        return videoList.get(position);
    }

    /**
     * 列表项视图持有者
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /* 条目布局 */
        private RelativeLayout itemLayout;
        /* 添加 */
        private ImageView addView;
        /* 缩略图 */
        private ImageView coverView;
        /* 图标 */
        private ImageView iconView;
        /* 下载状态 */
        private RelativeLayout downloadLayout;
        /* 下载进度 */
        private DonutProgress downloadProgress;
        /* 选中状态 */
        private View selectedView;
        /* 未解锁状态 */
        private ImageView lockView;

        /**
         * 构造器
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // 根布局
            RelativeLayout rootLayout = itemView.findViewById(R.id.root_layout);
            // 设置尺寸
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            // Width and height both take itemSize from the adapter constructor, so every tile is
            // square.
            params.width = itemSize;
            params.height = itemSize;
            rootLayout.setLayoutParams(params);
            // 条目布局
            itemLayout = itemView.findViewById(R.id.item_layout);
            // 添加
            addView = itemView.findViewById(R.id.add_view);
            // 缩略图
            coverView = itemView.findViewById(R.id.cover_view);
            // 图标
            iconView = itemView.findViewById(R.id.icon_view);
            // 下载状态布局
            downloadLayout = itemView.findViewById(R.id.download_layout);
            // 下载进度
            downloadProgress = itemView.findViewById(R.id.download_progress);
            // 选中状态
            selectedView = itemView.findViewById(R.id.selected_view);
            // 未解锁状态
            lockView = itemView.findViewById(R.id.lock_view);
            // The lock listener is set both here and in bindData. The item layout listener is set
            // only in bindData, together with its position tag.
            lockView.setOnClickListener(this);
        }

        /**
         * Position 0 is always drawn as the add tile, whatever the list holds at that index.
         * Positions above 1 stay locked until the rating unlock, which leaves position 1 as the
         * only free video. Because holders are recycled, every branch sets the visibility of every
         * overlay.
         */
        public void bindData(int position) {
            // 条目布局
            itemLayout.setTag(position);
            // The position is stored in the tag, and onClick casts it back to int, so the tag must
            // always hold an Integer.
            itemLayout.setOnClickListener(this);
            lockView.setOnClickListener(this);
            // 第一个是添加按钮
            if (position == 0) {
                // 显示添加按钮
                addView.setVisibility(View.VISIBLE);
                // 隐藏缩略图
                coverView.setVisibility(View.INVISIBLE);
                // 隐藏图标
                iconView.setVisibility(View.INVISIBLE);
                // 隐藏下载状态
                downloadLayout.setVisibility(View.INVISIBLE);
                // 隐藏选择状态
                selectedView.setVisibility(View.INVISIBLE);
                // 隐藏未解锁状态
                lockView.setVisibility(View.INVISIBLE);
                // Returns before getVideoAtPosition is called, so the list entry at 0 is never
                // read during binding.
                return;
            }
            // 隐藏添加按钮
            addView.setVisibility(View.INVISIBLE);
            // 显示缩略图
            coverView.setVisibility(View.VISIBLE);
            // 获取视频
            Video video = getVideoAtPosition(position);
            // 加载缩略图
            String coverUrl = String.format(Locale.ENGLISH, activity.getString(R.string.asset_video_cover), video.getId());
            // The cover URL is built from the video id, and Glide center-crops the image and
            // rounds its corners by 20dp.
            Glide.with(activity).load(coverUrl).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(20.0F)))).into(coverView);
            // 显示图标
            iconView.setVisibility(View.VISIBLE);

            // 未激活状态下，位置1之后的视频显示为锁定
            if (!rewardUnlocked && position > 1) {
                // 隐藏下载状态
                downloadLayout.setVisibility(View.INVISIBLE);
                // 隐藏选择状态
                selectedView.setVisibility(View.INVISIBLE);
                // 显示未解锁状态
                lockView.setVisibility(View.VISIBLE);
                // Locked tiles hide the download and selection marks even when the video is
                // downloading or selected.
                return;
            }

            // 下载状态
            if (video.getStatus() == 3) {
                // 显示下载状态
                downloadLayout.setVisibility(View.VISIBLE);
                // 设置下载状态
                downloadProgress.setProgress(video.getProgress());
                // The label shows the raw progress number with no percent sign.
                downloadProgress.setText(String.valueOf(video.getProgress()));
            } else {
                // 隐藏下载状态
                downloadLayout.setVisibility(View.INVISIBLE);
            }
            // 选中状态
            if (video.isSelected()) {
                // 显示选择状态
                selectedView.setVisibility(View.VISIBLE);
            } else {
                // 隐藏选择状态
                selectedView.setVisibility(View.INVISIBLE);
            }

            // 隐藏未解锁状态
            lockView.setVisibility(View.INVISIBLE);
        }

        /**
         * One listener serves both the tile and its lock icon, so the handler switches on the view
         * id.
         */
        @Override
        public void onClick(View view) {
            // 获取点击view的id
            int vid = view.getId();
            // 条目布局
            if (vid == R.id.item_layout) {
                // 调用条目点击事件
                onItemClicked((int) view.getTag());
            } else if (vid == R.id.lock_view) {
                // 显示评分解锁对话框
                showRatingUnlockDialog();
            }
        }

        /** 条目点击事件 */
        private void onItemClicked(int position) {
            // 记录时间
            long cur = System.currentTimeMillis();
            // The click is handled at once in three cases: ads are off, the rating unlock has not
            // happened (a tap on a locked tile then opens the rating dialog), or at most 600000 ms
            // (ten minutes) have passed since the stored reward time. For example, a reward
            // recorded at time T lets taps through until T + 600000; after that the ad prompt
            // appears instead.
            long last = AppPreferences.getInstance().getRewardedShowTime();
            // 已去广告、未激活或距上次激励广告不足10分钟时直接处理点击
            if (AdFreeState.isAdFree() || !rewardUnlocked || cur - last <= 600000L) {
                // 选择本地视频
                if (position == 0) {
                    // 创建Intent
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // 分类
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // 类型
                    intent.setType("video/*");
                    // 通知Activity跳转到系统文件管理器
                    activity.startActivityForResult(intent, 10002);
                    // The picker result is delivered to the activity with request code 10002, so
                    // this adapter never sees the chosen file.
                    return;
                }
                // A locked video asks for the rating, as its lock does.
                if (!rewardUnlocked && position > 1) {
                    showRatingUnlockDialog();
                    return;
                }
                // A tap on the video being downloaded leaves its download running.
                if (pendingVideo != null && pendingVideo.equals(getVideoAtPosition(position))) return;
                // 取消当前下载
                cancelVideoDownload();
                // 获取视频
                Video video = getVideoAtPosition(position);
                // 该视频无需下载
                if (video.getId() == 1) {
                    // 设置取消选中
                    if (selectedVideo != null) selectedVideo.setSelected(false);
                    // 设置新的选中
                    video.setSelected(true);
                    // 保存所选条目
                    selectedVideo = video;
                    // 记录当前选择的背景类型
                    AppPreferences.getInstance().setBackgroundType(4);
                    // Video id 1 is selected without any file check or download, using the same
                    // background writes as a finished download.
                    AppPreferences.getInstance().setBackgroundColor(0);
                    AppPreferences.getInstance().setBackgroundLED(0);
                    AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                    AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                    AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                    AppPreferences.getInstance().setBackgroundVideo(video.getId());
                    // 发送背景变化事件
                    new BackgroundVideoSelectedEvent().send();
                    // 通知刷新界面
                    VideoListAdapter.this.notifyDataSetChanged();
                    return;
                }
                // 下载路径
                String name = String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getResources().getString(R.string.video_background_name), video.getId());
                // This is the same file name startDownload saves to. The status is recomputed from
                // disk on every tap, so it becomes 2 when the file exists and 1 when it is gone,
                // whatever the status was before.
                String path = FileUtil.getFilePath(name);
                // 检查文件是否存在
                File videoFile = new File(path);
                // 视频文件存在
                if (videoFile.exists()) {
                    // 设置视频路径
                    video.setPath(path);
                    // 设置为下载完成
                    video.setStatus(2);
                } else {
                    // 清空路径
                    video.setPath("");
                    // 设置为未下载
                    video.setStatus(1);
                }
                Log.i("myc", "video.getStatus() : " + video.getStatus());
                // 下载完成
                if (video.getStatus() == 2) {
                    // 设置取消选中
                    if (selectedVideo != null) selectedVideo.setSelected(false);
                    // 设置新的选中
                    video.setSelected(true);
                    // 保存所选条目
                    selectedVideo = video;
                    // 记录当前选择的背景类型
                    AppPreferences.getInstance().setBackgroundType(4);
                    // Same writes as in handleDownloadSuccess and the id 1 branch above.
                    AppPreferences.getInstance().setBackgroundColor(0);
                    AppPreferences.getInstance().setBackgroundLED(0);
                    AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                    AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                    AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                    AppPreferences.getInstance().setBackgroundVideo(video.getId());
                    // 发送背景变化事件
                    new BackgroundVideoSelectedEvent().send();
                    // 通知刷新界面
                    VideoListAdapter.this.notifyDataSetChanged();
                    return;
                }
                // 记录当前位置
                currentPosition = position;
                // 开始下载该视频
                selectVideoForDownload(video);
                // currentPosition was set just above, before selectVideoForDownload, because
                // handleDownloadProgress refreshes the tile at that index.
                return;
            }
            // 弹出激活对话框
            CommonDialog dialog = new CommonDialog(VideoListAdapter.this.activity);
            // Reached only when the rating unlock is done, ads are on and the ten-minute window
            // has passed. Pressing OK only requests the ad; the tapped tile is not acted on
            // afterwards, so the user taps again once a reward time has been recorded.
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                // On close, the dialog's immersion state is released and the activity's hidden
                // bars are applied again.
                @Override
                public void onDialogDismiss() {
                    // 销毁沉浸
                    ImmersionBar.destroy(VideoListAdapter.this.activity, dialog);
                    // 设置沉浸
                    ImmersionBar.with(VideoListAdapter.this.activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }
                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            // 设置沉浸
            ImmersionBar.with(VideoListAdapter.this.activity, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            // 弹出对话框
            dialog.show();
        }

        /** 显示评分解锁对话框 */
        private void showRatingUnlockDialog() {
            // Reached from the lock icon or a tap on a locked tile. OK re-reads the unlock flag
            // from preferences rather than setting it, and stores the current time as the reward
            // time, so the next ten minutes pass the gate in onItemClicked without an ad prompt.
            RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity);
            dialog.setListener(new RatingToUnlockDialog.Listener() {
                @Override
                public void onDialogDismiss() {
                    // 销毁沉浸
                    ImmersionBar.destroy(activity, dialog);
                    // 设置沉浸
                    ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }
                @Override
                public void onOkClicked() {
                    // 更新激活状态
                    rewardUnlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
                    // 记录激励展示时间
                    AppPreferences.getInstance().setRewardedShowTime(System.currentTimeMillis());
                    // 延迟1秒刷新列表
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        // Posted to the main looper one second later; the whole grid rebinds so
                        // the lock icons follow the new rewardUnlocked value.
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            });
            // 设置沉浸
            ImmersionBar.with(activity, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            // 弹出对话框
            dialog.show();
        }
    }

    /** 加载对话框取消事件 */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Only a cancel abandons the ad; a plain dismiss does not. The flag is cleared and the
        // listener unregistered, so a later load result does nothing here.
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.i("myc", "onCancel.");
            // 置false
            awaitingRewardedAd = false;
            // 取消注册
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }
    };

    /** 加载对话框隐藏事件 */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        // Runs for every dismissal of the loading dialog, including those from
        // dismissLoadingDialog, and hands the bar state back to the activity.
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 销毁沉浸
            ImmersionBar.destroy(activity, loadingDialog);
            // 设置沉浸
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    };

    /** 激励广告事件监听器 */
    private RewardedAdManager.RewardedAdListener rewardedAdListener = new RewardedAdManager.RewardedAdListener() {
        // A load failure still records the reward time, so the gate in onItemClicked lets taps
        // through for the next ten minutes anyway.
        @Override
        public void onRewardedAdFailedToLoad() {
            Log.i("myc", "onRewardedAdFailedToLoad.");
            // 置false
            awaitingRewardedAd = false;
            // 关闭加载对话框
            dismissLoadingDialog();
            // 注销监听器
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            // 记录激励广告展示时间
            recordRewardTime();
        }
        // The ad is shown only while it is still awaited. The flag is cleared before showing, so a
        // repeated loaded callback cannot show it twice. The listener stays registered to receive
        // the show callbacks.
        @Override
        public void onRewardedAdLoaded() {
            // 关闭加载对话框
            dismissLoadingDialog();
            Log.i("myc", "onRewardedAdLoaded: " + awaitingRewardedAd);
            // 显示广告
            if (awaitingRewardedAd) {
                // 置false
                awaitingRewardedAd = false;
                // 显示激励广告
                RewardedAdManager.getInstance().showRewardedAd(activity);
            }
        }
        // Dismissing before showing avoids stacking dialogs. Nothing is shown if the user has
        // already cancelled, because the cancel cleared the flag.
        @Override
        public void onRewardedAdLoading() {
            // 关闭加载对话框
            dismissLoadingDialog();
            Log.i("myc", "onRewardedAdLoading: " + awaitingRewardedAd);
            // 显示加载对话框
            if (awaitingRewardedAd) {
                showLoadingDialog();
            }
        }
        // As with a load failure, the time is recorded, so the gate opens.
        @Override
        public void onRewardedAdFailedToShow() {
            Log.i("myc", "onRewardedAdFailedToShow.");
            // 关闭加载对话框
            dismissLoadingDialog();
            // 注销监听器
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            // 记录激励广告展示时间
            recordRewardTime();
        }
        @Override
        public void onRewardedAdOpened() {
            Log.i("myc", "onRewardedAdOpened.");
        }
        // Closing unregisters the listener but records no time. If no reward was earned, the next
        // tap past the window prompts again.
        @Override
        public void onRewardedAdClosed() {
            Log.i("myc", "onRewardedAdClosed.");
            // 关闭加载对话框
            dismissLoadingDialog();
            // 注销监听器
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }
        // The earned reward starts the ten-minute window that onItemClicked measures.
        @Override
        public void onUserEarnedReward() {
            Log.i("myc", "onUserEarnedReward.");
            // 关闭加载对话框
            dismissLoadingDialog();
            // 注销监听器
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            // 记录激励广告展示时间
            recordRewardTime();
        }

        /** 记录激励广告展示时间 */
        private void recordRewardTime() {
            // Stored in wall-clock milliseconds, the same clock that onItemClicked subtracts this
            // value from.
            AppPreferences.getInstance().setRewardedShowTime(System.currentTimeMillis());
        }
    };
}

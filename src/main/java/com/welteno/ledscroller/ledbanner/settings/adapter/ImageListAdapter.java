/*
 * Shows background images in a two-column grid where the first tile opens the system image picker
 * and the other tiles choose a bundled image, saving that choice to AppPreferences and announcing
 * it with an event. Until the rating flag in preferences is set, tiles past the first image are
 * drawn locked and open the rating dialog. Once unlocked, a tap that comes more than ten minutes
 * after the last recorded rewarded-ad time offers an ad first. The rewarded listener, the
 * pendingAdShow flag and the loading dialog form one shared state machine. That state machine is
 * driven by RewardedAdManager callbacks.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import app.ads.RewardedAdManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.welteno.ledscroller.ledbanner.settings.bean.Image;

import java.util.List;
import java.util.Locale;

import app.adfree.AdFreeState;

import event.BackgroundImageSelectedEvent;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Image> images;
    private int itemSize;
    private Image selectedImage;
    /**
     * Cached copy of the rating preference, read in the constructor and again after the rating
     * dialog's OK; bindData and handleItemClick both decide locking from it.
     */
    private boolean unlocked;
    /**
     * True from the moment an ad is requested until it is shown, fails to load or the loading
     * dialog is cancelled; only then may the load and loading callbacks show the ad or the
     * spinner.
     */
    private boolean pendingAdShow;
    private LoadingDialog loadingDialog;

    /**
     * Cancelling the spinner abandons the request: clearing the flag stops a later
     * onRewardedAdLoaded from popping the ad up unasked.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.i("myc", "onCancel.");
            pendingAdShow = false;
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }
    };

    /**
     * The dialog had its own immersion bar, so that bar is destroyed and the activity's
     * full-screen bar applied again, or system bars could stay visible after dismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ImmersionBar.destroy(activity, loadingDialog);
            ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    };

    /**
     * Registered only while an ad is wanted. Each path that ends the attempt unregisters it.
     * Failure to load or show and an earned reward also stamp the time, which restarts the
     * ten-minute wait in handleItemClick. A plain close stamps nothing.
     */
    private RewardedAdManager.RewardedAdListener rewardedAdListener = new RewardedAdManager.RewardedAdListener() {
        private void updateRewardedShowTime() {
            AppPreferences.getInstance().setRewardedShowTime(System.currentTimeMillis());
        }

        @Override
        public void onRewardedAdClosed() {
            Log.i("myc", "onRewardedAdClosed.");
            dismissLoading();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }

        @Override
        public void onRewardedAdFailedToLoad() {
            Log.i("myc", "onRewardedAdFailedToLoad.");
            pendingAdShow = false;
            dismissLoading();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            updateRewardedShowTime();
        }

        @Override
        public void onRewardedAdFailedToShow() {
            Log.i("myc", "onRewardedAdFailedToShow.");
            dismissLoading();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            updateRewardedShowTime();
        }

        @Override
        public void onRewardedAdLoaded() {
            // Any spinner is closed first; the ad itself is shown only if the user is still
            // waiting for it.
            dismissLoading();
            Log.i("myc", "onRewardedAdLoaded: " + pendingAdShow);
            if (pendingAdShow) {
                pendingAdShow = false;
                RewardedAdManager.getInstance().showRewardedAd(activity);
            }
        }

        @Override
        public void onRewardedAdLoading() {
            // Loading may be reported while a spinner is already up, so it is dismissed and shown
            // again only when an ad is still pending.
            dismissLoading();
            Log.i("myc", "onRewardedAdLoading: " + pendingAdShow);
            if (pendingAdShow) {
                showLoading();
            }
        }

        @Override
        public void onRewardedAdOpened() {
            Log.i("myc", "onRewardedAdOpened.");
        }

        @Override
        public void onUserEarnedReward() {
            Log.i("myc", "onUserEarnedReward.");
            dismissLoading();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
            updateRewardedShowTime();
        }
    };

    public ImageListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        // Two columns with 16dp outer and 8dp inner margins on each side: if dpToPx gives 48 and
        // 24 on a 1080px screen, the tile side is (1080 - 96 - 48) / 2 = 468px, used as both width
        // and height.
        int itemLeft = ScreenUtils.dpToPx(16.0F);
        int itemRight = ScreenUtils.dpToPx(8.0F);
        itemSize = (ScreenUtils.getScreenWidth() - itemLeft * 2 - itemRight * 2) / 2;

        unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();

        // One dialog is reused for every request, so its listeners are attached once here.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.setOnDismissListener(onDismissListener);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null only when no list is set; an index beyond the list still throws from List.get.
     */
    private Image getImageAt(int position) {
        if (images == null) {
            return null;
        }
        return images.get(position);
    }

    /**
     * Without a network only a toast is shown and no listener is registered. Otherwise the flag
     * goes up before loading so that a load that finishes at once still triggers the show.
     */
    private void requestRewardedAd() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(LEDBannerApplication.getAppLocalizedContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        pendingAdShow = true;
        RewardedAdManager.getInstance().registerRewardedAdListener(rewardedAdListener);
        RewardedAdManager.getInstance().loadRewardedAd();
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            ImmersionBar.with(activity, loadingDialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            loadingDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        if (images == null) {
            return 0;
        }
        return images.size();
    }

    /**
     * Reacts only when the saved background image is -1, which means no bundled image is chosen:
     * the old tick is cleared, though selectedImage keeps pointing at that image.
     */
    public void onBackgroundImageSelectedEvent() {
        if (AppPreferences.getInstance().getBackgroundImage() == -1) {
            if (selectedImage != null) {
                selectedImage.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ImageListAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Marks the entry whose id equals the saved background image and clears all others. If none
     * matches, selectedImage keeps its earlier value. A null or empty list just refreshes to zero
     * or few items.
     */
    public void setImageList(List<Image> list) {
        this.images = list;
        if (images != null && images.size() > 0) {
            int backgroundImage = AppPreferences.getInstance().getBackgroundImage();
            for (Image image : images) {
                if (image.getId() == backgroundImage) {
                    image.setSelected(true);
                    selectedImage = image;
                } else {
                    image.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout contentLayout;
        private ImageView addView;
        private ImageView coverView;
        private View selectedView;
        private ImageView lockView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The root view is forced square at itemSize, so the layout's own size for it is
            // overridden.
            RelativeLayout rootLayout = itemView.findViewById(R.id.root_layout);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            rootLayout.setLayoutParams(lp);

            contentLayout = itemView.findViewById(R.id.item_layout);
            addView = itemView.findViewById(R.id.add_view);
            coverView = itemView.findViewById(R.id.cover_view);
            selectedView = itemView.findViewById(R.id.selected_view);
            lockView = itemView.findViewById(R.id.lock_view);
            lockView.setOnClickListener(this);
        }

        /**
         * Any tap, the picker tile included, first checks the ad gate. When the gate fires, the
         * dialog replaces the tap's normal action, and nothing is selected even if the ad is
         * watched.
         */
        private void handleItemClick(int position) {
            long currentTime = System.currentTimeMillis();
            long lastRewardedTime = AppPreferences.getInstance().getRewardedShowTime();
            // Offer a rewarded ad when more than ten minutes have passed since the last one
            if (!AdFreeState.isAdFree() && unlocked && (currentTime - lastRewardedTime > 10 * 60 * 1000)) {
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setMessage(R.string.rewarded_message);
                dialog.setListener(new CommonDialog.Callback() {
                    @Override
                    public void onDialogDismiss() {
                        ImmersionBar.destroy(activity, dialog);
                        ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
                    }

                    @Override
                    public void onOkClicked() {
                        requestRewardedAd();
                    }
                });
                ImmersionBar.with(activity, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
                dialog.show();
            } else {
                // The first item picks an image from the device
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // The chosen image comes back through the activity's onActivityResult with
                    // request code 10001; this adapter does not handle the result.
                    activity.startActivityForResult(intent, 10001);
                } else if (!unlocked && position > 1) {
                    // A locked image asks for the rating, as its lock does.
                    showRatingDialog();
                } else {
                    // Exactly one image carries the selected flag: the previous one is cleared
                    // before the tapped one is set.
                    if (selectedImage != null) {
                        selectedImage.setSelected(false);
                    }
                    Image image = getImageAt(position);
                    image.setSelected(true);
                    selectedImage = image;

                    // Switching to an image background resets the color, LED and gradient settings
                    // to 0 and the video to Integer.MIN_VALUE, so that only the image id stays in
                    // effect.
                    AppPreferences.getInstance().setBackgroundType(3);
                    AppPreferences.getInstance().setBackgroundColor(0);
                    AppPreferences.getInstance().setBackgroundLED(0);
                    AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                    AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                    AppPreferences.getInstance().setBackgroundImage(image.getId());
                    AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

                    // The event goes out after every preference is written, so listeners read the
                    // new settings.
                    new BackgroundImageSelectedEvent().send();

                    notifyDataSetChanged();
                }
            }
        }

        private void showRatingDialog() {
            final RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity);
            dialog.setListener(new RatingToUnlockDialog.Listener() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(activity, dialog);
                    ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    // The flag is reread rather than set to true, so the grid unlocks only if the
                    // dialog stored its yes. The ad time is stamped too, which keeps the ad offer
                    // from following at once. The refresh waits one second on the main thread.
                    unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
                    AppPreferences.getInstance().setRewardedShowTime(System.currentTimeMillis());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            });
            ImmersionBar.with(activity, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }

        /**
         * Views are recycled, so every visibility is set on each bind and the position is stored
         * as the click tag that onClick reads back.
         */
        public void bindData(int position) {
            contentLayout.setTag(position);
            contentLayout.setOnClickListener(this);
            lockView.setOnClickListener(this);
            // The list entry at index 0 is never drawn as an image; that slot is the picker tile.
            if (position == 0) {
                addView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.INVISIBLE);
                selectedView.setVisibility(View.INVISIBLE);
                lockView.setVisibility(View.INVISIBLE);
            } else {
                addView.setVisibility(View.INVISIBLE);
                coverView.setVisibility(View.VISIBLE);
                Image image = getImageAt(position);

                // The cover path is formatted from a string resource and the image id, then
                // center-cropped and given 20dp rounded corners.
                RequestBuilder<Drawable> thumbnail = Glide.with(activity)
                        .load(String.format(Locale.ENGLISH, activity.getString(R.string.asset_image_cover), image.getId()))
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(20.0F))));
                thumbnail.into(coverView);

                // Until unlocked, only the first image can be chosen
                if (unlocked || position <= 1) {
                    if (image.isSelected()) {
                        selectedView.setVisibility(View.VISIBLE);
                    } else {
                        selectedView.setVisibility(View.INVISIBLE);
                    }
                    lockView.setVisibility(View.INVISIBLE);
                } else {
                    selectedView.setVisibility(View.INVISIBLE);
                    lockView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Two views share this listener, so it branches on the view id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    handleItemClick((Integer) v.getTag());
                    break;
                case R.id.lock_view:
                    showRatingDialog();
                    break;
            }
        }
    }
}

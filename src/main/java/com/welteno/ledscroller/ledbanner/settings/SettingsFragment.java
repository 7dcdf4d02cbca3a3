/*
 * Drives a settings screen for a scrolling LED text display: it binds every option control to one
 * click listener that forwards the tapped view's ID to a SettingsPresenter, and the presenter
 * calls back through the SettingsView methods here to mark the chosen size, speed, blink, font,
 * direction, sound, text colour and background. Setup runs from onViewCreated in a fixed order:
 * look up views and build their swatches, then register on the event bus, then create the
 * presenter and load its data. "More" entries load a child fragment into a detail panel and slide
 * it in over the main list; a BackToSettingsEvent slides it back out. Event-bus messages from
 * those panels clear the selection markers and ask the presenter to re-apply state. Background
 * video downloads report progress to whichever of the four download overlays is visible.
 */
package com.welteno.ledscroller.ledbanner.settings;

import bus.EventBusUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseFragment;
import com.welteno.ledscroller.ledbanner.settings.view.DonutProgress;
import com.welteno.ledscroller.ledbanner.settings.view.LED1View;

import app.util.ScreenUtils;

import java.util.Locale;

import ui.ledbanner.callback.SettingsView;

import event.BackgroundColorSelectedEvent;
import event.BackgroundGradientSelectedEvent;
import event.BackgroundImageSelectedEvent;
import event.BackgroundLEDSelectedEvent;
import event.BackgroundVideoSelectedEvent;
import event.BackToSettingsEvent;
import event.TextColorChangedEvent;
import event.TextGradientChangedEvent;

import billing.BillingRefreshFinishEvent;

import settings.SettingsPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view half of a presenter pair: each SettingsView callback changes visuals, such as a
 * background drawable, a marker's visibility or a panel position, and the decisions about which
 * callback to fire are made by the presenter. Most option groups follow one pattern: a reset
 * helper puts every member of the group back to its unselected look, then the chosen member is
 * highlighted, so at most one member per group appears selected after any callback.
 */
public class SettingsFragment extends BaseFragment implements SettingsView {

    /**
     * Created in initPresenter with this fragment as its view; the click listener, lifecycle hooks
     * and event handlers all dereference it, so none of them may run before onViewCreated has
     * completed.
     */
    private SettingsPresenter presenter;

    /**
     * Main scrolling list of options; it is slid left off screen when a detail panel opens and
     * back to 0 when returning.
     */
    private ScrollView settingsLayout;
    /**
     * Container for the child detail fragments; findViews parks it off to the right, and the show
     * and back methods animate its translationX between that offset and 0.
     */
    private RelativeLayout detailsLayout;

    /**
     * Shown or hidden solely through setRemoveAdsVisibility, which passes the presenter's
     * visibility value through unchanged.
     */
    private LinearLayout removeAdsLayout;

    /**
     * Two direction buttons form one exclusive group; resetDirectionButtons restores both to the
     * default background before one gets the selected background.
     */
    private ImageView directionVerticalView;
    private ImageView directionHorizontalView;

    /**
     * Five size buttons and two font buttons; selection is shown by swapping the background
     * resource rather than by a separate marker view.
     */
    private TextView textSizeXsView;
    private TextView textSizeSView;
    private TextView textSizeMView;
    private TextView textSizeLView;
    private TextView textSizeXlView;
    private ImageView textFontDefaultView;
    private ImageView textFontLedView;

    /**
     * Five speed buttons, reset together by resetSpeedButtons so that only the one named in a
     * textSpeed callback keeps the selected background.
     */
    private TextView textSpeed0View;
    private TextView textSpeed05View;
    private TextView textSpeed1View;
    private TextView textSpeed15View;
    private TextView textSpeed2View;

    /**
     * Five blink buttons, handled exactly like the speed group but reset by resetBlinkButtons.
     */
    private TextView textBlink0View;
    private TextView textBlink05View;
    private TextView textBlink1View;
    private TextView textBlink15View;
    private TextView textBlink2View;

    /**
     * soundView and soundLayout are hidden or shown together by hideSound and showSound; the open
     * and close buttons inside the layout form an exclusive pair.
     */
    private TextView soundView;
    private LinearLayout soundLayout;
    private ImageView soundOpenView;
    private ImageView soundCloseView;

    /**
     * Each text swatch comes with a separate "selected" marker view; the five solid and five
     * gradient swatches share one marker group, so choosing a gradient removes the tick from a
     * solid colour and the reverse.
     */
    private View textColor1View;
    private View textColor1SelectedView;
    private View textColor2View;
    private View textColor2SelectedView;
    private View textColor3View;
    private View textColor3SelectedView;
    private View textColor4View;
    private View textColor4SelectedView;
    private View textColor5View;
    private View textColor5SelectedView;
    private View textGradient1View;
    private View textGradient1SelectedView;
    private View textGradient2View;
    private View textGradient2SelectedView;
    private View textGradient3View;
    private View textGradient3SelectedView;
    private View textGradient4View;
    private View textGradient4SelectedView;
    private View textGradient5View;
    private View textGradient5SelectedView;

    /**
     * Background swatches across five kinds (colour, gradient, LED, image, video), each with its
     * own marker; clearSelections hides all twenty-five markers, so the five kinds behave as one
     * exclusive group.
     */
    private View backgroundColor1View;
    private View backgroundColor1SelectedView;
    private View backgroundColor2View;
    private View backgroundColor2SelectedView;
    private View backgroundColor3View;
    private View backgroundColor3SelectedView;
    private View backgroundColor4View;
    private View backgroundColor4SelectedView;
    private View backgroundColor5View;
    private View backgroundColor5SelectedView;
    private View backgroundGradient1View;
    private View backgroundGradient1SelectedView;
    private View backgroundGradient2View;
    private View backgroundGradient2SelectedView;
    private View backgroundGradient3View;
    private View backgroundGradient3SelectedView;
    private View backgroundGradient4View;
    private View backgroundGradient4SelectedView;
    private View backgroundGradient5View;
    private View backgroundGradient5SelectedView;
    /**
     * LED previews use the LED1View class rather than a plain View; they receive a flat background
     * colour and no rounded drawable.
     */
    private LED1View backgroundLed1View;
    private View backgroundLed1SelectedView;
    private LED1View backgroundLed2View;
    private View backgroundLed2SelectedView;
    private LED1View backgroundLed3View;
    private View backgroundLed3SelectedView;
    private LED1View backgroundLed4View;
    private View backgroundLed4SelectedView;
    private LED1View backgroundLed5View;
    private View backgroundLed5SelectedView;
    /**
     * Image item 1 has no lock view; items 2 to 5 each have a lock overlay whose visibility is
     * switched as a block by showBackgroundLock and hideBackgroundLock.
     */
    private ImageView backgroundImage1View;
    private View backgroundImage1SelectedView;
    private ImageView backgroundImage2View;
    private View backgroundImage2SelectedView;
    private View backgroundImage2LockView;
    private ImageView backgroundImage3View;
    private View backgroundImage3SelectedView;
    private View backgroundImage3LockView;
    private ImageView backgroundImage4View;
    private View backgroundImage4SelectedView;
    private View backgroundImage4LockView;
    private ImageView backgroundImage5View;
    private View backgroundImage5SelectedView;
    private View backgroundImage5LockView;
    /**
     * Video items 2 to 5 each have a download overlay with a DonutProgress, plus a lock view; item
     * 1 has neither and can therefore never display download progress.
     */
    private ImageView backgroundVideo1View;
    private View backgroundVideo1SelectedView;
    private ImageView backgroundVideo2View;
    private View backgroundVideo2SelectedView;
    private RelativeLayout backgroundVideo2DownloadLayout;
    private DonutProgress backgroundVideo2DownloadProgress;
    private View backgroundVideo2LockView;
    private ImageView backgroundVideo3View;
    private View backgroundVideo3SelectedView;
    private RelativeLayout backgroundVideo3DownloadLayout;
    private DonutProgress backgroundVideo3DownloadProgress;
    private View backgroundVideo3LockView;
    private ImageView backgroundVideo4View;
    private View backgroundVideo4SelectedView;
    private RelativeLayout backgroundVideo4DownloadLayout;
    private DonutProgress backgroundVideo4DownloadProgress;
    private View backgroundVideo4LockView;
    private ImageView backgroundVideo5View;
    private View backgroundVideo5SelectedView;
    private RelativeLayout backgroundVideo5DownloadLayout;
    private DonutProgress backgroundVideo5DownloadProgress;
    private View backgroundVideo5LockView;

    /**
     * Single listener shared by every clickable control; the presenter tells controls apart purely
     * by view ID, so a new control needs a matching ID case in the presenter, not a new listener
     * here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Lock overlays also use this listener, so tapping a locked item sends the lock view's
            // ID rather than the thumbnail's ID.
            presenter.onViewClicked(view.getId());
        }
    };

    /**
     * Runs from onViewCreated, when getView() already returns the inflated layout that findViews
     * searches.
     */
    private void initViews() {

        // Fields must be assigned before the presenter exists: every SettingsView callback
        // dereferences them, so a callback fired during initData would otherwise fail on a null
        // field. Listeners are attached here too, but since this whole method runs in one
        // main-thread call, no click can be dispatched before the presenter is set.
        findViews();

        initPresenter();
    }

    /**
     * Registration here is paired with unregistering in onDestroyView, so the subscription follows
     * the view's lifetime rather than the fragment's.
     */
    private void initPresenter() {
        EventBusUtils.registerEventFor(this);

        // A new presenter is created on every view creation, replacing any earlier instance, so
        // state held in the presenter does not carry across a rebuilt view.
        presenter = new SettingsPresenter(this);
        // The initial selection markers, lock overlays and sound controls are expected to come
        // from callbacks made while initData runs.
        presenter.initData();
    }

    /**
     * Looks up every view via getView(), so it is valid only after onCreateView has returned a
     * view; each lookup assumes the ID exists in fragment_settings, and a missing one fails when
     * its listener or background is set.
     */
    private void findViews() {
        // The "more" entries are not stored in fields; they are needed only for their clicks,
        // which the presenter maps to the show methods that open a detail panel.
        getView().findViewById(R.id.text_color_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.text_gradient_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.background_color_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.background_led_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.background_gradient_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.background_image_more_view).setOnClickListener(clickListener);
        getView().findViewById(R.id.background_video_more_view).setOnClickListener(clickListener);

        // Language, feedback and share rows are also click-only; of these, only language has a
        // matching show method in this class.
        getView().findViewById(R.id.language_layout).setOnClickListener(clickListener);
        getView().findViewById(R.id.feedback_layout).setOnClickListener(clickListener);
        getView().findViewById(R.id.share_layout).setOnClickListener(clickListener);

        settingsLayout = getView().findViewById(R.id.settings_layout);

        // Kept in a field because setRemoveAdsVisibility changes it later, unlike the click-only
        // rows above.
        removeAdsLayout = getView().findViewById(R.id.remove_ads_layout);
        removeAdsLayout.setOnClickListener(clickListener);

        directionVerticalView = getView().findViewById(R.id.direction_vertical_view);
        directionVerticalView.setOnClickListener(clickListener);
        directionHorizontalView = getView().findViewById(R.id.direction_horizontal_view);
        directionHorizontalView.setOnClickListener(clickListener);

        textSizeXsView = getView().findViewById(R.id.text_size_xs_view);
        textSizeXsView.setOnClickListener(clickListener);
        textSizeSView = getView().findViewById(R.id.text_size_s_view);
        textSizeSView.setOnClickListener(clickListener);
        textSizeMView = getView().findViewById(R.id.text_size_m_view);
        textSizeMView.setOnClickListener(clickListener);
        textSizeLView = getView().findViewById(R.id.text_size_l_view);
        textSizeLView.setOnClickListener(clickListener);
        textSizeXlView = getView().findViewById(R.id.text_size_xl_view);
        textSizeXlView.setOnClickListener(clickListener);

        textFontDefaultView = getView().findViewById(R.id.text_font_default_view);
        textFontDefaultView.setOnClickListener(clickListener);
        textFontLedView = getView().findViewById(R.id.text_font_led_view);
        textFontLedView.setOnClickListener(clickListener);

        textSpeed0View = getView().findViewById(R.id.text_speed_0_view);
        textSpeed0View.setOnClickListener(clickListener);
        textSpeed05View = getView().findViewById(R.id.text_speed_0_5_view);
        textSpeed05View.setOnClickListener(clickListener);
        textSpeed1View = getView().findViewById(R.id.text_speed_1_view);
        textSpeed1View.setOnClickListener(clickListener);
        textSpeed15View = getView().findViewById(R.id.text_speed_1_5_view);
        textSpeed15View.setOnClickListener(clickListener);
        textSpeed2View = getView().findViewById(R.id.text_speed_2_view);
        textSpeed2View.setOnClickListener(clickListener);

        textColor1View = getView().findViewById(R.id.text_color_1_view);
        textColor1View.setOnClickListener(clickListener);
        // One radius in pixels shared by every swatch drawable and by the Glide RoundedCorners
        // transform, so colour, gradient, image and video thumbnails all show the same corners.
        int cornerRadius = ScreenUtils.dpToPx(8);
        // Each swatch receives a fresh GradientDrawable, since a Drawable keeps its own bounds and
        // callback for the one view it is attached to.
        GradientDrawable textColor1Drawable = new GradientDrawable();
        textColor1Drawable.setColor(getResources().getColor(R.color.settings_color_1_color));
        textColor1Drawable.setCornerRadius(cornerRadius);
        textColor1View.setBackground(textColor1Drawable);
        textColor1SelectedView = getView().findViewById(R.id.text_color_1_selected_view);
        textColor2View = getView().findViewById(R.id.text_color_2_view);
        textColor2View.setOnClickListener(clickListener);
        GradientDrawable textColor2Drawable = new GradientDrawable();
        // The second text colour uses settings_color_2_1_color, whereas the second background
        // colour further down uses settings_color_2_2_color; the other four solid colours are the
        // same in both groups.
        textColor2Drawable.setColor(getResources().getColor(R.color.settings_color_2_1_color));
        textColor2Drawable.setCornerRadius(cornerRadius);
        textColor2View.setBackground(textColor2Drawable);
        textColor2SelectedView = getView().findViewById(R.id.text_color_2_selected_view);
        textColor3View = getView().findViewById(R.id.text_color_3_view);
        textColor3View.setOnClickListener(clickListener);
        GradientDrawable textColor3Drawable = new GradientDrawable();
        textColor3Drawable.setColor(getResources().getColor(R.color.settings_color_6_color));
        textColor3Drawable.setCornerRadius(cornerRadius);
        textColor3View.setBackground(textColor3Drawable);
        textColor3SelectedView = getView().findViewById(R.id.text_color_3_selected_view);
        textColor4View = getView().findViewById(R.id.text_color_4_view);
        textColor4View.setOnClickListener(clickListener);
        GradientDrawable textColor4Drawable = new GradientDrawable();
        textColor4Drawable.setColor(getResources().getColor(R.color.settings_color_7_color));
        textColor4Drawable.setCornerRadius(cornerRadius);
        textColor4View.setBackground(textColor4Drawable);
        textColor4SelectedView = getView().findViewById(R.id.text_color_4_selected_view);
        textColor5View = getView().findViewById(R.id.text_color_5_view);
        textColor5View.setOnClickListener(clickListener);
        GradientDrawable textColor5Drawable = new GradientDrawable();
        textColor5Drawable.setColor(getResources().getColor(R.color.settings_color_9_color));
        textColor5Drawable.setCornerRadius(cornerRadius);
        textColor5View.setBackground(textColor5Drawable);
        textColor5SelectedView = getView().findViewById(R.id.text_color_5_selected_view);
        // Gradient swatches are two-stop linear drawables; both the text and background gradients
        // draw on the same five start and end colour pairs.
        textGradient1View = getView().findViewById(R.id.text_gradient_1_view);
        textGradient1View.setOnClickListener(clickListener);
        GradientDrawable textGradient1Drawable = new GradientDrawable();
        textGradient1Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // With TOP_BOTTOM the start colour is drawn at the top edge and the end colour at the
        // bottom.
        textGradient1Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        textGradient1Drawable.setCornerRadius(cornerRadius);
        textGradient1Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_1_start_color),
                getResources().getColor(R.color.settings_gradient_1_end_color)
        });
        textGradient1View.setBackground(textGradient1Drawable);
        textGradient1SelectedView = getView().findViewById(R.id.text_gradient_1_selected_view);
        textGradient2View = getView().findViewById(R.id.text_gradient_2_view);
        textGradient2View.setOnClickListener(clickListener);
        GradientDrawable textGradient2Drawable = new GradientDrawable();
        textGradient2Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        textGradient2Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        textGradient2Drawable.setCornerRadius(cornerRadius);
        textGradient2Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_2_start_color),
                getResources().getColor(R.color.settings_gradient_2_end_color)
        });
        textGradient2View.setBackground(textGradient2Drawable);
        textGradient2SelectedView = getView().findViewById(R.id.text_gradient_2_selected_view);
        textGradient3View = getView().findViewById(R.id.text_gradient_3_view);
        textGradient3View.setOnClickListener(clickListener);
        GradientDrawable textGradient3Drawable = new GradientDrawable();
        textGradient3Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        textGradient3Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        textGradient3Drawable.setCornerRadius(cornerRadius);
        textGradient3Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_3_start_color),
                getResources().getColor(R.color.settings_gradient_3_end_color)
        });
        textGradient3View.setBackground(textGradient3Drawable);
        textGradient3SelectedView = getView().findViewById(R.id.text_gradient_3_selected_view);
        textGradient4View = getView().findViewById(R.id.text_gradient_4_view);
        textGradient4View.setOnClickListener(clickListener);
        GradientDrawable textGradient4Drawable = new GradientDrawable();
        textGradient4Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        textGradient4Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        textGradient4Drawable.setCornerRadius(cornerRadius);
        textGradient4Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_4_start_color),
                getResources().getColor(R.color.settings_gradient_4_end_color)
        });
        textGradient4View.setBackground(textGradient4Drawable);
        textGradient4SelectedView = getView().findViewById(R.id.text_gradient_4_selected_view);
        textGradient5View = getView().findViewById(R.id.text_gradient_5_view);
        textGradient5View.setOnClickListener(clickListener);
        GradientDrawable textGradient5Drawable = new GradientDrawable();
        textGradient5Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        textGradient5Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        textGradient5Drawable.setCornerRadius(cornerRadius);
        textGradient5Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_5_start_color),
                getResources().getColor(R.color.settings_gradient_5_end_color)
        });
        textGradient5View.setBackground(textGradient5Drawable);
        textGradient5SelectedView = getView().findViewById(R.id.text_gradient_5_selected_view);

        // Background colour swatches are built the same way as the text ones and give a preview of
        // the colours the presenter applies.
        backgroundColor1View = getView().findViewById(R.id.background_color_1_view);
        backgroundColor1View.setOnClickListener(clickListener);
        GradientDrawable backgroundColor1Drawable = new GradientDrawable();
        backgroundColor1Drawable.setColor(getResources().getColor(R.color.settings_color_1_color));
        backgroundColor1Drawable.setCornerRadius(cornerRadius);
        backgroundColor1View.setBackground(backgroundColor1Drawable);
        backgroundColor1SelectedView = getView().findViewById(R.id.background_color_1_selected_view);
        backgroundColor2View = getView().findViewById(R.id.background_color_2_view);
        backgroundColor2View.setOnClickListener(clickListener);
        GradientDrawable backgroundColor2Drawable = new GradientDrawable();
        backgroundColor2Drawable.setColor(getResources().getColor(R.color.settings_color_2_2_color));
        backgroundColor2Drawable.setCornerRadius(cornerRadius);
        backgroundColor2View.setBackground(backgroundColor2Drawable);
        backgroundColor2SelectedView = getView().findViewById(R.id.background_color_2_selected_view);
        backgroundColor3View = getView().findViewById(R.id.background_color_3_view);
        backgroundColor3View.setOnClickListener(clickListener);
        GradientDrawable backgroundColor3Drawable = new GradientDrawable();
        backgroundColor3Drawable.setColor(getResources().getColor(R.color.settings_color_6_color));
        backgroundColor3Drawable.setCornerRadius(cornerRadius);
        backgroundColor3View.setBackground(backgroundColor3Drawable);
        backgroundColor3SelectedView = getView().findViewById(R.id.background_color_3_selected_view);
        backgroundColor4View = getView().findViewById(R.id.background_color_4_view);
        backgroundColor4View.setOnClickListener(clickListener);
        GradientDrawable backgroundColor4Drawable = new GradientDrawable();
        backgroundColor4Drawable.setColor(getResources().getColor(R.color.settings_color_7_color));
        backgroundColor4Drawable.setCornerRadius(cornerRadius);
        backgroundColor4View.setBackground(backgroundColor4Drawable);
        backgroundColor4SelectedView = getView().findViewById(R.id.background_color_4_selected_view);
        backgroundColor5View = getView().findViewById(R.id.background_color_5_view);
        backgroundColor5View.setOnClickListener(clickListener);
        GradientDrawable backgroundColor5Drawable = new GradientDrawable();
        backgroundColor5Drawable.setColor(getResources().getColor(R.color.settings_color_9_color));
        backgroundColor5Drawable.setCornerRadius(cornerRadius);
        backgroundColor5View.setBackground(backgroundColor5Drawable);
        backgroundColor5SelectedView = getView().findViewById(R.id.background_color_5_selected_view);
        // The radius is set before the gradient type here and after it in the text block; these
        // setters are independent, so the order makes no difference to the result.
        backgroundGradient1View = getView().findViewById(R.id.background_gradient_1_view);
        backgroundGradient1View.setOnClickListener(clickListener);
        GradientDrawable backgroundGradient1Drawable = new GradientDrawable();
        backgroundGradient1Drawable.setCornerRadius(cornerRadius);
        backgroundGradient1Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundGradient1Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backgroundGradient1Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_1_start_color),
                getResources().getColor(R.color.settings_gradient_1_end_color)
        });
        backgroundGradient1View.setBackground(backgroundGradient1Drawable);
        backgroundGradient1SelectedView = getView().findViewById(R.id.background_gradient_1_selected_view);
        backgroundGradient2View = getView().findViewById(R.id.background_gradient_2_view);
        backgroundGradient2View.setOnClickListener(clickListener);
        GradientDrawable backgroundGradient2Drawable = new GradientDrawable();
        backgroundGradient2Drawable.setCornerRadius(cornerRadius);
        backgroundGradient2Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundGradient2Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backgroundGradient2Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_2_start_color),
                getResources().getColor(R.color.settings_gradient_2_end_color)
        });
        backgroundGradient2View.setBackground(backgroundGradient2Drawable);
        backgroundGradient2SelectedView = getView().findViewById(R.id.background_gradient_2_selected_view);
        backgroundGradient3View = getView().findViewById(R.id.background_gradient_3_view);
        backgroundGradient3View.setOnClickListener(clickListener);
        GradientDrawable backgroundGradient3Drawable = new GradientDrawable();
        backgroundGradient3Drawable.setCornerRadius(cornerRadius);
        backgroundGradient3Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundGradient3Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backgroundGradient3Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_3_start_color),
                getResources().getColor(R.color.settings_gradient_3_end_color)
        });
        backgroundGradient3View.setBackground(backgroundGradient3Drawable);
        backgroundGradient3SelectedView = getView().findViewById(R.id.background_gradient_3_selected_view);
        backgroundGradient4View = getView().findViewById(R.id.background_gradient_4_view);
        backgroundGradient4View.setOnClickListener(clickListener);
        GradientDrawable backgroundGradient4Drawable = new GradientDrawable();
        backgroundGradient4Drawable.setCornerRadius(cornerRadius);
        backgroundGradient4Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundGradient4Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backgroundGradient4Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_4_start_color),
                getResources().getColor(R.color.settings_gradient_4_end_color)
        });
        backgroundGradient4View.setBackground(backgroundGradient4Drawable);
        backgroundGradient4SelectedView = getView().findViewById(R.id.background_gradient_4_selected_view);
        backgroundGradient5View = getView().findViewById(R.id.background_gradient_5_view);
        backgroundGradient5View.setOnClickListener(clickListener);
        GradientDrawable backgroundGradient5Drawable = new GradientDrawable();
        backgroundGradient5Drawable.setCornerRadius(cornerRadius);
        backgroundGradient5Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backgroundGradient5Drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backgroundGradient5Drawable.setColors(new int[]{
                getResources().getColor(R.color.settings_gradient_5_start_color),
                getResources().getColor(R.color.settings_gradient_5_end_color)
        });
        backgroundGradient5View.setBackground(backgroundGradient5Drawable);
        backgroundGradient5SelectedView = getView().findViewById(R.id.background_gradient_5_selected_view);
        // LED previews receive a flat colour with setBackgroundColor and therefore get no rounded
        // corners; they reuse the background colour resources, including color_2_2.
        backgroundLed1View = getView().findViewById(R.id.background_led_1_view);
        backgroundLed1View.setOnClickListener(clickListener);
        backgroundLed1View.setBackgroundColor(getResources().getColor(R.color.settings_color_1_color));
        backgroundLed1SelectedView = getView().findViewById(R.id.background_led_1_selected_view);
        backgroundLed2View = getView().findViewById(R.id.background_led_2_view);
        backgroundLed2View.setOnClickListener(clickListener);
        backgroundLed2View.setBackgroundColor(getResources().getColor(R.color.settings_color_2_2_color));
        backgroundLed2SelectedView = getView().findViewById(R.id.background_led_2_selected_view);
        backgroundLed3View = getView().findViewById(R.id.background_led_3_view);
        backgroundLed3View.setOnClickListener(clickListener);
        backgroundLed3View.setBackgroundColor(getResources().getColor(R.color.settings_color_6_color));
        backgroundLed3SelectedView = getView().findViewById(R.id.background_led_3_selected_view);
        backgroundLed4View = getView().findViewById(R.id.background_led_4_view);
        backgroundLed4View.setOnClickListener(clickListener);
        backgroundLed4View.setBackgroundColor(getResources().getColor(R.color.settings_color_7_color));
        backgroundLed4SelectedView = getView().findViewById(R.id.background_led_4_selected_view);
        backgroundLed5View = getView().findViewById(R.id.background_led_5_view);
        backgroundLed5View.setOnClickListener(clickListener);
        backgroundLed5View.setBackgroundColor(getResources().getColor(R.color.settings_color_9_color));
        backgroundLed5SelectedView = getView().findViewById(R.id.background_led_5_selected_view);
        backgroundImage1View = getView().findViewById(R.id.background_image_1_view);
        backgroundImage1View.setOnClickListener(clickListener);
        // The asset path comes from a format string resource filled with the item index 1 to 5;
        // Locale.ENGLISH keeps the digits ASCII on devices whose locale would format them
        // otherwise. CenterCrop runs before RoundedCorners so corners are cut on the already
        // cropped bitmap, and Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_image_cover), 1))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundImage1View);
        backgroundImage1SelectedView = getView().findViewById(R.id.background_image_1_selected_view);
        backgroundImage2View = getView().findViewById(R.id.background_image_2_view);
        backgroundImage2View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_image_cover), 2))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundImage2View);
        backgroundImage2SelectedView = getView().findViewById(R.id.background_image_2_selected_view);
        // Lock overlays receive the shared listener even though they sit over a thumbnail that
        // also has one; whichever view is on top and visible takes the tap.
        backgroundImage2LockView = getView().findViewById(R.id.background_image_2_lock_view);
        backgroundImage2LockView.setOnClickListener(clickListener);
        backgroundImage3View = getView().findViewById(R.id.background_image_3_view);
        backgroundImage3View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_image_cover), 3))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundImage3View);
        backgroundImage3SelectedView = getView().findViewById(R.id.background_image_3_selected_view);
        backgroundImage3LockView = getView().findViewById(R.id.background_image_3_lock_view);
        backgroundImage3LockView.setOnClickListener(clickListener);
        backgroundImage4View = getView().findViewById(R.id.background_image_4_view);
        backgroundImage4View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_image_cover), 4))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundImage4View);
        backgroundImage4SelectedView = getView().findViewById(R.id.background_image_4_selected_view);
        backgroundImage4LockView = getView().findViewById(R.id.background_image_4_lock_view);
        backgroundImage4LockView.setOnClickListener(clickListener);
        backgroundImage5View = getView().findViewById(R.id.background_image_5_view);
        backgroundImage5View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_image_cover), 5))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundImage5View);
        backgroundImage5SelectedView = getView().findViewById(R.id.background_image_5_selected_view);
        backgroundImage5LockView = getView().findViewById(R.id.background_image_5_lock_view);
        backgroundImage5LockView.setOnClickListener(clickListener);
        // Video covers use the asset_video_cover format string with the same 1 to 5 indices and
        // the same crop-then-round transform as the image covers.
        backgroundVideo1View = getView().findViewById(R.id.background_video_1_view);
        backgroundVideo1View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_video_cover), 1))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundVideo1View);
        backgroundVideo1SelectedView = getView().findViewById(R.id.background_video_1_selected_view);
        backgroundVideo2View = getView().findViewById(R.id.background_video_2_view);
        backgroundVideo2View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_video_cover), 2))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundVideo2View);
        // The download overlay and its progress ring are not clickable; they are driven only by
        // the DownloadStart, progress, finish and reset callbacks.
        backgroundVideo2DownloadLayout = getView().findViewById(R.id.background_video_2_download_layout);
        backgroundVideo2DownloadProgress = getView().findViewById(R.id.background_video_2_download_progress);
        backgroundVideo2SelectedView = getView().findViewById(R.id.background_video_2_selected_view);
        backgroundVideo2LockView = getView().findViewById(R.id.background_video_2_lock_view);
        backgroundVideo2LockView.setOnClickListener(clickListener);
        backgroundVideo3View = getView().findViewById(R.id.background_video_3_view);
        backgroundVideo3View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_video_cover), 3))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundVideo3View);
        backgroundVideo3DownloadLayout = getView().findViewById(R.id.background_video_3_download_layout);
        backgroundVideo3DownloadProgress = getView().findViewById(R.id.background_video_3_download_progress);
        backgroundVideo3SelectedView = getView().findViewById(R.id.background_video_3_selected_view);
        backgroundVideo3LockView = getView().findViewById(R.id.background_video_3_lock_view);
        backgroundVideo3LockView.setOnClickListener(clickListener);
        backgroundVideo4View = getView().findViewById(R.id.background_video_4_view);
        backgroundVideo4View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_video_cover), 4))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundVideo4View);
        backgroundVideo4DownloadLayout = getView().findViewById(R.id.background_video_4_download_layout);
        backgroundVideo4DownloadProgress = getView().findViewById(R.id.background_video_4_download_progress);
        backgroundVideo4SelectedView = getView().findViewById(R.id.background_video_4_selected_view);
        backgroundVideo4LockView = getView().findViewById(R.id.background_video_4_lock_view);
        backgroundVideo4LockView.setOnClickListener(clickListener);
        backgroundVideo5View = getView().findViewById(R.id.background_video_5_view);
        backgroundVideo5View.setOnClickListener(clickListener);
        Glide.with(this)
                .load(String.format(Locale.ENGLISH, getString(R.string.asset_video_cover), 5))
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(backgroundVideo5View);
        backgroundVideo5DownloadLayout = getView().findViewById(R.id.background_video_5_download_layout);
        backgroundVideo5DownloadProgress = getView().findViewById(R.id.background_video_5_download_progress);
        backgroundVideo5SelectedView = getView().findViewById(R.id.background_video_5_selected_view);
        backgroundVideo5LockView = getView().findViewById(R.id.background_video_5_lock_view);
        backgroundVideo5LockView.setOnClickListener(clickListener);

        // The blink buttons are found after the background block, but declaration order is
        // irrelevant; all lookups finish before the presenter is created.
        textBlink0View = getView().findViewById(R.id.text_blink_0_view);
        textBlink0View.setOnClickListener(clickListener);
        textBlink05View = getView().findViewById(R.id.text_blink_0_5_view);
        textBlink05View.setOnClickListener(clickListener);
        textBlink1View = getView().findViewById(R.id.text_blink_1_view);
        textBlink1View.setOnClickListener(clickListener);
        textBlink15View = getView().findViewById(R.id.text_blink_1_5_view);
        textBlink15View.setOnClickListener(clickListener);
        textBlink2View = getView().findViewById(R.id.text_blink_2_view);
        textBlink2View.setOnClickListener(clickListener);

        // soundView has no listener and is switched only in hideSound and showSound, together with
        // soundLayout.
        soundView = getView().findViewById(R.id.sound_view);
        soundLayout = getView().findViewById(R.id.sound_layout);
        soundOpenView = getView().findViewById(R.id.sound_open_view);
        soundOpenView.setOnClickListener(clickListener);
        soundCloseView = getView().findViewById(R.id.sound_close_view);
        soundCloseView.setOnClickListener(clickListener);

        // The detail panel starts off to the right of the list by screen width minus two 16dp
        // margins. Worked example: a screen 1080 px wide where dpToPx(16) gives 48 yields 1080 −
        // 96 = 984 px, the same value the show and back methods use as their start.
        detailsLayout = getView().findViewById(R.id.details_layout);
        detailsLayout.setTranslationX(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2);
    }

    /**
     * Builds a fragment with no arguments Bundle; all initial state comes from the presenter once
     * the view is created.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Hides all twenty-five background markers across the five kinds, so a new background choice
     * in any kind removes the marker from the previous one whatever its kind.
     */
    private void clearSelections() {
        backgroundColor1SelectedView.setVisibility(View.INVISIBLE);
        backgroundColor2SelectedView.setVisibility(View.INVISIBLE);
        backgroundColor3SelectedView.setVisibility(View.INVISIBLE);
        backgroundColor4SelectedView.setVisibility(View.INVISIBLE);
        backgroundColor5SelectedView.setVisibility(View.INVISIBLE);
        backgroundLed1SelectedView.setVisibility(View.INVISIBLE);
        backgroundLed2SelectedView.setVisibility(View.INVISIBLE);
        backgroundLed3SelectedView.setVisibility(View.INVISIBLE);
        backgroundLed4SelectedView.setVisibility(View.INVISIBLE);
        backgroundLed5SelectedView.setVisibility(View.INVISIBLE);
        backgroundGradient1SelectedView.setVisibility(View.INVISIBLE);
        backgroundGradient2SelectedView.setVisibility(View.INVISIBLE);
        backgroundGradient3SelectedView.setVisibility(View.INVISIBLE);
        backgroundGradient4SelectedView.setVisibility(View.INVISIBLE);
        backgroundGradient5SelectedView.setVisibility(View.INVISIBLE);
        backgroundImage1SelectedView.setVisibility(View.INVISIBLE);
        backgroundImage2SelectedView.setVisibility(View.INVISIBLE);
        backgroundImage3SelectedView.setVisibility(View.INVISIBLE);
        backgroundImage4SelectedView.setVisibility(View.INVISIBLE);
        backgroundImage5SelectedView.setVisibility(View.INVISIBLE);
        backgroundVideo1SelectedView.setVisibility(View.INVISIBLE);
        backgroundVideo2SelectedView.setVisibility(View.INVISIBLE);
        backgroundVideo3SelectedView.setVisibility(View.INVISIBLE);
        backgroundVideo4SelectedView.setVisibility(View.INVISIBLE);
        backgroundVideo5SelectedView.setVisibility(View.INVISIBLE);
        // Each background selection callback and each background event passes through here, so any
        // of them cancels a running video download and also runs the presenter's setSound step.
        presenter.cancelVideoDownload();
        presenter.setSound();
    }

    /**
     * Resets both direction buttons to the default background; each caller then gives the chosen
     * one the selected background.
     */
    private void resetDirectionButtons() {
        directionVerticalView.setBackgroundResource(R.drawable.settings_button_default_bg);
        directionHorizontalView.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * Same reset-then-highlight pattern as the direction group, used by soundOpenSelected and
     * soundCloseSelected.
     */
    private void resetSoundButtons() {
        soundOpenView.setBackgroundResource(R.drawable.settings_button_default_bg);
        soundCloseView.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * Clears both the solid and the gradient text markers, which keeps solid colours and gradients
     * mutually exclusive on screen.
     */
    private void resetTextColorButtons() {
        textColor1SelectedView.setVisibility(View.INVISIBLE);
        textColor2SelectedView.setVisibility(View.INVISIBLE);
        textColor3SelectedView.setVisibility(View.INVISIBLE);
        textColor4SelectedView.setVisibility(View.INVISIBLE);
        textColor5SelectedView.setVisibility(View.INVISIBLE);
        textGradient1SelectedView.setVisibility(View.INVISIBLE);
        textGradient2SelectedView.setVisibility(View.INVISIBLE);
        textGradient3SelectedView.setVisibility(View.INVISIBLE);
        textGradient4SelectedView.setVisibility(View.INVISIBLE);
        textGradient5SelectedView.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores all five blink buttons; the textBlink callbacks rely on this to leave exactly one
     * highlighted.
     */
    private void resetBlinkButtons() {
        textBlink0View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textBlink05View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textBlink1View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textBlink15View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textBlink2View.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * Two-button font group; textFontDefaultSelected and textFontLEDSelected each reset both
     * before highlighting their own.
     */
    private void resetFontButtons() {
        textFontDefaultView.setBackgroundResource(R.drawable.settings_button_default_bg);
        textFontLedView.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * Restores all five size buttons to the default background.
     */
    private void resetTextSizeButtons() {
        textSizeXsView.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSizeSView.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSizeMView.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSizeLView.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSizeXlView.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * Restores all five speed buttons to the default background.
     */
    private void resetSpeedButtons() {
        textSpeed0View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSpeed05View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSpeed1View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSpeed15View.setBackgroundResource(R.drawable.settings_button_default_bg);
        textSpeed2View.setBackgroundResource(R.drawable.settings_button_default_bg);
    }

    /**
     * The twenty-five background selection callbacks share one shape: clearSelections, which also
     * cancels any download, then show a single marker. Calling one therefore shows exactly one
     * background marker.
     */
    @Override
    public void backgroundColor1Selected() {
        clearSelections();
        backgroundColor1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundColor2Selected() {
        clearSelections();
        backgroundColor2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundColor3Selected() {
        clearSelections();
        backgroundColor3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundColor4Selected() {
        clearSelections();
        backgroundColor4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundColor5Selected() {
        clearSelections();
        backgroundColor5SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundGradient1Selected() {
        clearSelections();
        backgroundGradient1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundGradient2Selected() {
        clearSelections();
        backgroundGradient2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundGradient3Selected() {
        clearSelections();
        backgroundGradient3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundGradient4Selected() {
        clearSelections();
        backgroundGradient4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundGradient5Selected() {
        clearSelections();
        backgroundGradient5SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundImage1Selected() {
        clearSelections();
        backgroundImage1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundImage2Selected() {
        clearSelections();
        backgroundImage2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundImage3Selected() {
        clearSelections();
        backgroundImage3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundImage4Selected() {
        clearSelections();
        backgroundImage4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundImage5Selected() {
        clearSelections();
        backgroundImage5SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * The LED callbacks mark the LED1View previews, following the same clear-then-mark order as
     * the other background kinds.
     */
    @Override
    public void backgroundLED1Selected() {
        clearSelections();
        backgroundLed1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundLED2Selected() {
        clearSelections();
        backgroundLed2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundLED3Selected() {
        clearSelections();
        backgroundLed3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundLED4Selected() {
        clearSelections();
        backgroundLed4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundLED5Selected() {
        clearSelections();
        backgroundLed5SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * Video 1 has no download overlay, so selecting it only changes markers, with no DownloadStart
     * counterpart.
     */
    @Override
    public void backgroundVideo1Selected() {
        clearSelections();
        backgroundVideo1SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and zeroes every download overlay before showing this one, so at most one overlay is
     * visible after any DownloadStart call; backgroundVideoDownloadProgress depends on this.
     * Unlike the Selected callbacks, it does not call clearSelections, so no download is cancelled
     * and no marker changes here.
     */
    @Override
    public void backgroundVideo2DownloadStart() {
        resetBackgroundVideoDownload();
        backgroundVideo2DownloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The download overlay is left as it is; hiding it is the job of backgroundVideoDownloadFinish
     * or resetBackgroundVideoDownload.
     */
    @Override
    public void backgroundVideo2Selected() {
        clearSelections();
        backgroundVideo2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo3DownloadStart() {
        resetBackgroundVideoDownload();
        backgroundVideo3DownloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo3Selected() {
        clearSelections();
        backgroundVideo3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo4DownloadStart() {
        resetBackgroundVideoDownload();
        backgroundVideo4DownloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo4Selected() {
        clearSelections();
        backgroundVideo4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo5DownloadStart() {
        resetBackgroundVideoDownload();
        backgroundVideo5DownloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void backgroundVideo5Selected() {
        clearSelections();
        backgroundVideo5SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * Completion does the same as a full reset: every overlay is hidden and its ring and text
     * return to 0.
     */
    @Override
    public void backgroundVideoDownloadFinish() {
        resetBackgroundVideoDownload();
    }

    /**
     * Sends progress to the first visible overlay, checked in the order 2, 3, 4, 5; when none is
     * visible the value is dropped. The int progress is widened to the float that setProgress
     * accepts.
     */
    @Override
    public void backgroundVideoDownloadProgress(int progress) {
        // Example: after backgroundVideo3DownloadStart, overlay 2 is invisible and overlay 3
        // visible, so progress 42 sets ring 3 to 42 and its text to "42", then returns.
        if (backgroundVideo2DownloadLayout.getVisibility() == View.VISIBLE) {
            backgroundVideo2DownloadProgress.setProgress(progress);
            backgroundVideo2DownloadProgress.setText(String.valueOf(progress));
            return;
        }
        if (backgroundVideo3DownloadLayout.getVisibility() == View.VISIBLE) {
            backgroundVideo3DownloadProgress.setProgress(progress);
            backgroundVideo3DownloadProgress.setText(String.valueOf(progress));
            return;
        }
        if (backgroundVideo4DownloadLayout.getVisibility() == View.VISIBLE) {
            backgroundVideo4DownloadProgress.setProgress(progress);
            backgroundVideo4DownloadProgress.setText(String.valueOf(progress));
            return;
        }
        if (backgroundVideo5DownloadLayout.getVisibility() == View.VISIBLE) {
            backgroundVideo5DownloadProgress.setProgress(progress);
            backgroundVideo5DownloadProgress.setText(String.valueOf(progress));
        }
    }

    /**
     * Direction callbacks use the reset-then-highlight pattern through resetDirectionButtons.
     */
    @Override
    public void directionHorizontalSelected() {
        resetDirectionButtons();
        directionHorizontalView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void directionVerticalSelected() {
        resetDirectionButtons();
        directionVerticalView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * Hides the eight lock overlays (images and videos 2 to 5) as a block; no individual item can
     * be unlocked through this view.
     */
    @Override
    public void hideBackgroundLock() {
        backgroundImage2LockView.setVisibility(View.INVISIBLE);
        backgroundImage3LockView.setVisibility(View.INVISIBLE);
        backgroundImage4LockView.setVisibility(View.INVISIBLE);
        backgroundImage5LockView.setVisibility(View.INVISIBLE);

        backgroundVideo2LockView.setVisibility(View.INVISIBLE);
        backgroundVideo3LockView.setVisibility(View.INVISIBLE);
        backgroundVideo4LockView.setVisibility(View.INVISIBLE);
        backgroundVideo5LockView.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the sound label and buttons take up no space and the list
     * below moves up.
     */
    @Override
    public void hideSound() {
        soundView.setVisibility(View.GONE);
        soundLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses the show animations: the main list returns to 0 and the detail panel returns to its
     * parked offset. The detail fragment is not removed here; the next show call replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackToSettingsEvent (BackToSettingsEvent event) {
        // Same offset as the initial park in findViews, so after this animation the panel sits
        // exactly where it started.
        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = 0;
        // Animating from the current translationX rather than a fixed value means an event
        // arriving mid-slide continues from the present position without a jump.
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), start);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        // 300 ms, the same as every show animation, so forward and back slides take equal time.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The five background events share one handler body: clear all markers, cancel any download,
     * then have the presenter re-apply the background, which determines the marker shown
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColorSelectedEvent (BackgroundColorSelectedEvent event) {
        clearSelections();
        presenter.setBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradientSelectedEvent (BackgroundGradientSelectedEvent event) {
        clearSelections();
        presenter.setBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImageSelectedEvent (BackgroundImageSelectedEvent event) {
        clearSelections();
        presenter.setBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLEDSelectedEvent (BackgroundLEDSelectedEvent event) {
        clearSelections();
        presenter.setBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideoSelectedEvent (BackgroundVideoSelectedEvent event) {
        clearSelections();
        presenter.setBackground();
    }

    /**
     * Forwards the billing refresh to the presenter, which may then update lock overlays or the
     * remove-ads row through the callbacks here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent (BillingRefreshFinishEvent event) {
        presenter.onBillingRefreshFinishEvent();
    }

    /**
     * Inflates without attaching (attachToRoot false); the fragment manager adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Unregisters after super, so event handlers, which touch view fields, stop receiving events
     * once the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusUtils.unregisterEventFor(this);
    }

    /**
     * Cancels any background video download when the fragment leaves the foreground; the presenter
     * exists here because onViewCreated runs before the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.cancelVideoDownload();
    }

    /**
     * Lets the presenter refresh its state each time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Both text events clear the solid and gradient markers before presenter.setText, so any
     * marker visible afterwards was set during the presenter's handling of the new text setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColorSelectedEvent (TextColorChangedEvent event) {
        resetTextColorButtons();
        presenter.setText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradientSelectedEvent (TextGradientChangedEvent event) {
        resetTextColorButtons();
        presenter.setText();
    }

    /**
     * The one entry point for view setup; getView() used by findViews is set by this time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Puts all four download overlays back to their hidden, zeroed state; called by each
     * DownloadStart, by finish, and also available to the presenter as a SettingsView method.
     */
    @Override
    public void resetBackgroundVideoDownload() {
        backgroundVideo2DownloadLayout.setVisibility(View.INVISIBLE);
        backgroundVideo2DownloadProgress.setProgress(0.0F);
        backgroundVideo2DownloadProgress.setText(String.valueOf(0));

        backgroundVideo3DownloadLayout.setVisibility(View.INVISIBLE);
        backgroundVideo3DownloadProgress.setProgress(0.0F);
        backgroundVideo3DownloadProgress.setText(String.valueOf(0));

        backgroundVideo4DownloadLayout.setVisibility(View.INVISIBLE);
        backgroundVideo4DownloadProgress.setProgress(0.0F);
        backgroundVideo4DownloadProgress.setText(String.valueOf(0));

        backgroundVideo5DownloadLayout.setVisibility(View.INVISIBLE);
        backgroundVideo5DownloadProgress.setProgress(0.0F);
        backgroundVideo5DownloadProgress.setText(String.valueOf(0));
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE and applies it
     * unchanged.
     */
    @Override
    public void setRemoveAdsVisibility(int visibility) {
        removeAdsLayout.setVisibility(visibility);
    }

    /**
     * Six show methods share one sequence: replace the detail panel's child fragment, then slide
     * the list left by the panel width while sliding the panel in to 0.
     */
    @Override
    public void showBackgroundColor() {
        // replace removes whatever detail fragment was in details_layout, so only one panel is
        // ever hosted. commit is asynchronous, so the new fragment is attached after this call
        // returns while the slide begins at once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, BackgroundColorFragment.newInstance())
                .commit();

        // With the 984 px example from findViews, the list moves to −984 px as the panel moves
        // from 984 to 0, so the two shift together by the same distance.
        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        // Both animations start from the current translation, so opening a panel while a back
        // animation is still running continues smoothly.
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Opens BackgroundGradientFragment in the detail panel with the same replace-then-slide
     * sequence as showBackgroundColor.
     */
    @Override
    public void showBackgroundGradient() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, BackgroundGradientFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Opens BackgroundImageFragment in the detail panel using the shared sequence.
     */
    @Override
    public void showBackgroundImage() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, BackgroundImageFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Opens BackgroundLEDFragment in the detail panel using the shared sequence.
     */
    @Override
    public void showBackgroundLED() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, BackgroundLEDFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Shows the eight lock overlays over images and videos 2 to 5; items 1 have no lock views and
     * stay accessible.
     */
    @Override
    public void showBackgroundLock() {
        backgroundImage2LockView.setVisibility(View.VISIBLE);
        backgroundImage3LockView.setVisibility(View.VISIBLE);
        backgroundImage4LockView.setVisibility(View.VISIBLE);
        backgroundImage5LockView.setVisibility(View.VISIBLE);

        backgroundVideo2LockView.setVisibility(View.VISIBLE);
        backgroundVideo3LockView.setVisibility(View.VISIBLE);
        backgroundVideo4LockView.setVisibility(View.VISIBLE);
        backgroundVideo5LockView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens BackgroundVideoFragment in the detail panel using the shared sequence.
     */
    @Override
    public void showBackgroundVideo() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, BackgroundVideoFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Opens LanguageFragment in the same panel, so the back event returns from it exactly as from
     * the colour panels.
     */
    @Override
    public void showLanguage() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, LanguageFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Restores the sound label and buttons to VISIBLE, undoing hideSound.
     */
    @Override
    public void showSound() {
        soundView.setVisibility(View.VISIBLE);
        soundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens TextColorFragment in the detail panel; a colour picked there comes back through
     * TextColorChangedEvent to onTextColorSelectedEvent.
     */
    @Override
    public void showTextColor() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, TextColorFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Opens TextGradientFragment in the detail panel; its result comes back through
     * TextGradientChangedEvent.
     */
    @Override
    public void showTextGradient() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_layout, TextGradientFragment.newInstance())
                .commit();

        float start = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
        float end = -start;
        ObjectAnimator settingsAnim = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_X, settingsLayout.getTranslationX(), end);
        ObjectAnimator detailsAnim = ObjectAnimator.ofFloat(detailsLayout, View.TRANSLATION_X, detailsLayout.getTranslationX(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnim, detailsAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Sound callbacks use resetSoundButtons, so only the close or the open button keeps the
     * selected background.
     */
    @Override
    public void soundCloseSelected() {
        resetSoundButtons();
        soundCloseView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void soundOpenSelected() {
        resetSoundButtons();
        soundOpenView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * The blink callbacks each call resetBlinkButtons before highlighting their own button,
     * leaving exactly one blink option marked.
     */
    @Override
    public void textBlink05Selected() {
        resetBlinkButtons();
        textBlink05View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textBlink0Selected() {
        resetBlinkButtons();
        textBlink0View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textBlink15Selected() {
        resetBlinkButtons();
        textBlink15View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textBlink1Selected() {
        resetBlinkButtons();
        textBlink1View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textBlink2Selected() {
        resetBlinkButtons();
        textBlink2View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * Text colour callbacks reset the shared colour-and-gradient marker group, so showing a solid
     * colour's marker also removes any gradient marker.
     */
    @Override
    public void textColor1Selected() {
        resetTextColorButtons();
        textColor1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textColor2Selected() {
        resetTextColorButtons();
        textColor2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textColor3Selected() {
        resetTextColorButtons();
        textColor3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textColor4Selected() {
        resetTextColorButtons();
        textColor4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textColor5Selected() {
        resetTextColorButtons();
        textColor5SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * Font callbacks reset both font buttons before highlighting their own.
     */
    @Override
    public void textFontDefaultSelected() {
        resetFontButtons();
        textFontDefaultView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textFontLEDSelected() {
        resetFontButtons();
        textFontLedView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * Text gradient callbacks share the reset with the solid colours, keeping a single text marker
     * visible.
     */
    @Override
    public void textGradient1Selected() {
        resetTextColorButtons();
        textGradient1SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textGradient2Selected() {
        resetTextColorButtons();
        textGradient2SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textGradient3Selected() {
        resetTextColorButtons();
        textGradient3SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textGradient4Selected() {
        resetTextColorButtons();
        textGradient4SelectedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void textGradient5Selected() {
        resetTextColorButtons();
        textGradient5SelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * Size callbacks reset all five size buttons before highlighting one.
     */
    @Override
    public void textSizeLSelected() {
        resetTextSizeButtons();
        textSizeLView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSizeMSelected() {
        resetTextSizeButtons();
        textSizeMView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSizeSSelected() {
        resetTextSizeButtons();
        textSizeSView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSizeXLSelected() {
        resetTextSizeButtons();
        textSizeXlView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSizeXSSelected() {
        resetTextSizeButtons();
        textSizeXsView.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * Speed callbacks reset all five speed buttons before highlighting one.
     */
    @Override
    public void textSpeed05Selected() {
        resetSpeedButtons();
        textSpeed05View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSpeed0Selected() {
        resetSpeedButtons();
        textSpeed0View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSpeed15Selected() {
        resetSpeedButtons();
        textSpeed15View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    @Override
    public void textSpeed1Selected() {
        resetSpeedButtons();
        textSpeed1View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }

    /**
     * Last of the speed group; like the others, it depends on resetSpeedButtons to clear whichever
     * speed was highlighted before.
     */
    @Override
    public void textSpeed2Selected() {
        resetSpeedButtons();
        textSpeed2View.setBackgroundResource(R.drawable.settings_button_selected_bg);
    }
}

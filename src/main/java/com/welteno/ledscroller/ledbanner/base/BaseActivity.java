/*
 * Base for full-screen activities: it lays content under any display cutout and hides the system
 * bars on every resume and every regain of window focus. While no language is stored in
 * preferences, it also keeps the activity's language in step with the system locale that the
 * Application last saw.
 */
package com.welteno.ledscroller.ledbanner.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.AppPreferences;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;

public abstract class BaseActivity extends LocalizationActivity {

    @Override
    protected void onResume() {
        super.onResume();
        applyImmersiveMode();

        // Follows the system only when no language is stored: if the activity's language code
        // differs from the Application's locale, setLanguage switches it, so a current "en" with a
        // system "de" switches to German.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getLanguage())
                && !getCurrentLanguage().getLanguage().equals(LEDBannerApplication.getCurrentLocale().getLanguage())) {
            setLanguage(LEDBannerApplication.getCurrentLocale());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so edge-to-edge window setup is in place before any content
        // is created.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Short-edge cutout mode exists only from API 28 (P); older versions keep the default
        // cutout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Hides the bars through both ImmersionBar and WindowInsetsControllerCompat; a swipe brings
     * them back only transiently.
     */
    private void applyImmersiveMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted to the decor view so the bars are hidden again after the focus change has been
        // handled.
        if (hasFocus) getWindow().getDecorView().post(this::applyImmersiveMode);
    }
}

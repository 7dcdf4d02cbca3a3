// Stand-in for akexorcist's Localization library (com.akexorcist:localization), which no registry
// here serves: LocalizationApplication, a small working replacement.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

/**
 * An application whose resources follow the current language: the one set through
 * LocalizationActivity, else getDefaultLanguage.
 */
public abstract class LocalizationApplication extends Application {

    /**
     * The language used while none has been set.
     */
    public abstract Locale getDefaultLanguage(Context context);

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageSetting.apply(getResources(), LanguageSetting.getLanguage(this));
    }

    /**
     * A system change resets the application's configuration, so the language is put back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageSetting.apply(getResources(), LanguageSetting.getLanguage(this));
    }
}

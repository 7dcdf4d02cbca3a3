// Part of the stand-in for akexorcist's Localization library (com.akexorcist:localization), which
// no registry here serves: where the chosen language is kept (SharedPreferences of its own), and
// how a context or resources are put into it.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.akexorcist.localizationactivity.ui.LocalizationApplication;

import java.util.Locale;

/**
 * The language set through LocalizationActivity, or the application's default while none is set.
 */
public final class LanguageSetting {

    private static final String PREFERENCES_NAME = "localization_language";
    private static final String KEY_LANGUAGE = "language";

    private LanguageSetting() {
    }

    public static Locale getLanguage(Context context) {
        String tag = preferences(context).getString(KEY_LANGUAGE, null);
        if (tag != null) return Locale.forLanguageTag(tag);
        Context application = context.getApplicationContext();
        if (application instanceof LocalizationApplication) {
            return ((LocalizationApplication) application).getDefaultLanguage(context);
        }
        return Locale.getDefault();
    }

    public static void setLanguage(Context context, Locale locale) {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
    }

    /**
     * A configuration like the given one, in the locale and its layout direction. The locale also
     * becomes the process default, which code reading Locale.getDefault() follows.
     */
    public static Configuration configurationFor(Configuration base, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base);
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return configuration;
    }

    /**
     * Puts existing resources into the locale, so views made from them from now on follow it.
     */
    @SuppressWarnings("deprecation")
    public static void apply(Resources resources, Locale locale) {
        resources.updateConfiguration(configurationFor(resources.getConfiguration(), locale),
                resources.getDisplayMetrics());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

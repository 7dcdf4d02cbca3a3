// Stand-in for akexorcist's Localization library (com.akexorcist:localization), which no registry
// here serves: LocalizationUtility, a small working replacement.
package com.akexorcist.localizationactivity.core;

import android.content.Context;

import java.util.Locale;

/**
 * Gives contexts whose resources are in the current language.
 */
public final class LocalizationUtility {

    public static final LocalizationUtility INSTANCE = new LocalizationUtility();

    private LocalizationUtility() {
    }

    /**
     * A context over the given one whose resources use the current language and its layout
     * direction.
     */
    public Context getLocalizedContext(Context baseContext) {
        Locale locale = LanguageSetting.getLanguage(baseContext);
        return baseContext.createConfigurationContext(
                LanguageSetting.configurationFor(baseContext.getResources().getConfiguration(), locale));
    }
}

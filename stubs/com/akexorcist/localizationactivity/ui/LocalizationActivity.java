// Stand-in for akexorcist's Localization library (com.akexorcist:localization), which no registry
// here serves: LocalizationActivity, a small working replacement.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

/**
 * An activity created in the current language. Setting another language remembers it, puts the
 * activity's and the application's resources into it, and recreates the activity.
 */
public abstract class LocalizationActivity extends AppCompatActivity {

    private Locale currentLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        currentLanguage = LanguageSetting.getLanguage(newBase);
        super.attachBaseContext(newBase.createConfigurationContext(
                LanguageSetting.configurationFor(newBase.getResources().getConfiguration(), currentLanguage)));
    }

    public Locale getCurrentLanguage() {
        return currentLanguage;
    }

    public void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    public void setLanguage(String language, String country) {
        setLanguage(new Locale(language, country));
    }

    public void setLanguage(Locale locale) {
        if (locale.equals(currentLanguage)) return;
        currentLanguage = locale;
        LanguageSetting.setLanguage(this, locale);
        LanguageSetting.apply(getResources(), locale);
        LanguageSetting.apply(getApplicationContext().getResources(), locale);
        recreate();
    }
}

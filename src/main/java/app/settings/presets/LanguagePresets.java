/*
 * Builds the list of interface languages offered in settings and marks one of them as chosen.
 * getLanguages first creates one Language per supported code, each with a string resource for its
 * display name. It then works out the current choice from the saved app preference or, when
 * nothing is saved, from the current locale. The matching entry is flagged as selected and moved
 * to the top of the list; when nothing matches, the first entry, English, is flagged instead. Each
 * call builds a new list and reads the preference singleton and the application's current locale,
 * so the result follows whatever those hold at that moment.
 */
package app.settings.presets;

import android.text.TextUtils;

import app.util.AppPreferences;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class LanguagePresets {
    // Returns a new list in which the flagged entry ends up at index 0 in both branches. The
    // remaining entries keep their declared order.
    public List<Language> getLanguages() {
        List<Language> languages = new ArrayList<>();

        // English goes first, and that position matters. When the chosen code matches no entry,
        // the fallback selects index 0, so declaring another language ahead of English would
        // change the default.
        Language language = new Language();
        // setName stores an R.string resource identifier rather than text, while setLanguage
        // stores the code that the selection logic below compares against.
        language.setName(R.string.language_english);
        language.setLanguage("en");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_afrikaans);
        language.setLanguage("af");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_amharic);
        language.setLanguage("am");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_arabic);
        language.setLanguage("ar");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_armenian);
        language.setLanguage("hy");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_azerbaijani);
        language.setLanguage("az");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_belarusian);
        language.setLanguage("be");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_bulgarian);
        language.setLanguage("bg");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_bengali);
        language.setLanguage("bn");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_bosnian);
        language.setLanguage("bs");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_catalan);
        language.setLanguage("ca");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_czech);
        language.setLanguage("cs");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_dansk);
        language.setLanguage("da");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_german);
        language.setLanguage("de");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_greek);
        language.setLanguage("el");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_spanish);
        language.setLanguage("es");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_estonian);
        language.setLanguage("et");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_basque);
        language.setLanguage("eu");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_farsi);
        language.setLanguage("fa");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_finnish);
        language.setLanguage("fi");
        languages.add(language);

        // Filipino uses the three-letter code fil, which is the form Locale reports for that
        // language.
        language = new Language();
        language.setName(R.string.language_filipino);
        language.setLanguage("fil");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_french);
        language.setLanguage("fr");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_irish);
        language.setLanguage("ga");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_galician);
        language.setLanguage("gl");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_gujarati);
        language.setLanguage("gu");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_hindi);
        language.setLanguage("hi");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_croatian);
        language.setLanguage("hr");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_hungarian);
        language.setLanguage("hu");
        languages.add(language);

        // Indonesian and, further down, Hebrew are listed under the older codes in and iw, the
        // forms java.util.Locale has long returned from getLanguage for those languages. A value
        // in the newer id or he form finds no entry carrying that code.
        language = new Language();
        language.setName(R.string.language_indonesian);
        language.setLanguage("in");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_icelandic);
        language.setLanguage("is");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_italian);
        language.setLanguage("it");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_hebrew);
        language.setLanguage("iw");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_japanese);
        language.setLanguage("ja");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_georgian);
        language.setLanguage("ka");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_kazakh);
        language.setLanguage("kk");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_khmer);
        language.setLanguage("km");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_kannada);
        language.setLanguage("kn");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_korean);
        language.setLanguage("ko");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_lao);
        language.setLanguage("lo");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_lithuanian);
        language.setLanguage("lt");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_latvian);
        language.setLanguage("lv");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_macedonian);
        language.setLanguage("mk");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_malayalam);
        language.setLanguage("ml");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_mongolian);
        language.setLanguage("mn");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_marathi);
        language.setLanguage("mr");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_malay);
        language.setLanguage("ms");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_burmese);
        language.setLanguage("my");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_nepali);
        language.setLanguage("ne");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_dutch);
        language.setLanguage("nl");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_norsk);
        language.setLanguage("no");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_punjabi);
        language.setLanguage("pa");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_polish);
        language.setLanguage("pl");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_portuguese);
        language.setLanguage("pt");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_romanian);
        language.setLanguage("ro");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_russian);
        language.setLanguage("ru");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_sinhala);
        language.setLanguage("si");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_slodek);
        language.setLanguage("sk");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_slovene);
        language.setLanguage("sl");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_albanian);
        language.setLanguage("sq");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_serbian);
        language.setLanguage("sr");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_swedish);
        language.setLanguage("sv");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_swahili);
        language.setLanguage("sw");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_tamil);
        language.setLanguage("ta");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_telugu);
        language.setLanguage("te");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_thai);
        language.setLanguage("th");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_turkish);
        language.setLanguage("tr");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_ukrainian);
        language.setLanguage("uk");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_urdu);
        language.setLanguage("ur");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_vietnamese);
        language.setLanguage("vi");
        languages.add(language);

        // Chinese is split into two entries with region suffixes instead of a plain zh code. The
        // locale branch below rewrites zh into one of these two codes so that it can match.
        language = new Language();
        language.setName(R.string.language_simplified_chinese);
        language.setLanguage("zh_CN");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_traditional_chinese);
        language.setLanguage("zh_TW");
        languages.add(language);

        language = new Language();
        language.setName(R.string.language_zulu);
        language.setLanguage("zu");
        languages.add(language);

        // A saved choice takes priority. TextUtils.isEmpty treats both null and an empty string as
        // no choice, and in that case the current locale is consulted instead. A saved value is
        // used exactly as stored, without the zh rewriting below.
        String systemLanguage = AppPreferences.getInstance().getLanguage();
        if (TextUtils.isEmpty(systemLanguage)) {
            // Locale.getLanguage returns only the language part, for example de for a German
            // locale in Austria, so regional variants other than Chinese all resolve to their base
            // entry.
            systemLanguage = LEDBannerApplication.getCurrentLocale().getLanguage();
            // Case is ignored in both checks, so zh and ZH, and CN and cn, are treated alike. Any
            // Chinese locale whose country is not CN, including one with no country at all,
            // becomes zh_TW. For example, zh with country HK resolves to zh_TW, and zh with
            // country CN resolves to zh_CN.
            if ("zh".equalsIgnoreCase(systemLanguage)) {
                if ("CN".equalsIgnoreCase(LEDBannerApplication.getCurrentLocale().getCountry())) {
                    systemLanguage = "zh_CN";
                } else {
                    systemLanguage = "zh_TW";
                }
            }
        }

        // indexOf compares each entry with a Language built from the chosen code using equals, so
        // which entry matches depends on how Language defines equality. It returns the first
        // match, or -1 if there is none.
        int defaultIndex = languages.indexOf(new Language(systemLanguage));
        // When a match is found, the entry is flagged and then moved. remove shifts later entries
        // left and add at 0 shifts everything right, so the other entries keep their relative
        // order. For a German locale, de at index 13 is removed and reinserted at 0, and English
        // moves to index 1. For English itself, index 0 is removed and put back, leaving the order
        // unchanged.
        if (defaultIndex > -1) {
            // The flag is set before the move, and because the same object is moved, it stays
            // flagged at its new position.
            languages.get(defaultIndex).setSelected(true);
            languages.add(0, languages.remove(defaultIndex));
        } else {
            // With no match, such as a saved code that no entry carries, English at index 0 is
            // flagged and the list keeps its declared order.
            languages.get(0).setSelected(true);
        }
        return languages;
    }
}

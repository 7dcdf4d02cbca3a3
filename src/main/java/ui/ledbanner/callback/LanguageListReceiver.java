/*
 * Single-method contract that accepts a List of Language beans to set.
 */
package ui.ledbanner.callback;

import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import java.util.List;

public interface LanguageListReceiver {

    public void setLanguageList(List<Language> languageList);

}

package com.welteno.ledscroller.ledbanner.settings.bean;

import java.util.Objects;

/**
 * An app language of the language list: a string resource for its name and a code such as "de"
 * or "zh_CN". Two languages are equal when their codes are.
 */
public class Language {
    private int name;
    private String language;
    private boolean selected;

    public Language() {
    }

    public Language(String language) {
        this.language = language;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Language)) return false;
        return Objects.equals(language, ((Language) o).language);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(language);
    }
}

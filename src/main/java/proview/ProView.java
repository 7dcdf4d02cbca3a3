package proview;

import android.app.Activity;

/**
 * The pro purchase screen as its presenter sees it: a yearly and a one-time row, of which at most
 * one is checked.
 */
public interface ProView {

    Activity getActivity();

    boolean isYearChecked();

    boolean isOneTimeChecked();

    /**
     * Checks the yearly row alone.
     */
    void onYearClicked();

    /**
     * Checks the one-time row alone.
     */
    void onOneTimeClicked();

    void setYearPrice(String yearPrice);

    void setOneTimePrice(String oneTimePrice);
}

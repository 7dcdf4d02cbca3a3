package contract;

import android.content.Context;

/**
 * What LauncherPresenter needs of the launcher screen; an Activity already has both.
 */
public interface LauncherView {

    Context getApplicationContext();

    void finish();
}

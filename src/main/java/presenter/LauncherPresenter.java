package presenter;

import com.welteno.ledscroller.ledbanner.main.MainActivity;

import contract.LauncherView;

/**
 * Hands the launcher over to the main screen.
 */
public class LauncherPresenter {

    private final LauncherView view;

    public LauncherPresenter(LauncherView view) {
        this.view = view;
    }

    /**
     * Opens the main screen and closes the launcher, so back from the main screen leaves the app.
     */
    public void initData() {
        MainActivity.start(view.getApplicationContext());
        view.finish();
    }
}

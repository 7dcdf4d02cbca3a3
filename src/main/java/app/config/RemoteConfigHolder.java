package app.config;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Remote Config, which is not served: the app's wrapper over remote
 * values, holding only the in-app defaults. A fetch completes with nothing new, so the defaults
 * stay in force.
 */
public class RemoteConfigHolder {

    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("show_ad", true);
        DEFAULTS.put("ad_show_interval_second", 60L);
    }

    public static void init() {
    }

    public static void fetchAndActivate(Activity activity) {
    }

    /**
     * False for a key without a boolean default.
     */
    public static boolean getBoolean(String key) {
        Object value = DEFAULTS.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * 0 for a key without a number default.
     */
    public static long getLong(String key) {
        Object value = DEFAULTS.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }
}

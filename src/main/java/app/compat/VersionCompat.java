package app.compat;

import android.annotation.TargetApi;

/**
 * 不同系统版本的适配。
 */
public final class VersionCompat {

    /**
     * Volatile, so every thread sees the same instance without locking. It starts as a
     * DefaultCompat.
     */
    private static volatile CompatApi defaultImpl = new DefaultCompat();

    /**
     * 根据Api Level 来设置不同系统版本的适配,目前为空实现。
     *
     * @param sdkVersion 对应Api Level
     */
    public static void setupForSdk(int sdkVersion) {
    }

    /**
     * Api Level 28 的适配,目前为空实现。
     */
    @TargetApi(28)
    public static void initForApi28() {

    }
}

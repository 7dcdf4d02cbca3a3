package serialization.support;

import serialization.support.b_2;

import kotlin.collections.y_2;

public final class SerializersModuleHolder {
    private static final b_2 emptyModule;

    static {
        // Built once at class load and shared; every caller gets the same instance.
        emptyModule = new kotlinx.serialization.modules.b_2(y_2.h(), y_2.h(), y_2.h(), y_2.h(), y_2.h(), false);
    }

    // Holder for the annotations of the empty module property.
    public static void getEmptySerializersModule$annotations() {
    }

    public static final b_2 getEmptyModule() {
        return emptyModule;
    }
}

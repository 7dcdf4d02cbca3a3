/*
 * Creates one kotlinx.serialization module from five empty maps and a false flag when the class is
 * loaded; getEmptyModule returns that same shared instance on every call, never a new one.
 */
package serialization.support;

import kotlin.collections.MapsKt;
import kotlinx.serialization.modules.SerialModuleImpl;
import kotlinx.serialization.modules.SerializersModule;

public final class SerializersModuleHolder {
    private static final SerializersModule emptyModule;

    static {
        emptyModule = new SerialModuleImpl(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), false);
    }

    // Holder for the annotations of the empty module property.
    public static void getEmptySerializersModule$annotations() {
    }

    public static final SerializersModule getEmptyModule() {
        return emptyModule;
    }
}

/*
 * Glide module base whose options and component hooks both do nothing, with manifest parsing left
 * enabled.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public abstract class AbstractGlideModule extends NoOpComponentsModule implements GlideOptionsApplier {
    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}

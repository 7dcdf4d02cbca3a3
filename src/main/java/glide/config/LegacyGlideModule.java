/*
 * Public deprecated type joining both package-private callbacks, so implementers must supply both
 * applyOptions and registerComponents.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule extends GlideComponentRegistrar, GlideOptionsApplier {
    @Override
    void applyOptions(Context context, GlideBuilder glideBuilder);

    @Override
    void registerComponents(Context context, Glide glide, Registry registry);
}

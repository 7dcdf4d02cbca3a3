/*
 * Abstract base whose registerComponents does nothing, so subclasses register no components unless
 * they override it.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class NoOpComponentsModule implements GlideComponentRegistrar {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}

/*
 * Deprecated package-private callback that receives a Context, the Glide instance and its
 * Registry.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
interface GlideComponentRegistrar {
    public abstract void registerComponents(Context context, Glide glide, Registry registry);
}

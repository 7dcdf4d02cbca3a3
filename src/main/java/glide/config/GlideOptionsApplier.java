/*
 * Deprecated package-private callback for adjusting a GlideBuilder given a Context.
 */
package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

@Deprecated
interface GlideOptionsApplier {
    public abstract void applyOptions(Context context, GlideBuilder glideBuilder);
}

/*
 * Default CompatApi implementation; it declares only a public no-argument constructor.
 */
package app.compat;

/**
 * 默认的兼容实现
 */
class DefaultCompat implements CompatApi {
    public DefaultCompat() {}
}

package app.compat;

/**
 * 系统版本适配的接口;目前没有需要适配的方法。
 */
interface CompatApi {
}

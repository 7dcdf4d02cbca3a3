/*
 * Accepts a handler meant to receive breadcrumb messages.
 */
package app.breadcrumb;

public interface BreadcrumbRegistry {

    void registerBreadcrumbHandler(BreadcrumbHandler handler);

}

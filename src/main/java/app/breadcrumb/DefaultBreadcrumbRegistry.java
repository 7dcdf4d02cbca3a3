/*
 * Ignores the given handler and only passes a fixed message to g_2.b().d.
 */
package app.breadcrumb;

import f3.g_2;

public class DefaultBreadcrumbRegistry implements BreadcrumbRegistry {

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        g_2.b().d("Could not register handler for breadcrumbs events.");
    }

}

/*
 * Callback that receives a breadcrumb message string.
 */
package app.breadcrumb;

public interface BreadcrumbHandler {

    void handleBreadcrumb(String message);

}

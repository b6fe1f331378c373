/*
 * Lets FileUtils.reloadStatuses refresh whichever home page is current without knowing its class.
 */
package app.util;

/**
 * A page of the home screen that reloads its list when asked.
 */
public interface RefreshableFragment {

    void onRefresh();
}

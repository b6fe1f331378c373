/*
 * Holds integer resource identifiers for three loading-indicator styles: a default, a large and a
 * small variant.
 */
package app.resources;

public final class LoadingIndicatorIds {

	public static final int AVLoadingIndicatorView = 2131755008;
	public static final int AVLoadingIndicatorView_Large = 2131755009;
	public static final int AVLoadingIndicatorView_Small = 2131755010;
}

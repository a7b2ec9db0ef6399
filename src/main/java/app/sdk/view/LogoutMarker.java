package app.sdk.view;

/**
 * What LogoutView's buttons act on; PlayerActivity.LogoutHandler implements it.
 */
public interface LogoutMarker {
}

package app.sdk.view;

/**
 * What ExitView's buttons act on; PlayerActivity.ExitHandler implements it.
 */
public interface ExitMarker {
}

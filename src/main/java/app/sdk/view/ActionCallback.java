/*
 * A single action called with no arguments.
 */
package app.sdk.view;

/**
 * Fired by the close icon of a web view's title bar.
 */
public interface ActionCallback {
    void onAction();
}

/*
 * The views call this to open or close a screen, described by a ViewOperation.
 */
package app.sdk.view;

import app.model.view.ViewOperation;

/**
 * Opens and closes SDK screens for the views; PlayerActivity.viewListener implements it.
 */
public interface ListenerRegistry {
    void addListener(ViewOperation viewOperation);

    void removeListener(ViewOperation viewOperation);
}

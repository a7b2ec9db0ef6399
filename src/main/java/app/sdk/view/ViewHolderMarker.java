/*
 * An empty interface with no methods.
 */
package app.sdk.view;

public interface ViewHolderMarker {
}

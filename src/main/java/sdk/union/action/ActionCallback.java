/*
 * Callback with one no-argument method, called when an action completes.
 */
package sdk.union.action;

public interface ActionCallback {
  void onComplete();
}

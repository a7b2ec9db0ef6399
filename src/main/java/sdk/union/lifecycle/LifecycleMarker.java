/*
 * Empty marker interface with no methods.
 */
package sdk.union.lifecycle;

public interface LifecycleMarker {}

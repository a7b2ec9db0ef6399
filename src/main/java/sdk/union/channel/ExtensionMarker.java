/*
 * Empty marker interface; implementing it adds only the type.
 */
package sdk.union.channel;

public interface ExtensionMarker {}

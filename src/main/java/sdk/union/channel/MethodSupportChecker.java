/*
 * Reports whether the implementer supports a method named by a string.
 */
package sdk.union.channel;

public interface MethodSupportChecker {
  boolean isSupportMethod(String method);
}

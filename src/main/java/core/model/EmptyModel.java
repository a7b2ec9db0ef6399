/*
 * An empty class with no fields or methods of its own.
 */
package core.model;

public class EmptyModel {
}

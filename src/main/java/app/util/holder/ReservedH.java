/*
 * Empty class with no fields, methods or state.
 */
package app.util.holder;

public final class ReservedH {
}

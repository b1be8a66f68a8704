/*
 * The constructor takes an int but keeps no field, so instances hold no state.
 */
package app.util.holder;

public final class IntParamHolder {
    public IntParamHolder(int value) {
    }
}

/*
 * Immutable holder for one boolean, fixed at construction.
 */
package app.util.holder;

public final class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}

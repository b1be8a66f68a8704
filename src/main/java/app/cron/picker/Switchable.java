/*
 * Base type that pairs an enabled flag with a dismiss action defined by each subclass.
 */
package app.cron.picker;

public abstract class  Switchable {

    public boolean enabled;

    public final void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public abstract void dismiss();
}

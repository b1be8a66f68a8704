/*
 * Static process-wide map from a Context to its GestureHost, so code holding only a Context can
 * look up the host registered for it.
 */
package app.dialog;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HostRegistry {
    /**
     * Entries stay until unregisterHost removes them; the map is not synchronized.
     */
    public static final Map<Context, GestureHost> hosts = new LinkedHashMap();

    public static void registerHost(Context context, GestureHost host) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else if (host == null) {
            Intrinsics.checkParameterIsNotNull(host, "host");
            throw null;
        } else {
            // Registering again for the same Context replaces the earlier host.
            hosts.put(context, host);
        }
    }

    public static void unregisterHost(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else {
            hosts.remove(context);
        }
    }

    public static GestureHost findHost(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else {
            // Returns null when no host is registered for this Context.
            return hosts.get(context);
        }
    }
}

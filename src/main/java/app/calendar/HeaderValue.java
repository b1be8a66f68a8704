/*
 * Value holder pairing a timestamp with named float series and an optional, mutable label.
 */
package app.calendar;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderValue {
    public final long timestamp;
    public final Map<String, List<Float>> series;
    public String label;

    public HeaderValue(long timestamp, Map data, String label, int mask) {
        // Bit 4 of mask discards the label argument and stores null; the two-argument constructor
        // passes 4, so it always gets a null label.
        if ((mask & 4) != 0) {
            label = null;
        }
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        this.timestamp = timestamp;
        this.series = data;
        this.label = label;
    }

    public HeaderValue(long timestamp, Map data) {
        this(timestamp, data, null, 4);
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }
}

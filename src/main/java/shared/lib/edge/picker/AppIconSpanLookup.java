package shared.lib.edge.picker;

import androidx.recyclerview.widget.GridLayoutManager;

/** Each row of the helper's list spans the whole grid width (3 spans). */
public class AppIconSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public AppIconSpanLookup(AppIconListHelper helper) {
    }

    @Override
    public int getSpanSize(int position) {
        return 3;
    }
}

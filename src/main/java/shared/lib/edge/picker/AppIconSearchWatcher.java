/*
 * Reapplies the helper's name filter after every edit of the search field; ContactSearchWatcher
 * reuses it unchanged for contacts.
 */
package shared.lib.edge.picker;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the helper's list by name as the search text changes. */
public class AppIconSearchWatcher implements TextWatcher {
    private final AppIconListHelper helper;

    public AppIconSearchWatcher(AppIconListHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is used each time, so deleting characters widens the results.
        helper.filter(s.toString());
    }
}

package shared.lib.edge.picker;

/** Filters the contacts by name as the search text changes. */
public final class ContactSearchWatcher extends AppIconSearchWatcher {
    public ContactSearchWatcher(ContactListHelper helper) {
        super(helper);
    }
}

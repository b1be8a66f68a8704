package shared.lib.edge.picker;

/** Each contact row spans the whole grid width. */
public final class ContactSpanLookup extends AppIconSpanLookup {
    public ContactSpanLookup(ContactListHelper helper) {
        super(helper);
    }
}

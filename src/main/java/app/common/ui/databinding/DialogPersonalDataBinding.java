/*
 * Holds the personal data dialog's root and its age and weight fields, as passed in by the caller,
 * so the dialog code can read and fill them.
 */
package app.common.ui.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

/** The personal data dialog (layout dialog_personal_data). */
public final class DialogPersonalDataBinding {
    public final LinearLayout root;
    public final EditText editAge;
    public final EditText editWeight;

    public DialogPersonalDataBinding(LinearLayout root, EditText editAge, EditText editWeight) {
        this.root = root;
        this.editAge = editAge;
        this.editWeight = editWeight;
    }
}

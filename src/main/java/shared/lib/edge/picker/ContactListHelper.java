package shared.lib.edge.picker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import app.util.AppUtils;

import com.lorlefen.controller.R;
import com.lorlefen.controller.objs.IconUiObj;

import kotlin.jvm.functions.Function0;

/**
 * The contact picker's upper list: the phone numbers of the contacts (READ_CONTACTS), as
 * ContactPickActivity stores them ("text://" name icon, the number as addition). The screen's
 * progress bar goes once they are shown.
 */
public abstract class ContactListHelper extends AppIconListHelper {

    public ContactListHelper(Context context) {
        super(context);
    }

    /** Loads the numbers off the main thread, shows them, then calls onLoaded. */
    public void loadContacts(final Function0<?> onLoaded) {
        AsyncTask.execute(() -> {
            pendingIcons.clear();
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (name != null && number != null) {
                        pendingIcons.add(new IconUiObj(-1, name, number, "text://" + name, "icon", "contact", number, true, 1f, 0, 0));
                    }
                }
                cursor.close();
            }
            AppUtils.sortList(pendingIcons, (a, b) -> AppUtils.compareValues(a.getName(), b.getName()));
            new Handler(Looper.getMainLooper()).post(() -> {
                publish();
                if (context instanceof Activity) {
                    ((Activity) context).findViewById(R.id.progress_bar).setVisibility(View.GONE);
                }
                onLoaded.invoke();
            });
        });
    }
}

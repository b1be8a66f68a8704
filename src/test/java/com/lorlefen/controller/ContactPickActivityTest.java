package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;

import com.lorlefen.controller.objs.IconDbObj;
import com.lorlefen.controller.objs.IconUiObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** ContactPickActivity: the picked phone contact becomes the slot's text icon; any result closes it. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickActivityTest {

    /** The phone-number rows the system picker's result points at. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // display_name and data1 are the columns a phone-number row exposes. The Uri,
            // projection and selection are ignored, so every query gets this one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1"});
            cursor.addRow(new Object[]{"Ada Lovelace", "5550100"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the activity under test; the other operations return empty
            // answers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PaperStore.books.clear();
        // The seeded icon's name, Contact, is what closesAfterAnyResult expects to find after
        // results that carry no contact.
        DataRepository.instance.saveIconUi(new IconUiObj(30, "Contact", "", "text://C", "icon", "contact", "",
                true, 1f, 0, 0), 5, 0, 1);
        // Registers Phones under the authority that the result Uri below points at.
        Robolectric.setupContentProvider(Phones.class, "test.phones");
    }

    private ContactPickActivity start() {
        Intent intent = new Intent(app, ContactPickActivity.class)
                .putExtra("position", 5).putExtra("panel_x", 0).putExtra("panel_y", 1);
        return Robolectric.buildActivity(ContactPickActivity.class, intent).setup().get();
    }

    @Test
    public void pickedContactBecomesATextIcon() {
        ContactPickActivity activity = start();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The phone_v2 item type limits the system picker to phone numbers, so the picked Uri
        // names one number row.
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.phones/1")));

        IconDbObj icon = DataRepository.instance.getIconDb(5, 0, 1);
        assertEquals("Ada Lovelace", icon.getName());
        assertEquals("5550100", icon.getAddition());
        assertEquals("text://Ada Lovelace", icon.getIcon());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAfterAnyResult() {
        ContactPickActivity cancelled = start();
        // The request intent from this first activity is reused for the other two, since
        // receiveResult only needs it to match a started request.
        Intent pick = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // Three cases: cancelled, OK with no intent, and OK with an intent that has no data Uri.
        // Each one finishes the activity without touching the slot.
        shadowOf(cancelled).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        ContactPickActivity empty = start();
        shadowOf(empty).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(empty.isFinishing());

        ContactPickActivity noData = start();
        shadowOf(noData).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertTrue(noData.isFinishing());
        assertEquals("Contact", DataRepository.instance.getIconDb(5, 0, 1).getName());
    }
}

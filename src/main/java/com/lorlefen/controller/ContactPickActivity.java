/*
 * Invisible step that launches the system phone-contact picker and writes the chosen contact into
 * the icon stored at the slot named by the launching intent. onCreate reads the slot coordinates.
 * onActivityResult uses them to load the icon, set its name, number, text icon and background
 * color, save it, and post a Range event for its panel. Every path through onActivityResult ends
 * with finishAndRemoveTask.
 */
package com.lorlefen.controller;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.cron.picker.ColorUtils;
import app.data.repo.DataRepository;
import app.util.holder.Range;

import com.lorlefen.controller.objs.IconDbObj;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class ContactPickActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    public static final String panelXKey = "panel_x";
    public static final String panelYKey = "panel_y";
    public static final String positionKey = "position";
    /**
     * -100 marks a missing extra and is passed to the repository lookup as is.
     */
    public int panelX = -100;
    public int panelY = -100;
    public int position = -100;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String getPanelXKey() {
            ContactPickActivity.panelXKey();
            return "panel_x";
        }

        public final String getPanelYKey() {
            ContactPickActivity.panelYKey();
            return "panel_y";
        }

        public final String getPositionKey() {
            ContactPickActivity.positionKey();
            return "position";
        }
    }

    public static final String panelXKey() {
        return "panel_x";
    }

    public static final String panelYKey() {
        return "panel_y";
    }

    public static final String positionKey() {
        return "position";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 22 is the request code used in onCreate. Any other result skips the
        // update but still finishes.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            if (intent == null) {
                finishAndRemoveTask(); return;
            }
            Uri data = intent.getData();
            if (data == null) {
                finishAndRemoveTask(); return;
            }
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(data, "data?.data ?: return");
            // For the phone rows the picker returns, display_name is the contact's shown name and
            // data1 holds the phone number.
            String[] projection = {"display_name", "data1"};
            Cursor cursor = getContentResolver().query(data, projection, null, null, null);
            // Only the first row is read. An empty cursor or a missing icon leaves the stored data
            // unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                int nameColumn = cursor.getColumnIndex(projection[0]);
                int numberColumn = cursor.getColumnIndex(projection[1]);
                String name = cursor.getString(nameColumn);
                String number = cursor.getString(numberColumn);
                IconDbObj iconDb = DataRepository.instance.getIconDb(this.position, this.panelX, this.panelY);
                if (iconDb != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(name, "name");
                    iconDb.setName(name);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(number, "number");
                    iconDb.setAddition(number);
                    iconDb.setIcon("text://" + name);
                    iconDb.setIconBgColor(ColorUtils.companion.getIconColor(this));
                    DataRepository.instance.saveIconDb(iconDb);
                    // Range is built from the saved icon's own panel coordinates, so subscribers
                    // learn which panel changed.
                    EventBus.getDefault().post(new Range(iconDb.getPanelX(), iconDb.getPanelY()));
                }
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
        finishAndRemoveTask();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.panelX = getIntent().getIntExtra("panel_x", -100);
        this.panelY = getIntent().getIntExtra("panel_y", -100);
        this.position = getIntent().getIntExtra("position", -100);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        // Request code 22 ties the result back to onActivityResult. The phone_v2 type limits the
        // picker to phone-number entries.
        startActivityForResult(intent, 22);
    }
}

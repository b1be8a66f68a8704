package com.lorlefen.edge;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.common.water.prefs.WaterPrefs;
import app.control.CallbackDialogActivity;

/**
 * Opened by the water settings' "Pick cup" row: lists the cup sizes of the water panel's quick-add
 * buttons; the one tapped is stored as "cup" (ml) and the screen closes.
 */
public final class PickCupActivity extends CallbackDialogActivity {
    public static final int[] CUPS = {100, 200, 300, 400, 500, 1000};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick cup");
        String[] labels = new String[CUPS.length];
        for (int i = 0; i < CUPS.length; i++) {
            labels[i] = CUPS[i] + " ml";
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            WaterPrefs.store.put("cup", CUPS[position]);
            finish();
        });
        setContentView(list);
    }
}

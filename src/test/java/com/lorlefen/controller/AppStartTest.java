/*
 * Tests that MApplication.onCreate sets up storage on a first start and leaves the user's data in
 * place on later starts. freshStart, also used by other tests, resets the static book map, the
 * LiteOrm instance and the icon cache, then calls onCreate again on Robolectric's application.
 * book() submits an empty task to the default book's executor and blocks on its result, and the
 * tests call it before reading values that earlier writes put there.
 */
package com.lorlefen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.cron.picker.AppContextHolder;
import app.cron.picker.PaperStore;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

import com.lorlefen.controller.db.LiteOrmFactory;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The app keeps its book, database and icon list in statics, which outlive one test's
     * application under Robolectric; drop them and start this test's application again.
     */
    public static MApplication freshStart() {
        PaperStore.books.clear();
        LiteOrmFactory.orm = null;
        DataRepository.iconCache = null;
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    public static PaperStore.Book book() throws Exception {
        // getBook$default is the Kotlin default-argument bridge: mask 1 tells it to use the
        // default for the first parameter, so the null is ignored.
        PaperStore.Book book = PaperStore.Companion.getBook$default(PaperStore.companion, null, 1);
        // Blocking on get() returns only after the executor has reached this empty task.
        book.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        return book;
    }

    private MApplication app;

    @Before
    public void setUp() {
        app = freshStart();
    }

    @Test
    public void firstStartSetsUpDatabaseStampsFolderAndDefaults() throws Exception {
        assertTrue(app.getDatabasePath("ctdb.db").isFile());

        book();
        SharedPreferences prefs = app.getSharedPreferences("io.paperdb", 0);
        long first = prefs.getLong("firstInstall", 0);
        assertTrue(first > 0 && first <= System.currentTimeMillis());
        assertEquals(first, MApplication.Companion.getFirstInstallKey());
        assertEquals(7, prefs.getInt("firstInstallVersion", 0));

        assertEquals(new File(app.getFilesDir(), "images").getPath(), AppContextHolder.imagesDir);
        assertTrue(new File(AppContextHolder.imagesDir).isDirectory());

        // The 3x3 panel types, row by row from the top left.
        int[] types = {13, 7, 12, 1, 1, 1, 11, 5, 9};
        for (int i = 0; i < 9; i++) {
            assertEquals(types[i], SettingsStore.instance.getPanelType(i % 3 - 1, i / 3 - 1));
        }
        // Contacts fill slots 0-5 of panel (-1,0); the system icons panel (1,0).
        DataRepository repo = DataRepository.instance;
        assertEquals("Contact", repo.getIconDb(5, -1, 0).getName());
        // Slot 6 stays empty, so the contacts stop at slot 5.
        assertNull(repo.getIconDb(6, -1, 0));
        assertEquals("Wifi", repo.getIconDb(0, 1, 0).getName());
        assertEquals("Recent", repo.getIconDb(8, 1, 0).getName());
        assertTrue(SettingsStore.instance.isInit());
    }

    @Test
    public void laterStartKeepsStampsAndTheUsersChoices() throws Exception {
        long first = MApplication.Companion.getFirstInstallTime();
        book();
        // The changed panel type and the cleared system slot are the user's choices that a restart
        // must keep.
        SettingsStore.instance.setPanelType(0, 0, 5);
        DataRepository.instance.clearIconSlot(0, 1, 0);
        book();

        // The 5 ms pause means a time stamped again on restart would differ from first, which
        // gives the equality check below its meaning.
        Thread.sleep(5);
        // Unlike freshStart, this keeps the icon cache.
        PaperStore.books.clear();
        LiteOrmFactory.orm = null;
        app.onCreate();

        assertEquals(first, MApplication.Companion.getFirstInstallTime());
        assertEquals(5, SettingsStore.instance.getPanelType(0, 0));
        assertNull(DataRepository.instance.getIconDb(0, 1, 0));
    }
}

package com.lorlefen.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cron.picker.PaperStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating prompt: when showRatingIfDue opens it, and what its four buttons do. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    private static final long HOUR = 3600_000L;
    private final MApplication app = ApplicationProvider.getApplicationContext();
    private PaperStore.Book book;

    @Before
    public void freshSettings() {
        PaperStore.books.clear();
        book = PaperStore.companion.getBook("io.paperdb");
    }

    private void installStore() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
    }

    @Test
    public void promptIsDueTwoDaysAfterInstallThenWaitsTwiceAsLong() {
        book.put("firstInstall", System.currentTimeMillis() - 49 * HOUR);
        assertFalse("no store app", RateActivity.Companion.showRatingIfDue(app));
        installStore();
        assertTrue(RateActivity.Companion.showRatingIfDue(app));
        assertEquals(RateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, (int) book.get("bindMarketNotifyTimes", 0));
        assertFalse("the next wait is 96 h", RateActivity.Companion.showRatingIfDue(app));
        book.put("lastShowTime", System.currentTimeMillis() - 97 * HOUR);
        assertTrue(RateActivity.Companion.showRatingIfDue(app));
        book.put("neverShowMarketNotify", true);
        book.put("lastShowTime", 0L);
        assertFalse(RateActivity.Companion.showRatingIfDue(app));
    }

    @Test
    public void rateOpensTheStoreAndStopsThePrompt() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.tv_go_rating).performClick();
        assertTrue(book.get("neverShowMarketNotify", false));
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void feedbackKeepsThePromptAndNeverOrCloseEndIt() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.tv_feedback).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(rate).getNextStartedActivity().getAction());
        assertFalse(rate.isFinishing());
        assertFalse(book.get("neverShowMarketNotify", false));
        rate.findViewById(R.id.tv_never_show).performClick();
        assertTrue(book.get("neverShowMarketNotify", false));
        assertTrue(rate.isFinishing());

        RateActivity again = Robolectric.buildActivity(RateActivity.class).setup().get();
        again.findViewById(R.id.image_close).performClick();
        assertTrue(again.isFinishing());
    }
}

package com.lorlefen.controller;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cron.picker.PaperStore;
import app.data.repo.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch path: splash, then the intro on the first run or the settings home afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void freshSettings() {
        // The books are static: drop those another test's application opened.
        PaperStore.books.clear();
    }

    private Intent openedBySplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.splash_slogan), ((TextView) splash.findViewById(R.id.tv_splash_slogan)).getText().toString());
        assertEquals(splash.getString(R.string.splash_preparing), ((TextView) splash.findViewById(R.id.tv_splash_preparing)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("nothing opens before the delay", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensIntroOnFirstRunAndHomeAfterwards() {
        assertEquals(InitActivity.class.getName(), openedBySplash().getComponent().getClassName());
        SettingsStore.instance.markAppIntroShown();
        assertEquals(MainActivity.class.getName(), openedBySplash().getComponent().getClassName());
    }

    @Test
    public void introDoneMarksItShownAndOpensHome() {
        InitActivity intro = Robolectric.buildActivity(InitActivity.class).setup().get();
        ViewPager pager = find(intro.getWindow().getDecorView(), ViewPager.class).get(0);
        assertEquals(9, pager.getAdapter().getCount());
        Button next = button(intro, "NEXT");
        for (int i = 0; i < 8; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SettingsStore.instance.isAppIntroShown());
        assertEquals("DONE", next.getText().toString());
        next.performClick();
        assertTrue(SettingsStore.instance.isAppIntroShown());
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introSkipMarksItShownAndOpensHome() {
        InitActivity intro = Robolectric.buildActivity(InitActivity.class).setup().get();
        button(intro, "SKIP").performClick();
        assertTrue(SettingsStore.instance.isAppIntroShown());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    private static Button button(InitActivity intro, String text) {
        for (Button b : find(intro.getWindow().getDecorView(), Button.class)) {
            if (text.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}

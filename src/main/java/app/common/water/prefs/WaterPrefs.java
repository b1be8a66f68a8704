package app.common.water.prefs;

import app.cron.picker.PaperStore;

/**
 * The water settings, in the same store as SettingsStore (so the reminder switch's value is the
 * one SettingsStore.isWaterRemind reads). Defaults: the reminder window 09:00-22:00 that WaterJob
 * keeps, and the 2000 ml goal the water panel shows.
 */
public final class WaterPrefs {
    public static final WaterPrefs INSTANCE = new WaterPrefs();
    public static final Store store = new Store();

    /** Reads and writes the settings' current book. */
    public static final class Store {
        public void put(String key, Object value) {
            PaperStore.Companion.getBook(PaperStore.companion, null, 1).put(key, value);
        }

        public <T> T get(String key, T defaultValue) {
            return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get(key, defaultValue);
        }
    }

    public static String getWakeUpTime() {
        return store.get("wake_up", "09:00");
    }

    public static String getSleepTime() {
        return store.get("sleep", "22:00");
    }

    public static int getAge() {
        return store.get("age", 25);
    }

    public static float getWeight() {
        return store.get("weight", 60f);
    }

    public static int getGoal() {
        return store.get("goal", 2000);
    }
}

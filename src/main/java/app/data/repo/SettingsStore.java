/*
 * Reads and writes app settings and panel icon records as key-value entries in the book returned
 * by PaperStore.Companion.getBook. A single shared instance is exposed under three static names.
 * Each getter passes the default returned when its key is unset. Panel-scoped keys append panelX,
 * panelY and, for icons, a position to a fixed prefix, so a read and a write reach the same entry
 * only when built in the same order. Icon records are kept as Gson JSON strings and decoded back
 * into IconDbObj on read, and null arguments for non-null parameters fail through Intrinsics
 * checks.
 */
package app.data.repo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlefen.controller.objs.IconDbObj;

import app.cron.picker.PaperStore;

import io.multimoon.colorful.ColorfulKt;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsStore {
    /**
     * instance, INSTANCE and Companion all refer to this one object, so settings reached through
     * any of them are the same.
     */
    public static final SettingsStore instance = new SettingsStore();
    public static final SettingsStore INSTANCE = instance;
    public static final SettingsStore Companion = instance;

    /**
     * One Gson is reused for every icon encode and decode.
     */
    public static final Gson gson = new Gson();

    public static SettingsStore getInstance() {
        return instance;
    }

    public final void savePanelIcon(IconDbObj iconDbObj) {
        if (iconDbObj == null) {
            Intrinsics.checkNotNullParameter(iconDbObj, "iconDbObj");
            throw null;
        }
        // Icon 3 on panel (1, 2) is stored under "key_panel_icon_obj_1_2_3", the same form
        // removePanelIcon and getPanelIcon build.
        StringBuilder b = new StringBuilder("key_panel_icon_obj_");
        b.append(iconDbObj.getPanelX()).append('_').append(iconDbObj.getPanelY()).append('_').append(iconDbObj.getPosition());
        String key = b.toString();
        String json = gson.toJson(iconDbObj);
        PaperStore.Book book = PaperStore.Companion.getBook(PaperStore.companion, null, 1);
        book.put(key, json);
    }

    /**
     * Arguments arrive as position, panelX, panelY, but the key orders them panelX, panelY,
     * position, matching savePanelIcon.
     */
    public final void removePanelIcon(int position, int panelX, int panelY) {
        String key = "key_panel_icon_obj_" + panelX + "_" + panelY + "_" + position;

        PaperStore.Book book = PaperStore.Companion.getBook(PaperStore.companion, null, 1);

        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        // The key is removed from the book's in-memory map and from its SharedPreferences; apply
        // writes the preference change asynchronously.
        book.data.remove(key);
        SharedPreferences sharedPreferences = book.preferences;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sp");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.remove(key);
        edit.apply();
    }

    /**
     * Reads the book's data map directly: a missing key returns null. A stored value must be a
     * String, since it is cast before Gson decodes it.
     */
    public final IconDbObj getPanelIcon(int position, int panelX, int panelY) {
        String key = "key_panel_icon_obj_" + panelX + "_" + panelY + "_" + position;

        PaperStore.Book book = PaperStore.Companion.getBook(PaperStore.companion, null, 1);
        Object obj = null;
        if (key != null) {
            String str;
            if (book.data.containsKey(key)) {
                obj = book.data.get(key);
                str = (String) obj;
            } else {
                str = null;
            }

            String json = (String) str;
            if (json != null) {
                return gson.fromJson(json, IconDbObj.class);
            }
            return null;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;

    }

    public final int getPanelType(int panelX, int panelY) {
        String key = "key_panel_type_" + panelX + "_" + panelY;

        // Keyed per (panelX, panelY); unset gives 0.
        return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get(key, 0)).intValue();
    }

    public final void setPanelType(int panelX, int panelY, int type) {
        String key = "key_panel_type_" + panelX + "_" + panelY;

        // Writes the entry that getPanelType reads for the same panelX and panelY.
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put(key, type);
    }

    /**
     * The key joins i and i2 in that order; an unset key reads as false.
     */
    public final boolean isBottomTextShown(int i, int i2) {
        String key = "key_bottom_text_show_" + i + "_" + i2;

        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get(key, false).booleanValue();
    }

    public final void setBottomTextShown(int i, int i2, boolean z) {
        String key = "key_bottom_text_show_" + i + "_" + i2;

        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put(key, z);
    }

    /**
     * Unset reads as true, so the setting is on until setMoveToEdge(false) is stored.
     */
    public final boolean isMoveToEdge() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_move_to_edge", true).booleanValue();
    }

    public final void setMoveToEdge(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_move_to_edge", z);
    }

    /**
     * Stays false until setInit(true) is stored.
     */
    public final boolean isInit() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_init", false).booleanValue();
    }

    public final void setInit(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_init", z);
    }

    public final boolean isShowPanelName() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_show_panel_name", false).booleanValue();
    }

    public final void setShowPanelName(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_show_panel_name", z);
    }

    public final boolean isVibration() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_vibration", false).booleanValue();
    }

    public final void setVibration(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_vibration", z);
    }

    /**
     * Unset reads as true.
     */
    public final boolean isShowDoneTodo() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_show_done_todo", true).booleanValue();
    }

    /**
     * Static, unlike setServiceType, so it can be called without the instance; unset gives 2.
     */
    public static int getServiceType() {
        return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_service_type", 2)).intValue();
    }

    public final void setServiceType(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_service_type", i);
    }

    public final void setShowDoneTodo(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_show_done_todo", z);
    }

    // Always off.
    public final boolean isFlagEnabled() {
        return false;
    }

    /**
     * Unset gives 0.0f; setBgDim stores the value unchanged.
     */
    public final float getBgDim() {
        return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_bg_dim", Float.valueOf(0.0f))).floatValue();
    }

    public final void setBgDim(float f) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_bg_dim", f);
    }

    /**
     * The default color is read from resources on every call, even when a color is stored, because
     * the argument is built before get runs.
     */
    public final int getBgColor(Context context) {
        if (context != null) {
            return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_bg_color", Integer.valueOf(context.getResources().getColor(2131100116)))).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public final void setBgColor(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_bg_color", i);
    }

    public final boolean isGyroscopeEnabled() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_gyroscope", false).booleanValue();
    }

    /**
     * Unset gives 0.3f.
     */
    public final float getIdleAlpha() {
        return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_idle_alpha", Float.valueOf(0.3f))).floatValue();
    }

    public final void setGyroscope(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_gyroscope", z);
    }

    public final void setIdleAlpha(float f) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_idle_alpha", f);
    }

    public final boolean isKeepPanelPosition() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_keep_panel_position", false).booleanValue();
    }

    public final void setKeepPanelPosition(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_keep_panel_position", z);
    }

    /**
     * context is only null-checked; unset gives 0.
     */
    public final int getBarPositionX(Context context) {
        if (context != null) {
            return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_bar_position_x", 0)).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    /**
     * Unlike the X coordinate, the default comes from a dimension resource in pixels, looked up on
     * every call.
     */
    public final int getBarPositionY(Context context) {
        if (context != null) {
            return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_bar_position_y", context.getResources().getDimensionPixelSize(2131165282))).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public final void setBarPositionX(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_bar_position_x", i);
    }

    public final void setBarPositionY(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_bar_position_y", i);
    }

    public final boolean isShowEmptyWhileEmpty() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_show_empty_while_empty", true).booleanValue();
    }

    /**
     * Ignores the book and context: the value is the dark shade of the Colorful accent color pack.
     */
    public final int getAccentColor(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        return ColorfulKt.Colorful().getAccentColor().getColorPack().dark().asInt();
    }

    // Nothing stores a legacy mode.
    public final boolean isLegacyMode() {
        return false;
    }

    public final void markAppIntroShown() {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_app_intro", true);
    }

    /**
     * Pairs with markAppIntroShown, which stores true under the same key.
     */
    public final boolean isAppIntroShown() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_app_intro", false).booleanValue();
    }

    public final boolean isSettingsRtl() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_settings_rtl", false).booleanValue();
    }

    /**
     * Static, like isWaterRemind; the default color resource is resolved on every call.
     */
    public static int getWaterBgColor(Context context) {
        if (context != null) {
            return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_water_background_color", context.getResources().getColor(2131099719))).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public final void setWaterBgColor(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_water_background_color", i);
    }

    public final int getWaterFgColor(Context context) {
        if (context != null) {
            return ((Number) PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_water_foreground_color", context.getResources().getColor(2131099718))).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    // Kotlin reaches a static method only through the class name, and reads this one that way.
    public static int getWaterFgColor(android.app.Activity activity) {
        return instance.getWaterFgColor((Context) activity);
    }

    public final void setWaterFgColor(int i) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_water_foreground_color", i);
    }

    /**
     * Unset reads as true.
     */
    public static boolean isWaterRemind() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_water_remind", true).booleanValue();

    }

    public final void setWaterRemind(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_water_remind", z);

    }

    /**
     * Inverted flag: guide "intro" shows until setGuideShown("intro") stores true under
     * "key_user_guide_intro".
     */
    public final boolean shouldShowGuide(String guide) {
        if (guide != null)
            return !PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_user_guide_" + guide, false).booleanValue();
        else {
            Intrinsics.checkNotNullParameter(guide, "guide");
            throw null;
        }
    }

    public final void setGuideShown(String str) {
        if (str != null)
            PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_user_guide_" + str, true);
        else {
            Intrinsics.checkNotNullParameter(str, "guide");
            throw null;
        }
    }

    /**
     * Unset reads as false; setOverlayOpen stores the flag under the same key.
     */
    public final boolean isOverlayOpen() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1).get("key_is_overlay_open", false).booleanValue();
    }

    public final void setOverlayOpen(boolean z) {
        PaperStore.Companion.getBook(PaperStore.companion, null, 1).put("key_is_overlay_open", z);

    }
}

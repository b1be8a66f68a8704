/*
 * Keeps the chosen apps, folder members and contacts as JSON strings under fixed keys in the
 * PaperStore book, converting them with SettingsStore's Gson. Each getter parses anew, so a caller
 * edits its own copy and must call the matching save to persist it. Every save rewrites the whole
 * list.
 */
package shared.lib.edge.data;

import app.cron.picker.PaperStore;
import app.data.repo.SettingsStore;

import com.google.gson.reflect.TypeToken;
import com.lorlefen.edge.objs.AppIcon;
import com.lorlefen.edge.objs.ContactIcon;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen apps, folders and contacts, kept as JSON in the settings' store (SettingsStore's
 * book). Every get returns a new mutable list.
 */
public final class IconRepository {
    /**
     * The TypeTokens give Gson the generic element type, so parsing yields AppIcon and ContactIcon
     * objects rather than generic maps.
     */
    private static final Type APPS = new TypeToken<ArrayList<AppIcon>>() {}.getType();
    private static final Type CONTACTS = new TypeToken<ArrayList<ContactIcon>>() {}.getType();

    private static PaperStore.Book book() {
        return PaperStore.Companion.getBook(PaperStore.companion, null, 1);
    }

    private static <T> List<T> read(String key, Type type) {
        // A missing key reads as "[]", an empty list. The null check covers a stored value that
        // Gson parses to null.
        List<T> list = SettingsStore.gson.fromJson(book().get(key, "[]"), type);
        return list != null ? list : new ArrayList<T>();
    }

    public static List<AppIcon> getAppIcons() {
        return read("key_edge_app_icons", APPS);
    }

    public static void saveAppIcons(List<AppIcon> icons) {
        book().put("key_edge_app_icons", SettingsStore.gson.toJson(icons));
    }

    /** The members of the folder with this uuid. */
    public static List<AppIcon> getFolderIcons(String uuid) {
        // Each folder has its own key: the members of a folder with uuid X are read from
        // key_edge_folder_X.
        return read("key_edge_folder_" + uuid, APPS);
    }

    public static List<ContactIcon> getContactIcons() {
        return read("key_edge_contact_icons", CONTACTS);
    }

    public static void saveContactIcons(List<ContactIcon> icons) {
        book().put("key_edge_contact_icons", SettingsStore.gson.toJson(icons));
    }
}

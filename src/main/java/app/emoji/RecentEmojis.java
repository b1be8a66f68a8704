/*
 * Keeps a list of up to 40 emojis, with the newest first, stored in shared preferences as one
 * comma-joined string. A lazily created singleton loads that string on construction. The
 * overridden add and remove methods trim the list to 40 and rewrite the whole string
 * synchronously.
 */
package app.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

import app.emoji.model.EmojiItem;

public class RecentEmojis extends ArrayList<EmojiItem> {
    public static RecentEmojis instance = null;

    private static final int MAX_RECENT = 40;
    public static final Object lock = new Object();

    public Context context;

    public RecentEmojis(Context cxt) {
        this.context = cxt.getApplicationContext();

        String recentEmojis = getPrefs().getString(PREF_RECENT_EMOJIS, "");
        StringTokenizer st = new StringTokenizer(recentEmojis, SEPARATOR);
        while (st.hasMoreTokens()) {
            // add(EmojiItem) persists after each token, so loading rewrites the stored string once
            // per item.
            add(EmojiItem.parse(st.nextToken()));
        }
    }

    public final void persist() {
        StringBuilder sb = new StringBuilder();
        int sz = size();
        for (int n = 0; n < sz; n++) {
            sb.append(get(n).emoji);
            // The separator goes only between items, so there is no trailing comma.
            if (n < sz - 1) sb.append(SEPARATOR);
        }

        // commit writes synchronously on the calling thread.
        getPrefs().edit().putString(PREF_RECENT_EMOJIS, sb.toString()).commit();
    }

    public static RecentEmojis getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentEmojis(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void add(int i, EmojiItem e) {
        super.add(i, e);

        // Inserting at the head drops the oldest entries from the tail; inserting at any other
        // position drops entries from the head.
        if (i == 0) {
            while (size() > MAX_RECENT) {
                super.remove(MAX_RECENT);
            }
        } else {
            while (size() > MAX_RECENT) {
                super.remove(0);
            }
        }

        persist();
    }

    @Override
    public boolean remove(Object i) {
        boolean success = super.remove(i);
        persist();
        return success;
    }

    @Override
    public boolean add(EmojiItem i) {
        boolean success = super.add(i);
        while (size() > MAX_RECENT) {
            super.remove(0);
        }
        persist();
        return success;
    }

    public void addRecent(EmojiItem emoji) {
        if (contains(emoji)) {
            // Removing an existing copy keeps entries unique and moves a re-picked emoji to the
            // front; super.remove avoids an extra persist before add(0, ...) persists.
            super.remove(emoji);
        }
        add(0, emoji);
    }

    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static final String PREF_RECENT_EMOJIS = "recent_emojis";
    private static final String PREF_NAME = "emojicon";
    private static final String SEPARATOR = ",";

}

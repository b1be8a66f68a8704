/*
 * Companion.getBook creates one Book per file name on first request and keeps it in the static
 * books map, so every caller using the same name shares that Book's data map and writer thread.
 * The Book constructor copies every stored entry into data. get reads only from that map and never
 * touches the file. put changes the map first and then queues the write.
 */
package app.cron.picker;

import android.content.SharedPreferences;

import app.util.StringHelper;

import com.lorlefen.controller.MApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory cache over SharedPreferences files, one Book per file name.
 * Writes update the cache at once and are persisted on a background thread.
 */
public final class PaperStore {

    public static final Companion companion = new Companion();

    public static final Map<String, Book> books = new LinkedHashMap<>();

    public static final class Book {

        public final SharedPreferences preferences;
        public final Map<String, Object> data;
        public final ExecutorService executor;
        public final String bookName;

        /**
         * Casts the cached value to T without a check, so a mismatch fails where the caller uses
         * the result. For example, an Integer read into a String variable throws
         * ClassCastException there. A stored null or a missing key returns defaultValue.
         */
        public final <T> T get(String key, T defaultValue) {
            if (data.containsKey(key)) {
                Object value = data.get(key);
                if (value != null) {
                    return (T) value;
                }
            }
            return defaultValue;
        }

        public final <T> void put(String key, T value) {
            put2(key, value);
        }

        /**
         * The single-thread executor runs writes in the order they were queued, so two puts to the
         * same key leave the later value on disk.
         */
        public final <T> void put2(final String key, final T value) {
            data.put(key, value);
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        SharedPreferences sp = preferences;
                        SharedPreferences.Editor editor = sp.edit();
                        T t = value;
                        // A null value removes the key from the file, while data keeps a null
                        // entry that get treats as missing.
                        if (t == null) {
                            editor.remove(key);
                        } else if (t instanceof Boolean) {
                            editor.putBoolean(key, ((Boolean) t).booleanValue());
                        } else if (t instanceof String) {
                            editor.putString(key, (String) t);
                        } else if (t instanceof Integer) {
                            editor.putInt(key, ((Number) t).intValue());
                        } else if (t instanceof Long) {
                            editor.putLong(key, ((Number) t).longValue());
                        } else if (t instanceof Float) {
                            editor.putFloat(key, ((Number) t).floatValue());
                        } else {
                            // Types other than Boolean, String, Integer, Long and Float, such as
                            // Double or a Set, reach this throw after data already holds the
                            // value. The exception is raised on the executor thread, not in the
                            // caller.
                            throw new Exception(StringHelper.newBuilder("not support type:").append(value.getClass().getSimpleName()).toString());
                        }
                        editor.apply();
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }

                // rethrows a checked exception without declaring it
                private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
                    throw (E) thrown;
                }
            });
        }

        /**
         * Needs MApplication's app context to be available. Any exception while reading the stored
         * entries is printed and leaves data partly filled.
         */
        public Book(String bookName) {
            this.bookName = bookName;
            this.preferences = MApplication.Companion.getAppContext().getSharedPreferences(this.bookName, 0);
            this.data = new LinkedHashMap<>();
            // Each Book gets its own writer thread, so writes to different files do not wait on
            // each other.
            this.executor = Executors.newSingleThreadExecutor();
            try {
                SharedPreferences sp = this.preferences;
                Map<String, ?> all = sp.getAll();
                if (all != null) {
                    for (Map.Entry<String, ?> m : all.entrySet()) {
                        if (m.getValue() != null) {
                            Map<String, Object> map = this.data;
                            Object key = m.getKey();
                            Object value = m.getValue();
                            if (value != null) {
                                map.put((String) key, (Object) value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the cached Book for the name, creating it on first access.
         */
        public final Book getBook(String name) {
            // Creating the Book on a miss and then reading it back from books means callers
            // receive the instance held in the map.
            Book book = books.get(name);
            if (book == null) {
                books.put(name, new Book(name));
                book = books.get(name);
            }
            if (book != null) {
                return book;
            }
            throw new NullPointerException();
        }

        public static Book getBook(Companion companion, String name, int mask) {
            return getBook$default(companion, name, mask);
        }

        /**
         * Default-argument bridge: when bit 1 of mask is set, name is replaced by "io.paperdb".
         * For example, mask 1 opens that file whatever name was passed.
         */
        public static Book getBook$default(Companion companion, String name, int mask) {
            if ((mask & 1) != 0) {
                name = "io.paperdb";
            }
            return companion.getBook(name);
        }
    }
}

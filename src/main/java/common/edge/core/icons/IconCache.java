package common.edge.core.icons;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Resolved app icons by key (FolderView fills it). */
public final class IconCache {
    public static final LruCache<String, Bitmap> cache = new LruCache<>(64);
}

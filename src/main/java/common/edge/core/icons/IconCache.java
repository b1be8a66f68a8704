package common.edge.core.icons;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.cron.picker.ImageLoader;

import java.util.concurrent.ExecutorService;

/** Resolved app icons by key (FolderView fills it); loads run on ImageLoader's executor. */
public final class IconCache {
    public static final ExecutorService executor = ImageLoader.INSTANCE.getExecutor();
    public static final LruCache<String, Bitmap> cache = new LruCache<>(64);
}

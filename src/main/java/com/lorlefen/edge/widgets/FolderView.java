/*
 * Draws up to four app icons in a 2x2 grid, like a folder preview. setIcons keeps a copy of the
 * AppIcon list and loads icons on a background task. For each icon it parses the icon string as a
 * URI, looks up the host as a package, posts the resulting drawable to the main thread to be
 * appended to drawables, and caches a bitmap keyed by the hash of the icon string. onDraw lays out
 * whatever drawables have arrived so far inside the padded bounds set in onSizeChanged, so the
 * grid fills in as icons load.
 */
package com.lorlefen.edge.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import common.edge.core.icons.IconCache;
import common.util.android.view.ViewUtils;

import com.lorlefen.edge.objs.AppIcon;

import java.util.ArrayList;
import java.util.List;

public final class FolderView extends View
{
    public final List<AppIcon> icons;
    /**
     * Space kept between the view edge and the grid, applied in onSizeChanged.
     */
    public final int padding;
    /**
     * Amount removed from every side of each grid cell so neighbouring icons do not touch.
     */
    public final int iconInset;
    /**
     * Padded drawing area; it stays an empty rect until onSizeChanged first runs.
     */
    public final Rect bounds;
    public final Rect iconBounds;
    /**
     * Loaded icons in arrival order; they are added and cleared only through posts to the main
     * thread.
     */
    public final List<Drawable> drawables;

    public FolderView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        icons = new ArrayList<>();
        padding = ViewUtils.dp(4);
        iconInset = ViewUtils.dp(2);
        bounds = new Rect();
        iconBounds = new Rect();
        drawables = new ArrayList<>();
    }

    @Override public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Cells are half the bounds width on each side, so in a non-square view the bottom row
        // runs to bounds.bottom and takes any extra height.
        int halfSize = bounds.width() / 2;

        // Up to four icons laid out in a 2x2 grid
        int count = Math.min(4, drawables.size());
        for (int i = 0; i < count; i++)
        {
            Drawable drawable = drawables.get(i);
            // The index picks the cell: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            // For example, bounds of 0..100 give halfSize 50 and put cell 3 at (50,50)-(100,100).
            switch (i)
            {
                case 1:
                    iconBounds.set(bounds.left + halfSize, bounds.top, bounds.right, bounds.top + halfSize);
                    break;
                case 2:
                    iconBounds.set(bounds.left, bounds.top + halfSize, bounds.left + halfSize, bounds.bottom);
                    break;
                case 3:
                    iconBounds.set(bounds.left + halfSize, bounds.top + halfSize, bounds.right, bounds.bottom);
                    break;
                case 0:
                default:
                    iconBounds.set(bounds.left, bounds.top, bounds.left + halfSize, bounds.top + halfSize);
            }
            // iconBounds is reused for every cell, so it is recomputed and inset each pass before
            // being given to the drawable.
            iconBounds.inset(iconInset, iconInset);
            if (drawable != null) {
                drawable.setBounds(iconBounds);
            }
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 48px view with a padding of 8px gives bounds from 8 to 40 on both axes.
        bounds.set(padding, padding, w - padding, h - padding);
    }

    public final void setIcons(List<AppIcon> icons)
    {
        this.icons.clear();
        this.icons.addAll(icons);

        // The task reads the icons parameter rather than this.icons, so it works on the list
        // passed to this call.
        AsyncTask.execute(new Runnable()
        {
            @Override
            public final void run()
            {
                // drawables is rebuilt on every call. An icon that fails to resolve is left out,
                // so later icons move up into its cell. onDraw reads it on the main thread, so it
                // changes there.
                FolderView.this.post(FolderView.this.drawables::clear);
                // Only the first four icons are loaded, matching the four grid cells.
                int max = Math.min(4, icons.size());
                for (int i = 0; i < max; i++)
                {
                    AppIcon icon = icons.get(i);
                    Drawable drawable = null;
                    try {
                        Uri uri = Uri.parse(icon.getIcon() == null ? "" : icon.getIcon());
                        Context context = FolderView.this.getContext();
                        PackageManager packageManager = context.getPackageManager();
                        // The icon string is parsed as a URI whose host is passed to
                        // PackageManager as a package name. A missing host (or icon string) is
                        // passed as an empty name.
                        String host = uri.getHost();
                        if (host == null) {
                            host = "";
                        }
                        drawable = packageManager.getApplicationIcon(host);
                    } catch (PackageManager.NameNotFoundException exception) {
                        // A missing package leaves drawable null, so nothing is added or cached
                        // for it, though the view still redraws.
                        exception.printStackTrace();
                    }
                    // Each result is posted on its own so the grid can redraw as each icon
                    // arrives. The clear posted earlier runs first because posts to one view run
                    // in order.
                    final Drawable loaded = drawable;
                    FolderView.this.post(() -> {
                        if (loaded != null)
                            FolderView.this.drawables.add(loaded);
                        FolderView.this.invalidate();
                    });

                    String url = icon.getIcon();
                    if (url != null && drawable != null)
                    {
                        // The cache key is the decimal hash of the icon string, so two strings
                        // with the same hash share one entry.
                        String key = String.valueOf(url.hashCode());
                        // The bitmap conversion and cache write happen on the background thread,
                        // not the main one.
                        Bitmap bitmap = ViewUtils.toBitmap(drawable);
                        IconCache.cache.put(key, bitmap);
                    }
                }
            }
        });
    }
}

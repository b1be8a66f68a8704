package app.cron.picker;

import android.content.Context;

/**
 * appContext starts null and imagesDir starts empty. Nothing here assigns either.
 */
public final class AppContextHolder {

    public static final AppContextHolder instance = new AppContextHolder();

    public static Context appContext;

    public static String imagesDir = "";

}

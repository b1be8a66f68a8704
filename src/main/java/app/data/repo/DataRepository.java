package app.data.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.StepObj;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.objs.IconDbObj;
import com.lorlefen.controller.objs.IconUiObj;
import com.lorlefen.controller.objs.IconUiObjKt;
import com.lorlefen.controller.work.CdTimeJob;
import com.lorlefen.controller.work.TodoJob;
import com.lorlefen.controller.work.WaterJob;
import com.litesuits.orm.db.assit.QueryBuilder;

import app.cron.picker.TimeUtils;
import app.util.AppUtils;
import util.cron.CronUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DataRepository {

    /**
     * The three names refer to one object, created when the class loads; getInstance returns the
     * same one.
     */
    public static final DataRepository instance = new DataRepository();
    public static final DataRepository INSTANCE = instance;
    public static final DataRepository Companion = instance;
    /**
     * StepAddTask jobs from addStep run on this one worker thread in the order queued, so two
     * increments for the same hour do not overlap their read and save.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * In this class it is set only inside defaultIconList, on the first call; while it holds a
     * list, later changes to which apps are installed are not picked up.
     */
    public static List<IconUiObj> iconCache;

    public static DataRepository getInstance() {
        return instance;
    }

    /**
     * The id returned by the save is passed to CdTimeJob and also returned to the caller.
     */
    public static long saveCountdown(CountdownObj obj) {
        long id = LiteOrmFactory.INSTANCE.getInstance().save(obj);
        CdTimeJob.Companion.jobIDU(id);
        return id;
    }

    // Kotlin reaches a static method only through the class name; calls through instance take this.
    public final long saveCountdown(Object obj) {
        return saveCountdown((CountdownObj) obj);
    }

    /**
     * CdTimeJob is notified with the object's own id after the row is deleted.
     */
    public final void deleteCountdown(CountdownObj obj) {
        LiteOrmFactory.INSTANCE.getInstance().delete(obj);
        CdTimeJob.Companion.jobIDU(obj.getId());
    }

    public static CountdownObj getCountdownById(long id) {
        return LiteOrmFactory.INSTANCE.getInstance().queryById(id, CountdownObj.class);
    }

    public final long saveTodo(TodoObj todoObj) {
        long id = LiteOrmFactory.INSTANCE.getInstance().save(todoObj);
        TodoJob.Companion.jobIDU(todoObj.getId());
        return id;
    }

    public final void deleteTodo(TodoObj todoObj) {
        LiteOrmFactory.INSTANCE.getInstance().delete(todoObj);
        TodoJob.Companion.jobIDU(todoObj.getId());
    }

    public final TodoObj getTodoById(long id) {
        return LiteOrmFactory.INSTANCE.getInstance().queryById(id, TodoObj.class);
    }

    /**
     * Writes the step row with no job call; StepAddTask uses this after adding to the hour's
     * count.
     */
    public final long saveStep(StepObj obj) {
        return LiteOrmFactory.INSTANCE.getInstance().save(obj);
    }

    /**
     * Returns before the write happens: the amount is added to the hour's current total on the
     * executor thread. Example: adding 120.0 to an hour stored as 300.0 leaves 420.0.
     */
    public final void addStep(float step, String ymdh) {
        executor.execute(new StepAddTask(ymdh, step));
    }

    public final long saveWater(WaterObj waterObj) {
        long id = LiteOrmFactory.INSTANCE.getInstance().save(waterObj);
        WaterJob.Companion.jobIDU();
        return id;
    }

    public final void deleteWater(WaterObj waterObj) {
        LiteOrmFactory.INSTANCE.getInstance().delete(waterObj);
        WaterJob.Companion.jobIDU();
    }

    /**
     * Takes the first row whose ymdh equals the argument; with none, it returns
     * StepObj.Companion.empty(ymdh), which this method does not save.
     */
    public final StepObj getStepByHour(String ymdh) {
        QueryBuilder builder = new QueryBuilder(StepObj.class).where("ymdh = ?", ymdh);
        ArrayList find = LiteOrmFactory.INSTANCE.getInstance().query(builder);
        if (find.isEmpty()) {
            return StepObj.Companion.empty(ymdh);
        }
        Object obj = CollectionsKt.first(find);
        return (StepObj) obj;
    }

    /**
     * Rows with the given status come back newest update first, then are re-sorted with
     * CountdownTimeComparator anchored at the start of today; a list of zero or one item skips the
     * sort, and a null query result gives an empty list.
     */
    public final List<CountdownObj> getCountdownsByStatus(int status, boolean includeDone) {
        List list = new ArrayList();
        QueryBuilder builder = new QueryBuilder(CountdownObj.class);
        if (includeDone) {
            builder.where("status = ?", Integer.valueOf(status));
        } else {
            builder.where("status = ?", Integer.valueOf(status));
        }
        builder.orderBy("updateTime desc");
        ArrayList query = LiteOrmFactory.INSTANCE.getInstance().query(builder);
        if (query != null) {
            list.addAll(query);
        }
        long todayStartMs = TimeUtils.Companion.todayStartMillis();
        if (list.size() > 1) {
            AppUtils.sortList(list, new CountdownTimeComparator(todayStartMs));
        }
        return list;
    }

    /**
     * Only status 0 rows are considered. A countdown is kept when its next cron fire, searched
     * from one millisecond before the day start, lies in [start, start + 86,400,000). Example:
     * with day start S at midnight, a cron firing daily at 09:00 next fires at S + 32,400,000,
     * inside the window, so it is listed.
     */
    public final List<CountdownObj> getCountdownsForDay(String dayYMD) {
        ArrayList<CountdownObj> result = new ArrayList<>();
        QueryBuilder<CountdownObj> sel = new QueryBuilder<>(CountdownObj.class);
        sel.where("status = ?", 0);
        sel.orderBy("updateTime desc");
        ArrayList<CountdownObj> query = LiteOrmFactory.INSTANCE.getInstance().query(sel);
        if (query != null) {
            result.addAll(query);
        }
        long start = TimeUtils.Companion.dayStartMillis(dayYMD);
        long end = 86400000 + start;
        long timePast = System.currentTimeMillis() - start;
        boolean _isToday = 0 <= timePast && 86400000 > timePast;
        List<CountdownObj> list = new ArrayList<>();
        Iterator<CountdownObj> it = result.iterator();
        while (it.hasNext()) {
            CountdownObj item = it.next();
            String cron = item.getCron();
            // Only countdowns with a valid cron that fires within the day are listed
            if (!(cron == null || StringsKt.isBlank(cron)) && CronUtils.isValidCron(item.getCron())) {
                long cronTime = TimeUtils.Companion.nextCronDate(item.getCron(), start - 1).getTime();
                if (!(start > cronTime || end <= cronTime)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public final List<TodoObj> getTodosForDay(String dayYMD) {
        ArrayList<TodoObj> result = new ArrayList<>();
        QueryBuilder<TodoObj> sel = new QueryBuilder<>(TodoObj.class);
        sel.where("status = ? and done = ?", 0, 0);
        sel.orderBy("done,updateTime desc");
        ArrayList<TodoObj> query = LiteOrmFactory.INSTANCE.getInstance().query(sel);
        if (query != null) {
            result.addAll(query);
        }
        long start = TimeUtils.Companion.dayStartMillis(dayYMD);
        long end = 86400000 + start;
        // The day counts as today when the current time is 0 to 86,399,999 ms past its start; a
        // future day gives a negative value and a past day 86,400,000 or more.
        long timePast = System.currentTimeMillis() - start;
        boolean _isToday = 0 <= timePast && 86400000 > timePast;
        List<TodoObj> list = new ArrayList<>();
        Iterator<TodoObj> it = result.iterator();
        while (it.hasNext()) {
            TodoObj item = it.next();
            String cron = item.getCron();
            boolean badCron = true;
            if (!(cron == null || StringsKt.isBlank(cron)) && CronUtils.isValidCron(item.getCron())) {
                badCron = false;
            }
            // Todos without a valid cron only show up on today
            if (!(_isToday && badCron)) {
                // Reached for a valid cron on any day, or for an invalid cron on another day,
                // which is dropped here.
                if (!badCron) {
                    long cronTime = TimeUtils.Companion.nextCronDate(item.getCron(), start - 1).getTime();
                    if (!(start > cronTime || end <= cronTime)) {
                        list.add(item);
                    }
                }
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The day's todos and countdowns, as the calendar lists them.
     */
    public final CalendarOverview getCalendarOverview(String dayYMD) {
        return new CalendarOverview(getTodosForDay(dayYMD), getCountdownsForDay(dayYMD));
    }

    /**
     * Matches ymd exactly and orders oldest first by createTime; a null query result gives an
     * empty list.
     */
    public final List<WaterObj> getWaterForDay(String day) {
        List<WaterObj> list = new ArrayList<>();
        QueryBuilder<WaterObj> builder = new QueryBuilder<>(WaterObj.class);
        builder.where("ymd = ?", day);
        builder.orderBy("createTime");
        ArrayList<WaterObj> query = LiteOrmFactory.INSTANCE.getInstance().query(builder);
        if (query != null) {
            list.addAll(query);
        }
        return list;
    }

    public final List<StepObj> getStepsForDay(String day) {
        List<StepObj> list = new ArrayList<>();
        QueryBuilder<StepObj> builder = new QueryBuilder<>(StepObj.class);
        // The bounds compare as text: a row matches when its ymdh sorts at or after day + "-00"
        // and before day + "-24", which with two-digit hours covers 00 to 23 in hour order.
        builder.where("ymdh >= ? and ymdh < ?", day + "-00", day + "-24");
        builder.orderBy("ymdh");
        ArrayList<StepObj> query = LiteOrmFactory.INSTANCE.getInstance().query(builder);
        if (query != null) {
            list.addAll(query);
        }
        return list;
    }

    public final IconDbObj getIconDb(int position, int panelX, int panelY) {
        IconUiObj found;
        IconDbObj obj = SettingsStore.INSTANCE.getPanelIcon(position, panelX, panelY);
        // A missing slot returns null, and a slot with id zero or less is returned unchanged
        // without consulting the defaults.
        if (obj == null || obj.getId() <= 0) {
            return obj;
        }
        // A built-in icon is replaced by the current default entry when type, addition, action and
        // id all match, so its name, icon and colors follow the defaults. Position and panel
        // come from the arguments. With no match the stored object is returned.
        Iterator<IconUiObj> it = defaultIconList().iterator();
        // The first match in defaultIconList order wins; two of that list's entries exist only
        // when certain packages are installed, so a stored icon can go unmatched.
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            IconUiObj uiObj = it.next();
            if (Intrinsics.areEqual(uiObj.getType(), obj.getType()) && Intrinsics.areEqual(uiObj.getAddition(), obj.getAddition()) && Intrinsics.areEqual(uiObj.getAction(), obj.getAction()) && uiObj.getId() == obj.getId()) {
                found = uiObj;
                break;
            }
        }
        return found != null ? new IconDbObj(found.getId(), found.getName(), found.getDesc(), found.getIcon(), position, panelX, panelY, found.getType(), found.getAction(), found.getAddition(), found.getCloseAfter(), found.getIconScale(), found.getIconColor(), found.getIconBgColor()) : obj;
    }

    public static void setPanelType(int x, int y, int type) {
        SettingsStore.INSTANCE.setPanelType(x, y, type);
    }

    public final void clearIconSlot(int position, int panelX, int panelY) {
        SettingsStore.INSTANCE.removePanelIcon(position, panelX, panelY);
    }

    public final void saveIconDb(IconDbObj iconDbObj) {
        SettingsStore.INSTANCE.savePanelIcon(iconDbObj);
    }

    /**
     * Copies every field of the UI object into a new IconDbObj placed at the given slot and panel,
     * then stores it through saveIconDb.
     */
    public final void saveIconUi(IconUiObj iconUiObj, int position, int panelX, int panelY) {
        saveIconDb(new IconDbObj(iconUiObj.getId(), iconUiObj.getName(), iconUiObj.getDesc(), iconUiObj.getIcon(), position, panelX, panelY, iconUiObj.getType(), iconUiObj.getAction(), iconUiObj.getAddition(), iconUiObj.getCloseAfter(), iconUiObj.getIconScale(), iconUiObj.getIconColor(), iconUiObj.getIconBgColor()));
    }

    public static int getPanelType(int x, int y) {
        return SettingsStore.INSTANCE.getPanelType(x, y);
    }

    /**
     * Unboxes both arguments, so a null x or y throws NullPointerException before SettingsStore is
     * reached.
     */
    public final int getPanelType(Integer x, Integer y) {
        return getPanelType((int) x, (int) y);
    }

    /**
     * Overwrites slots with a fixed starting layout: the contact icon six times with arguments i,
     * -1, 0, then nine built-in icons with indexes 0 to 8 and arguments 1, 0, then installed apps,
     * and last a panel type for each of the nine pairs with both coordinates in -1..1.
     */
    public final void initDefaultIcons(Context context) {
        for (int i = 0; i < 6; i++) {
            SettingsStore.INSTANCE.savePanelIcon(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiContact(), i, -1, 0));
        }
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiWifi(), 0, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiConnect(), 1, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiBluetooth(), 2, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiScreenshot(), 3, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiDND(), 4, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiLockScreen(), 5, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiBack(), 6, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiHome(), 7, 1, 0));
        saveIconDb(IconDbObj.Companion.fromUiObj(IconUiObjKt.getIconUiRecent(), 8, 1, 0));
        List fnList = new ArrayList();
        // Each candidate package becomes an entry only if appIconFor finds it installed, and
        // entries keep the order of these checks.
        IconUiObj facebookIcon = appIconFor(context, "com.facebook.katana");
        if (facebookIcon != null) {
            fnList.add(facebookIcon);
        }
        IconUiObj twitterIcon = appIconFor(context, "com.twitter.android");
        if (twitterIcon != null) {
            fnList.add(twitterIcon);
        }
        IconUiObj youtubeIcon = appIconFor(context, "com.google.android.youtube");
        if (youtubeIcon != null) {
            fnList.add(youtubeIcon);
        }
        IconUiObj tiktokIcon = appIconFor(context, "com.zhiliaoapp.musically");
        if (tiktokIcon != null) {
            fnList.add(tiktokIcon);
        }
        IconUiObj instagramIcon = appIconFor(context, "com.instagram.android");
        if (instagramIcon != null) {
            fnList.add(instagramIcon);
        }
        IconUiObj whatsappIcon = appIconFor(context, "com.whatsapp");
        if (whatsappIcon != null) {
            fnList.add(whatsappIcon);
        }
        IconUiObj snapchatIcon = appIconFor(context, "com.snapchat.android");
        if (snapchatIcon != null) {
            fnList.add(snapchatIcon);
        }
        IconUiObj pinterestIcon = appIconFor(context, "com.pinterest");
        if (pinterestIcon != null) {
            fnList.add(pinterestIcon);
        }
        // Removing from the front fills indexes from 0 with no gaps: if only the third and sixth
        // packages above are installed, they take indexes 0 and 1. The cap of 9 is above the eight
        // candidates.
        for (int index = 0; index < 9 && !fnList.isEmpty(); index++) {
            saveIconDb(IconDbObj.Companion.fromUiObj((IconUiObj) fnList.remove(0), index, 0, 0));
        }
        SettingsStore.INSTANCE.setPanelType(-1, -1, 13);
        SettingsStore.INSTANCE.setPanelType(0, -1, 7);
        SettingsStore.INSTANCE.setPanelType(1, -1, 12);
        SettingsStore.INSTANCE.setPanelType(-1, 0, 1);
        SettingsStore.INSTANCE.setPanelType(0, 0, 1);
        SettingsStore.INSTANCE.setPanelType(1, 0, 1);
        SettingsStore.INSTANCE.setPanelType(-1, 1, 11);
        SettingsStore.INSTANCE.setPanelType(0, 1, 5);
        SettingsStore.INSTANCE.setPanelType(1, 1, 9);
    }

    public final IconUiObj appIconFor(Context context, String packageName) {
        try {
            if (!AppUtils.isPackageInstalled(context, packageName)) {
                return null;
            }
            ApplicationInfo pkg = context.getPackageManager().getApplicationInfo(packageName, 0);
            return new IconUiObj(-1, pkg.loadLabel(context.getPackageManager()).toString(), pkg.packageName, "package://" + pkg.packageName, "icon", "launch_app", pkg.packageName, true, 1.0f, 0, 0);
        } catch (Throwable thrown) {
            // A getApplicationInfo failure, such as the package being removed after the install
            // check, leaves as the original exception, not wrapped.
            throw rethrow(thrown);
        }
    }

    public final Map<Integer, List<TodoObj>> groupTodosByStatus(int status, boolean includeDone) {
        ArrayList<TodoObj> list = new ArrayList<>();
        QueryBuilder<TodoObj> builder = new QueryBuilder<>(TodoObj.class);
        if (includeDone) {
            builder.where("status = ?", Integer.valueOf(status));
        } else {
            builder.where("status = ? and done = ?", Integer.valueOf(status), Integer.valueOf(0));
        }
        builder.orderBy("done,updateTime desc");
        ArrayList<TodoObj> query = LiteOrmFactory.INSTANCE.getInstance().query(builder);
        if (query != null) {
            list.addAll(query);
        }
        long todayStart = TimeUtils.Companion.todayStartMillis();
        long tomorrowStart = todayStart + 86400000;
        long dayAfterStart = 86400000 + tomorrowStart;
        // Group 0: today or without a schedule, 1: tomorrow, 2: later
        LinkedHashMap<Integer, List<TodoObj>> map = new LinkedHashMap<>();
        for (TodoObj obj : list) {
            String cron = obj.getCron();
            if (!(cron == null || cron.length() == 0) && CronUtils.isValidCron(obj.getCron())) {
                long max = Math.max(todayStart - 1, obj.getLastCronTime());
                long time = TimeUtils.Companion.nextCronDate(obj.getCron(), max).getTime();
                if (time >= todayStart && time >= tomorrowStart) {
                    if (time < dayAfterStart) {
                        instance.addTodoToGroup(map, 1, obj);
                        continue;
                    }
                    instance.addTodoToGroup(map, 2, obj);
                    continue;
                }
            }
            // Reached for a missing or invalid cron, and for a next fire before tomorrowStart,
            // including one before today.
            instance.addTodoToGroup(map, 0, obj);
        }
        TreeMap sorted = new TreeMap(IntAscComparator.instance);
        sorted.putAll(map);
        return sorted;
    }

    /**
     * Creates the list the first time a key is used, so each group keeps the order in which values
     * are added.
     */
    public final void addTodoToGroup(Map<Integer, List<TodoObj>> map, int key, TodoObj value) {
        if (!map.containsKey(Integer.valueOf(key))) {
            map.put(Integer.valueOf(key), new ArrayList<>());
        }
        List<TodoObj> it = map.get(Integer.valueOf(key));
        if (it != null) {
            it.add(value);
        }
    }

    /**
     * Order matters, because getIconDb takes the first matching entry. The two package checks run
     * only while the list is built, on the first call.
     */
    public final List<IconUiObj> defaultIconList() {
        if (iconCache == null) {
            ArrayList<IconUiObj> ret = new ArrayList<>();
            MApplication.Companion.getAppContext();
            ret.add(IconUiObjKt.getIconUiContact());
            ret.add(IconUiObjKt.getIconUiHome());
            ret.add(IconUiObjKt.getIconUiRecent());
            ret.add(IconUiObjKt.getIconUiBack());
            ret.add(IconUiObjKt.getIconUiLockScreen());
            ret.add(IconUiObjKt.getIconUiNotification());
            ret.add(IconUiObjKt.getIconUiScreenshot());
            if (AppUtils.isPackageInstalled(MApplication.Companion.getAppContext(), "com.tencent.mm")) {
                ret.add(IconUiObjKt.getIconUiWeChatScan());
            }
            if (AppUtils.isPackageInstalled(MApplication.Companion.getAppContext(), "com.eg.android.AlipayGphone")) {
                ret.add(IconUiObjKt.getIconUiAlipayScan());
            }
            ret.add(IconUiObjKt.getIconUiDND());
            ret.add(IconUiObjKt.getIconUiMagnifier());
            ret.add(IconUiObjKt.getIconUiWifi());
            ret.add(IconUiObjKt.getIconUiConnect());
            ret.add(IconUiObjKt.getIconUiBluetooth());
            iconCache = ret;
        }
        return iconCache;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

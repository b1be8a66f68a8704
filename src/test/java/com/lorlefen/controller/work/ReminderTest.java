package com.lorlefen.controller.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;

import app.control.JobRestoreTask;
import app.cron.picker.CronPicker;
import app.cron.picker.TimeUtils;
import app.data.repo.DataRepository;
import app.data.repo.SettingsStore;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.lorlefen.controller.CountdownOverlayActivity;
import com.lorlefen.controller.MApplication;
import com.lorlefen.controller.TodoActivity;
import com.lorlefen.controller.db.CountdownObj;
import com.lorlefen.controller.db.LiteOrmFactory;
import com.lorlefen.controller.db.TodoObj;
import com.lorlefen.controller.db.WaterObj;
import com.lorlefen.controller.receiver.CdTimeNotificationReceiver;
import com.lorlefen.controller.receiver.TodoNotificationReceiver;
import com.lorlefen.controller.receiver.WaterNotificationReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reminders: a saved item books its job, the job's run broadcasts, the receiver notifies. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * The cast works only if the application Robolectric builds is an MApplication; otherwise
     * every test fails in setUp with a ClassCastException.
     */
    private MApplication app;
    /**
     * Captured when the instance is created, before any test body moves the default zone, so
     * tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        app = (MApplication) RuntimeEnvironment.getApplication();
        // the restore task that the app's start queued has run, and so has what it queued
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) goes to AsyncTask's serial executor, so this runnable runs
        // only after the tasks queued before it. The 10-second bound makes a stuck queue fail the
        // test instead of hanging it.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Startup restore work queues bookings on these two executors. They are drained before
        // cancelAll so that a late booking cannot add a request after the cancel and break the
        // one-request checks in onlyJob.
        drain(WaterJob.executor);
        drain(StepJob.executor);
        // Every test starts with no booked requests, which the exact count of one in onlyJob
        // depends on.
        JobManager.instance().cancelAll();
        // LiteOrm lives as long as the test JVM: a fresh database, as the panel tests take
        LiteOrmFactory.orm = null;
        LiteOrmFactory.INSTANCE.init(app);
    }

    @After
    public void tearDown() {
        // setLocalHour changes the default zone for the whole JVM, and later tests read local time
        // through Calendar.getInstance, so the zone must be put back.
        TimeZone.setDefault(zone);
    }

    /**
     * Waits for an empty task to finish. The tests take this as proof that all work submitted
     * earlier has run, which holds when the executor runs one task at a time in order. get throws
     * TimeoutException after 10 seconds, which fails the test.
     */
    private static void drain(ExecutorService executor) throws Exception {
        executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private static JobRequest onlyJob(String tag) {
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(tag);
        assertEquals(tag, 1, jobs.size());
        return jobs.iterator().next();
    }

    /** Runs the booked job the way android-job's services do, and returns the broadcast it sent. */
    private Intent run(JobRequest request) {
        // The shadow application keeps every broadcast sent so far, so the size beforehand marks
        // where this run's broadcasts begin.
        int before = shadowOf(app).getBroadcastIntents().size();
        // JobProxy.Common builds the job through the app's job creator and runs it, returning the
        // job's result.
        Job.Result result = new JobProxy.Common(app, new JobCat("test"), request.getJobId())
                .executeJobRequest(request, null);
        assertEquals(Job.Result.SUCCESS, result);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one new broadcast is required, and it sits at index before, just past the
        // broadcasts that were already there.
        assertEquals(before + 1, sent.size());
        return sent.get(before);
    }

    /**
     * Returns the most recently posted notification and fails the test if nothing has been posted.
     */
    private Notification lastNotification() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * Unwraps the PendingIntent on the notification into the Intent it would launch, so tests can
     * check the target activity and its extras.
     */
    private static Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Moves the default zone so that the local hour is now the given one. */
    private static void setLocalHour(int hour) {
        // The current hour in UTC is the base for the offset; the minutes are left as they are.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Reduces hour minus utcHour into 0..23. For example, a UTC hour of 23 with a wanted hour
        // of 12 gives -11, then 13. A UTC hour of 15 with a wanted hour of 20 gives 5.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 are folded into negative ones, so the result stays within -11..+12, all
        // valid GMT offsets. The 13 above becomes -11.
        if (offset > 12) {
            offset -= 24;
        }
        // %+03d always prints a sign and two digits, so -11 gives "GMT-11:00" and 5 gives
        // "GMT+05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void todoWithTimeBooksJobWhoseRunNotifiesAndOpensTheTodo() throws Exception {
        long now = System.currentTimeMillis();
        // One hour ahead, truncated to whole seconds. For example, 1234567 ms becomes 1234000. The
        // cron string resolves only to seconds, so remindTime can equal at only when at has no
        // milliseconds.
        long at = (now + 3_600_000L) / 1000 * 1000;
        TodoObj todo = new TodoObj(0, "", "Buy milk", 0, CronPicker.HELPER.cronFromMillis(at), 0, now, now);
        DataRepository.instance.saveTodo(todo);
        drain(TodoJob.executor);

        JobRequest request = onlyJob("TodoJob-" + now);
        // A default of -1 makes a missing extra fail the assert instead of matching by chance.
        assertEquals(todo.getId(), request.getExtras().getLong("id", -1));
        assertEquals(at, request.getExtras().getLong("remindTime", -1));

        Intent sent = run(request);
        assertEquals(TodoNotificationReceiver.class.getName(), sent.getComponent().getClassName());
        // The receiver is called directly with the exact intent the job broadcast.
        new TodoNotificationReceiver().onReceive(app, sent);

        Notification n = lastNotification();
        assertEquals("Todo", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buy milk", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(TodoActivity.class.getName(), opened(n).getComponent().getClassName());
        assertEquals(todo.getId(), opened(n).getLongExtra("id", -1));
    }

    @Test
    public void eachNotificationOpensItsOwnTodo() {
        long now = System.currentTimeMillis();
        TodoObj first = new TodoObj(0, "", "first", 0, null, 0, now, now);
        TodoObj second = new TodoObj(0, "", "second", 0, null, 0, now + 1, now + 1);
        DataRepository.instance.saveTodo(first);
        DataRepository.instance.saveTodo(second);
        for (TodoObj todo : new TodoObj[]{first, second}) {
            new TodoNotificationReceiver().onReceive(app, new Intent().putExtra("id", todo.getId()));
        }
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, all.size());
        for (Notification n : all) {
            TodoObj todo = "first".equals(n.extras.getString(Notification.EXTRA_TEXT)) ? first : second;
            assertEquals(todo.getId(), opened(n).getLongExtra("id", -1));
        }
    }

    @Test
    public void countdownBooksJobTwelveHoursAheadWhoseRunNotifiesAndOpensTheCountdown() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Builds a one-off cron for midnight three days ahead, with its year fixed. Calendar.MONTH
        // counts from 0, hence the +1, and "?" leaves the weekday free.
        String cron = CronPicker.HELPER.buildCron("0", "0", "0", String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(day.get(Calendar.MONTH) + 1), "?", String.valueOf(day.get(Calendar.YEAR)));
        long now = System.currentTimeMillis();
        CountdownObj countdown = new CountdownObj(0, "", "", "Trip", cron, 0, now, now);
        long id = DataRepository.saveCountdown(countdown);
        drain(CdTimeJob.executor);

        JobRequest request = onlyJob("CdTimeJob-" + now);
        // Clearing the time fields gives local midnight of that day. The expected reminder is 12
        // hours earlier, noon the day before; for a date on the 10th, it is 12:00 on the 9th.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis() - 12 * 3_600_000L, request.getExtras().getLong("remindTime", -1));

        Intent sent = run(request);
        assertEquals(CdTimeNotificationReceiver.class.getName(), sent.getComponent().getClassName());
        new CdTimeNotificationReceiver().onReceive(app, sent);

        Notification n = lastNotification();
        assertEquals("Countdown", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(CountdownOverlayActivity.class.getName(), opened(n).getComponent().getClassName());
        assertEquals(id, opened(n).getLongExtra("id", -1));
    }

    @Test
    public void countdownWhoseComingReminderHasPassedBooksTheNextOne() throws Exception {
        setLocalHour(20); // the coming midnight is 4 hours off, its reminder 8 hours past
        // The cron fires at midnight on two days of the month: tomorrow, and the day two days
        // after that.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DAY_OF_MONTH, 2);
        // Month and year are "*", so this cron repeats. After the second add, day holds the later
        // date.
        String cron = CronPicker.HELPER.buildCron("0", "0", "0", tomorrow + "," + day.get(Calendar.DAY_OF_MONTH), "*", "?", "*");
        long now = System.currentTimeMillis();
        DataRepository.saveCountdown(new CountdownObj(0, "", "", "Swim", cron, 0, now, now));
        drain(CdTimeJob.executor);
        // Expected: midnight of the later date minus 12 hours. That reminder lies in the future
        // even though tomorrow's has already passed at 20:00.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis() - 12 * 3_600_000L, onlyJob("CdTimeJob-" + now).getExtras().getLong("remindTime", -1));
    }

    @Test
    public void waterReminderIsBookedBetweenNineAndTwentyTwo() throws Exception {
        // At local noon the booking stays inside the allowed hours, so the plain two-hour spacing
        // applies; with the zone set, the expected hour is 14.
        setLocalHour(12);
        // Calling jobIDU directly books the water job as a start with no drinks saved.
        WaterJob.Companion.jobIDU();
        drain(WaterJob.executor);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(onlyJob("WaterJob").getExtras().getLong("remindTime", -1));
        // no water drunk today: two hours after the current hour
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2, at.get(Calendar.HOUR_OF_DAY));

        // Clears the first booking so that onlyJob finds only the one made at 23:00.
        JobManager.instance().cancelAll();
        // At 23:00, two hours ahead falls outside the window, so the booking moves to 09:00. It
        // must be tomorrow's 09:00, because the assert below requires a time in the future.
        setLocalHour(23);
        WaterJob.Companion.jobIDU();
        drain(WaterJob.executor);
        at = Calendar.getInstance();
        at.setTimeInMillis(onlyJob("WaterJob").getExtras().getLong("remindTime", -1));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
    }

    @Test
    public void waterReminderComesTwoHoursAfterTheLatestDrink() throws Exception {
        setLocalHour(12);
        long now = System.currentTimeMillis();
        // The day key is read after the zone change, so it matches the shifted local day that the
        // drinks are filed under.
        String today = TimeUtils.companion.todayKey();
        DataRepository.instance.saveWater(new WaterObj(0, 1, 200, now - 100 * 60_000L, today));
        drain(WaterJob.executor); // booked after the first drink, then moved by the second
        DataRepository.instance.saveWater(new WaterObj(0, 1, 200, now - 10 * 60_000L, today));
        drain(WaterJob.executor);
        // Drinks at now minus 100 minutes and now minus 10 minutes. The one request left is two
        // hours after the later one: now plus 110 minutes, about 13:50 local, inside the window.
        assertEquals(now - 10 * 60_000L + 2 * 3_600_000L, onlyJob("WaterJob").getExtras().getLong("remindTime", -1));
    }

    @Test
    public void waterRunNotifiesOnlyWhileTheSettingIsOn() throws Exception {
        WaterJob.Companion.jobIDU();
        drain(WaterJob.executor);
        // The job's run broadcasts whatever the setting; the setting is checked only by the
        // receiver.
        Intent sent = run(onlyJob("WaterJob"));
        assertEquals(WaterNotificationReceiver.class.getName(), sent.getComponent().getClassName());

        SettingsStore.instance.setWaterRemind(false);
        // With the setting off, the same intent posts nothing.
        new WaterNotificationReceiver().onReceive(app, sent);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        SettingsStore.instance.setWaterRemind(true);
        // With the setting on, the receiver posts the "Drink" notification.
        new WaterNotificationReceiver().onReceive(app, sent);
        assertEquals("Drink", lastNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void stepJobRunsHourlyOnTheFullHour() throws Exception {
        StepJob.companion.jobIDU();
        drain(StepJob.executor);
        JobRequest request = onlyJob("StepJob");
        // Passes only when the booked time is later than now and at most one hour away.
        long at = request.getExtras().getLong("remindTime", -1);
        assertTrue(at > System.currentTimeMillis() && at - System.currentTimeMillis() <= 3_600_000L);
        // A time with no seconds or milliseconds divides evenly by 60000.
        assertEquals(0, at % 60_000L);
        // the app's job creator makes the job; its run books the next hour again (once the finished one is gone)
        CountDownLatch finished = new CountDownLatch(1);
        // Parks a task on the latch ahead of anything the run queues on StepJob's executor, so the
        // rebooking cannot start until the run has returned and the latch is released.
        StepJob.executor.execute(() -> { try { finished.await(); } catch (InterruptedException ignored) { } });
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(app, new JobCat("test"), request.getJobId())
                .executeJobRequest(request, null));
        finished.countDown();
        // Releasing the latch lets the queued rebooking run, and the drain waits until it is done.
        drain(StepJob.executor);
        // The rebooked request points at the same next slot as the first one, since the clock has
        // not reached it yet.
        assertEquals(at, onlyJob("StepJob").getExtras().getLong("remindTime", -1));
    }

    @Test
    public void restoreCancelsJobsOfGoneOrClosedTodosAndBooksTheWaterAndStepJobs() throws Exception {
        long now = System.currentTimeMillis();
        String cron = CronPicker.HELPER.cronFromMillis(now + 3_600_000L);
        TodoObj gone = new TodoObj(0, "", "gone", 0, cron, 0, now, now);
        TodoObj closed = new TodoObj(0, "", "closed", 0, cron, 0, now + 1, now + 1);
        TodoObj open = new TodoObj(0, "", "open", 0, cron, 0, now + 2, now + 2);
        for (TodoObj todo : new TodoObj[]{gone, closed, open}) {
            DataRepository.instance.saveTodo(todo);
        }
        drain(TodoJob.executor);
        // the row goes (its job stays booked), the other is closed behind the job's back
        DataRepository.instance.deleteTodo(gone);
        // Closing goes through LiteOrm directly, not the repository, so nothing touches the booked
        // job.
        closed.setStatus(TodoObj.STATUS_DELETE);
        LiteOrmFactory.INSTANCE.getInstance().save(closed);
        drain(TodoJob.executor);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("TodoJob-" + now).size());

        // The restore is run synchronously on the test thread. The water and step bookings it
        // queues are then drained.
        new JobRestoreTask(app).run();
        drain(WaterJob.executor);
        drain(StepJob.executor);

        assertTrue(JobManager.instance().getAllJobRequestsForTag("TodoJob-" + now).isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("TodoJob-" + (now + 1)).isEmpty());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("TodoJob-" + (now + 2)).size());
        onlyJob("WaterJob");
        onlyJob("StepJob");
    }
}

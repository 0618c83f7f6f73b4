/*
 * Tests that a window chosen on a day bar of the apps lock screen is stored as lock rows covering
 * the minutes outside that window, and that those rows read back into the bar. They also test that
 * the detection service blocks a package only inside a lock stored for today. firstRow builds a
 * fresh lock settings screen each time, so a second call reads from storage rather than from the
 * dragged view. The locks helper turns stored rows into "start..end" minute strings; SettingsTest
 * uses it as well.
 */
package com.galverel.kidlauncher;

import static com.galverel.kidlauncher.TestHost.TODAY;
import static com.galverel.kidlauncher.TestHost.app;
import static com.galverel.kidlauncher.TestHost.drag;
import static com.galverel.kidlauncher.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galverel.kidlauncher.helper.TimeUtils;
import com.galverel.kidlauncher.model.TimedAppItem;
import com.galverel.kidlauncher.model.WeeklySchedule;
import com.galverel.kidlauncher.model.applock.AppLockHelper;
import com.galverel.kidlauncher.model.viewadapter.AppsLockSettingRecyclerViewAdapter.AppsLockSettingAdapterViewHolder;
import com.galverel.kidlauncher.service.AppDetectionService;
import com.galverel.kidlauncher.start.Start;
import com.galverel.kidlauncher.view.activity.AppsLockSettingsActivityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScheduleTest {

    @Before
    public void installApp() {
        // Runs before each test, so the lock screen has a row to expand and locks() has a package
        // to find.
        Start.install("com.example.chess");
    }

    private AppsLockSettingAdapterViewHolder firstRow() {
        AppsLockSettingsActivityView screen = Robolectric.buildActivity(AppsLockSettingsActivityView.class).setup().get();
        // Runs the work posted while the screen was set up before row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return TestHost.expandRow(screen, 0);
    }

    /**
     * The chess locks stored for a day, in minutes.
     */
    public static List<String> locks(int day) {
        List<String> locks = new ArrayList<>();
        for (TimedAppItem row : AppLockHelper.getLockedAppRows(app())) {
            if (row.getDay() == day && row.getPackageName().equals("com.example.chess")) {
                // A lock from midnight to 08:00 reads as "0..480".
                locks.add(TimeUtils.millisToMinutes(row.getStartLock()) + ".." + TimeUtils.millisToMinutes(row.getEndLock()));
            }
        }
        return locks;
    }

    @Test
    public void windowSetOnTheAppsLockScreenIsStoredAsLocksAndReadsBack() {
        TestHost.buyPremium();
        // The window 480..1020 is the allowed time, so the stored locks are its complement: 0..480
        // and 1020..1440.
        drag(firstRow().mondaySeekBar, 480, 1020);
        assertEquals(Arrays.asList("0..480", "1020..1440"), locks(Calendar.MONDAY));

        // A new screen, so the bar's values below come from the stored rows.
        AppsLockSettingAdapterViewHolder row = firstRow();
        assertEquals(Arrays.asList(480, 1020), Arrays.asList(row.mondaySeekBar.getSelectedMinValue(), row.mondaySeekBar.getSelectedMaxValue()));
    }

    @Test
    public void windowEndingAtTheEndOfTheDayStoresNoEmptyLock() {
        TestHost.buyPremium();
        // The window runs to 1440, so nothing is left after it and no 1440..1440 row is expected.
        drag(firstRow().tuesdaySeekBar, 480, 1440);
        assertEquals(Arrays.asList("0..480"), locks(Calendar.TUESDAY));
    }

    @Test
    public void fullDayLockReadsBackAsAnEmptyWindow() throws Exception {
        AppLockHelper.addFullDayAppLock(app(), "com.example.chess", Calendar.MONDAY);
        WeeklySchedule schedule = AppLockHelper.getAppSettings(app(), "com.example.chess");
        // A Monday locked all day reads back as an empty window, while Tuesday, with no lock,
        // reads as the whole day.
        assertTrue(schedule.getMonday().isEmptyRange());
        assertTrue(schedule.getTuesday().isAllDay());
    }

    @Test
    public void serviceBlocksAPackageOnlyInsideALockStoredForToday() throws Exception {
        Calendar now = Calendar.getInstance();
        // Puts an hour-long lock on the half of the day away from now: from noon onward it is
        // 0..60, before noon it is 1380..1440, so the music lock never covers the current minute.
        int outside = now.get(Calendar.HOUR_OF_DAY) >= 12 ? 0 : 1380;
        AppLockHelper.addFullDayAppLock(app(), "com.example.chess", TODAY);
        // TODAY % 7 + 1 is tomorrow, since Calendar counts days from 1 to 7: Saturday (7) gives 1
        // (Sunday), and Monday (2) gives 3.
        AppLockHelper.addFullDayAppLock(app(), "com.example.paint", TODAY % 7 + 1);
        AppLockHelper.addAppLockRange(app(), "org.example.music", TODAY, TimeUtils.minutesToMillis(outside), TimeUtils.minutesToMillis(outside + 60));
        AppDetectionService service = Robolectric.buildService(AppDetectionService.class).create().get();
        // Polls for up to five seconds until chess is reported blocked. The negative checks below
        // only mean something once this has passed and the locks are loaded.
        idleUntil(() -> service.shouldBlockApp("com.example.chess"));
        assertFalse(service.shouldBlockApp("com.example.paint"));
        assertFalse(service.shouldBlockApp("org.example.music"));
        // The launcher's own package, which has no lock, is not blocked either.
        assertFalse(service.shouldBlockApp(app().getPackageName()));
    }
}

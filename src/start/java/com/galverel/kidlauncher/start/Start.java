package com.galverel.kidlauncher.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galverel.kidlauncher.R;
import com.galverel.kidlauncher.view.activity.MainActivityView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * The app's start, with Robolectric as the host doing what a device does: it installs the
 * packages named on the command line, lets Robolectric create MyApplication from the manifest,
 * starts the home screen through its launcher intent and prints the rows of the home grid.
 * It is not a test: the README's start command runs it through its main, the test command doesn't.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String[] DEFAULT_PACKAGES = {"com.example.paint", "com.example.chess", "org.example.music"};

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.packages", String.join(",", args.length > 0 ? args : DEFAULT_PACKAGES));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Installs a package with an icon and a launcher activity, as a device would have it. Its label
     * is the last part of its name, capitalised: com.example.paint is Paint.
     */
    public static void install(String packageName) {
        String label = packageName.substring(packageName.lastIndexOf('.') + 1);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = Character.toUpperCase(label.charAt(0)) + label.substring(1);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Runs the main looper, and what background loaders and Picasso post to it, for a while.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    @Test
    public void start() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        for (String packageName : System.getProperty("start.packages").split(",")) {
            install(packageName);
        }
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivityView home = Robolectric.buildActivity(MainActivityView.class, launch).setup().get();
        settle();

        int authorized = application.getResources().getColor(R.color.color_authorized_app);
        for (int i = 0; i < home.appRecyclerView.getChildCount(); i++) {
            View row = home.appRecyclerView.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.item_activity_main_recyclerview_app_name_textview);
            ColorDrawable state = (ColorDrawable) row.findViewById(R.id.item_activity_main_recyclerview_app_state_imageview).getBackground();
            System.out.println(name.getText() + ": " + (state.getColor() == authorized ? "authorized" : "locked now"));
        }
    }
}

package com.jalrinex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import beatserver.BeatServer;

import com.google.zxing.client.android.CaptureActivity;
import com.jalrinex.app.activities.MainActivity;
import com.jalrinex.app.common.Constants;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the user and the device for the start (AppLauncher) and the tests: the server on loopback,
 * the launcher icon, the permission prompt and the scanner stand-in.
 */
public final class AppDriver {

    /** Starts the beat server stand-in on a free loopback port and points BASE_URL at it. */
    public static BeatServer serve(Path beatsFile) throws IOException {
        BeatServer server = new BeatServer(0, beatsFile);
        Constants.BASE_URL = server.url();
        return server;
    }

    /** Starts the manifest's launcher activity, as the launcher icon does. */
    public static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return (MainActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates, starts and resumes the activity that an explicit intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(activity, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the last permission prompt with grant or deny for every permission asked. */
    public static void answerPrompt(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivityForResult(); // the prompt itself
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper until value gives a result, or for ten seconds; null when none came. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** Waits for the next activity that activity starts for a result, and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult started = await(() -> shadowOf(activity).getNextStartedActivityForResult());
        return started == null ? null : started.intent;
    }

    /**
     * Opens the scanner stand-in for scanIntent, then types label and presses Scan, or presses
     * Type label when label is null; its result goes back to main.
     */
    public static void scan(MainActivity main, Intent scanIntent, String label) {
        CaptureActivity capture = (CaptureActivity) start(scanIntent);
        if (label == null) {
            capture.typeLabel.performClick();
        } else {
            capture.label.setText(label);
            capture.scan.performClick();
        }
        returnResult(main, scanIntent, capture);
    }

    /** Types label in OrderActivity started by main, presses Send and returns its result to main. */
    public static void type(MainActivity main, String label) {
        Intent orderIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity order = start(orderIntent);
        ((EditText) order.findViewById(R.id.order_edittext)).setText(label);
        order.findViewById(R.id.send_tv).performClick();
        if (order.isFinishing()) {
            returnResult(main, orderIntent, order);
        }
    }

    private static void returnResult(Activity main, Intent started, Activity finished) {
        shadowOf(main).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}

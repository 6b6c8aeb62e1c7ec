package com.jalrinex.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import beatserver.BeatServer;

import com.jalrinex.app.activities.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in Robolectric, its host here, against the beat server stand-in on
 * loopback, and plays the user. Not part of the default test run; see the README:
 * mvn -q test -Dtest=AppLauncher -Dlabels=JX100231,JX100299 -Dtyped=jx100232 [-Dbeats=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        BeatServer server = AppDriver.serve(Paths.get(System.getProperty("beats", "stubs/beats.tsv")));
        try {
            MainActivity main = AppDriver.launch();
            AppDriver.answerPrompt(main, true);
            Intent scanner = AppDriver.awaitStarted(main);
            if (scanner == null) {
                Dialog alert = ShadowDialog.getLatestDialog();
                System.out.println("No scanner opened; the screen shows: " + (alert == null ? "nothing"
                        : text(alert.findViewById(R.id.title)) + ": " + text(alert.findViewById(R.id.message))));
                return;
            }
            for (String label : list("labels")) {
                AppDriver.scan(main, scanner, label);
                scanner = show(main, "scanned " + label);
            }
            for (String label : list("typed")) {
                AppDriver.scan(main, scanner, null);
                AppDriver.type(main, label);
                scanner = show(main, "typed " + label);
            }
        } finally {
            server.stop();
        }
    }

    /** Prints what the main screen shows, then presses its scan button and returns the scanner's intent. */
    private static Intent show(MainActivity main, String what) throws InterruptedException {
        System.out.println(what + ": beat_tv=\"" + text(main.findViewById(R.id.beat_tv))
                + "\" order_id_tv=\"" + text(main.findViewById(R.id.order_id_tv))
                + "\" order_text=\"" + text(main.findViewById(R.id.order_text)) + "\"");
        main.findViewById(R.id.scan_tv).performClick();
        return AppDriver.awaitStarted(main);
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new String[0] : value.split(",");
    }
}

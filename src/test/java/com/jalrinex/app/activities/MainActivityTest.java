package com.jalrinex.app.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import beatserver.BeatServer;

import com.google.zxing.client.android.CaptureActivity;
import com.jalrinex.app.AppDriver;
import com.jalrinex.app.R;
import com.jalrinex.app.helper.SharedPreferenceHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String BEATS = "JX100231\t12\tAB123456\nJX100232\t7\tORD4471915\nJX100233\t9\tAB1\n";
    static final String OFFLINE = "Please check your Internet connection and try again";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Path beatsFile;
    BeatServer server;

    @Before
    public void serve() throws IOException {
        beatsFile = folder.newFile("beats.tsv").toPath();
        writeBeats(BEATS);
        server = AppDriver.serve(beatsFile);
    }

    @After
    public void stop() {
        server.stop();
    }

    void writeBeats(String beats) throws IOException {
        Files.write(beatsFile, beats.getBytes(StandardCharsets.UTF_8));
    }

    /** Launches and grants the camera at the prompt, which starts the beat list fetch. */
    static MainActivity launchGranted() throws InterruptedException {
        MainActivity main = AppDriver.launch();
        AppDriver.answerPrompt(main, true);
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static void assertScannerOpened(Intent intent) {
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startAsksForCameraThenLoadsBeatsAndOpensScanner() throws Exception {
        MainActivity main = AppDriver.launch();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        AppDriver.answerPrompt(main, true);
        assertScannerOpened(AppDriver.awaitStarted(main));
        assertEquals("JX100232", SharedPreferenceHelper.INSTANCE.getBeatDataList().get(1).getLabel());
    }

    @Test
    public void cameraAlreadyGrantedGoesStraightToScanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppDriver.launch();
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertScannerOpened(AppDriver.awaitStarted(main));
    }

    @Test
    public void cameraDeniedClosesWithToast() {
        MainActivity main = AppDriver.launch();
        AppDriver.answerPrompt(main, false);
        assertTrue(main.isFinishing());
        assertEquals("Permission Denied, You cannot access location data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsToastAtStartAndFromMenu() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launchGranted();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.action_list);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void noBeatsShowsServerMessageCancelClosesOkRefetches() throws Exception {
        writeBeats("");
        MainActivity main = launchGranted();
        Dialog alert = AppDriver.await(() -> alert());
        assertEquals("Alert", ((TextView) alert.findViewById(R.id.title)).getText().toString());
        assertEquals("No beats are assigned to you yet", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        alert.findViewById(R.id.cancel_tv).performClick();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        shadowOf(main).clickMenuItem(R.id.action_create);
        alert = AppDriver.await(() -> alert());
        writeBeats(BEATS);
        alert.findViewById(R.id.ok_tv).performClick();
        assertScannerOpened(AppDriver.awaitStarted(main));
    }

    @Test
    public void failedRequestShowsRetryDialog() throws Exception {
        server.stop();
        MainActivity main = launchGranted();
        Dialog alert = AppDriver.await(() -> alert());
        assertEquals("Could not load the beat list. Please try again", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        server = AppDriver.serve(beatsFile);
        alert.findViewById(R.id.ok_tv).performClick();
        assertScannerOpened(AppDriver.awaitStarted(main));
    }

    /** The alert dialog (status "0" or a failed fetch), once it shows. */
    static Dialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ok_tv) != null ? dialog : null;
    }

    @Test
    public void scanShowsBeatAndOrderForExactLabelOnlyAndScanButtonRescans() throws Exception {
        MainActivity main = launchGranted();
        AppDriver.scan(main, AppDriver.awaitStarted(main), "JX100231");
        assertEquals("12", text(main, R.id.beat_tv));
        Spanned order = (Spanned) ((TextView) main.findViewById(R.id.order_id_tv)).getText();
        assertEquals("AB123456", order.toString());
        String[] pieces = {"AB12", "3", "4", "5", "6"};
        int[] sizes = {55, 70, 85, 100, 120};
        AbsoluteSizeSpan[] spans = order.getSpans(0, order.length(), AbsoluteSizeSpan.class);
        for (int i = 0; i < spans.length; i++) {
            assertEquals(pieces[i], order.subSequence(order.getSpanStart(spans[i]), order.getSpanEnd(spans[i])).toString());
            assertEquals(sizes[i], spans[i].getSize());
        }
        assertEquals(5, spans.length);

        main.findViewById(R.id.scan_tv).performClick();
        AppDriver.scan(main, AppDriver.awaitStarted(main), "JX100233");
        assertEquals("9", text(main, R.id.beat_tv));
        assertEquals("AB1", text(main, R.id.order_id_tv));

        main.findViewById(R.id.scan_tv).performClick();
        AppDriver.scan(main, AppDriver.awaitStarted(main), "jx100231");
        assertEquals("No Beat Assigned", text(main, R.id.order_text));
        assertEquals("", text(main, R.id.beat_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.beat_iv).getVisibility());
    }

    @Test
    public void typedLabelMatchesIgnoringCase() throws Exception {
        MainActivity main = launchGranted();
        AppDriver.scan(main, AppDriver.awaitStarted(main), "JX999999");
        main.findViewById(R.id.scan_tv).performClick();
        AppDriver.scan(main, AppDriver.awaitStarted(main), null);
        AppDriver.type(main, "jx100232");
        assertEquals("7", text(main, R.id.beat_tv));
        assertEquals("ORD4471915", text(main, R.id.order_id_tv));
        assertEquals("Order Number", text(main, R.id.order_text));

        main.findViewById(R.id.scan_tv).performClick();
        AppDriver.scan(main, AppDriver.awaitStarted(main), null);
        AppDriver.type(main, "JX1002");
        assertEquals("No Beat Assigned", text(main, R.id.order_text));
    }

    @Test
    public void menuRefetchesBeatList() throws Exception {
        MainActivity main = launchGranted();
        AppDriver.awaitStarted(main);
        writeBeats("JX100240\t3\tORD4472036\n");
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_create).isVisible());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_create));
        assertScannerOpened(AppDriver.awaitStarted(main));
        assertEquals("JX100240", SharedPreferenceHelper.INSTANCE.getBeatDataList().get(0).getLabel());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = AppDriver.launch();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

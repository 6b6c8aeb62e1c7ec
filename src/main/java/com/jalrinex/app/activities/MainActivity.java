/*
 * Fetches a beat list from the server, stores it through SharedPreferenceHelper and opens the
 * barcode scanner. The scanned text, or a number typed in OrderActivity, is matched without regard
 * to case against each stored entry's label. A match shows that entry's beat number and its order
 * number, with the last four characters in growing text sizes. No match shows "No Beat Assigned".
 * At startup, API 23 and later ask for the camera permission before the first fetch, and the back
 * key needs two presses within two seconds to leave.
 */
package com.jalrinex.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.jalrinex.app.R;
import com.jalrinex.app.api.ApiInterface;
import com.jalrinex.app.api.ServiceGenerator;
import com.jalrinex.app.common.Constants;
import com.jalrinex.app.common.Utils;
import com.jalrinex.app.helper.SharedPreferenceHelper;
import com.jalrinex.app.model.BeatData;
import com.jalrinex.app.model.BeatListData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CaptureActivity.FragmentBackPressedInterface {
    private final static int PERMISSION_REQUEST_CODE_CAMERA = 1;
    /**
     * These request codes let onActivityResult tell a scanner result from an OrderActivity result.
     * Both must differ from each other.
     */
    private final int SCAN_REQ_CODE = 111;
    private final int ORDER_REQ_CODE = 222;
    TextView beat_tv, order_id_tv, scan_tv, order_text;
    ImageView beat_iv;
    /**
     * The first back press sets this, and a delayed Runnable clears it 2000 ms later. While it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Shown in the retry dialog when the beat list request fails or returns no body.
     */
    private static final String BEAT_LIST_FAILED = "Could not load the beat list. Please try again";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        beat_tv = findViewById(R.id.beat_tv);
        order_id_tv = findViewById(R.id.order_id_tv);
        scan_tv = findViewById(R.id.scan_tv);
        beat_iv = findViewById(R.id.beat_iv);
        order_text = findViewById(R.id.order_text);
        scan_tv.setOnClickListener(this);
        // The "order number" caption stays hidden until a lookup shows a result or "No Beat
        // Assigned".
        order_text.setVisibility(View.GONE);
        // The first fetch starts here at once, or after the permission answer arrives in
        // onRequestPermissionsResult.
        runtimePermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SCAN_REQ_CODE) {
            try {
                // SCAN_RESULT is the scanned text. A FORWD_FRAG extra equal to its own name, in
                // any case, means the scanner asked for manual entry, so OrderActivity opens
                // instead of a lookup.
                String contents = data.getStringExtra("SCAN_RESULT");
                String frag = data.getStringExtra("FORWD_FRAG");
                if (frag != null && frag.equalsIgnoreCase("FORWD_FRAG")) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    startActivityForResult(intent, ORDER_REQ_CODE);
                } else {
                    // Labels are copied into a parallel list with the same indices. The contains
                    // test is case-sensitive, so only an exact label lets the loop run. The loop
                    // then calls setBeatNumber for every label equal without regard to case, and
                    // the last of them stays on screen. For example, with "AB1" before "ab1", a
                    // scan of "ab1" shows the beat of "ab1".
                    List<BeatListData.Datum> beatDataList = SharedPreferenceHelper.INSTANCE.getBeatDataList();
                    List<String> beats = new ArrayList<String>();
                    for (int i = 0; i < beatDataList.size(); i++) {
                        beats.add(beatDataList.get(i).getLabel());
                    }
                    if (beats.contains(contents)) {
                        for (int i = 0; i < beats.size(); i++) {
                            if (contents.equalsIgnoreCase(beats.get(i))) {
                                setBeatNumber(beatDataList.get(i).getBeatNumber(), beatDataList.get(i).getOrderNumber());
                            }
                        }
                    } else {
                        // With no label match, the beat and order texts are cleared and the image
                        // is shown with "No Beat Assigned".
                        beat_tv.setText("");
                        order_id_tv.setText("");
                        order_text.setVisibility(View.VISIBLE);
                        order_text.setText("No Beat Assigned");
                        beat_iv.setVisibility(View.VISIBLE);
                        beat_tv.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A null Intent, a null stored list or any other exception in this branch is only
                // printed, and the views keep their state.
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == ORDER_REQ_CODE) {
            // Here every label equal without regard to case is applied without a contains test
            // first. hasinList records whether any of them matched, so the "No Beat Assigned" view
            // appears only when none did.
            boolean hasinList = false;
            // OrderActivity puts the typed text here as entered, without trimming, so surrounding
            // spaces make the label comparison fail.
            String contents = data.getStringExtra("SCAN_NUMBER");
            List<BeatListData.Datum> beatDataList = SharedPreferenceHelper.INSTANCE.getBeatDataList();
            for (int i = 0; i < beatDataList.size(); i++) {
                if (contents.equalsIgnoreCase(beatDataList.get(i).getLabel())) {
                    hasinList = true;
                    setBeatNumber(beatDataList.get(i).getBeatNumber(), beatDataList.get(i).getOrderNumber());
                }
            }

            if (!hasinList) {
                beat_tv.setText("");
                order_id_tv.setText("");
                order_text.setVisibility(View.VISIBLE);
                order_text.setText("No Beat Assigned");
                beat_iv.setVisibility(View.VISIBLE);
                beat_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * orderNumber needs at least four characters for the sizes. A shorter value throws in
     * substring, and the catch shows it whole in the order field, without the sizes.
     */
    private void setBeatNumber(String beatNumber, String orderNumber) {
        try {
            scan_tv.setVisibility(View.VISIBLE);
            beat_iv.setVisibility(View.GONE);
            beat_tv.setVisibility(View.VISIBLE);
            beat_tv.setText("" + beatNumber);

            // the last four digits of the order number are shown in increasing sizes
            String number = orderNumber.substring(0, orderNumber.length() - 4);
            // Example: for "12345678", number is "1234", and last_num4 through last_num1 are "5",
            // "6", "7" and "8". For "1234", number is empty and all four characters are sized.
            final String last_num1 = orderNumber.substring(orderNumber.length() - 1);
            final String last_num2 = orderNumber.substring(orderNumber.length() - 2, orderNumber.length() - 1);
            final String last_num3 = orderNumber.substring(orderNumber.length() - 3, orderNumber.length() - 2);
            final String last_num4 = orderNumber.substring(orderNumber.length() - 4, orderNumber.length() - 3);

            // AbsoluteSizeSpan with an int takes pixels. The prefix is 55 px, and the last four
            // characters grow from 70 px to 120 px going right.
            Spannable num = setSpannable(number, 55);
            Spannable num1 = setSpannable(last_num4, 70);
            Spannable num2 = setSpannable(last_num3, 85);
            Spannable num3 = setSpannable(last_num2, 100);
            Spannable num4 = setSpannable(last_num1, 120);

            // Each piece carries its own span, and concat keeps those spans in the joined text.
            Spanned concat = (Spanned) TextUtils.concat(num, num1, num2, num3, num4);
            order_text.setText(R.string.order_number);
            order_text.setVisibility(View.VISIBLE);
            order_id_tv.setVisibility(View.VISIBLE);
            order_id_tv.setText(concat);
        } catch (Exception e) {
            e.printStackTrace();
            // A null orderNumber also ends up here, and setText(null) leaves the order field
            // empty.
            order_text.setText(R.string.order_number);
            order_text.setVisibility(View.VISIBLE);
            order_id_tv.setVisibility(View.VISIBLE);
            order_id_tv.setText(orderNumber);
        }

    }

    /**
     * Sends one scanned text to sendBarcode and shows the single beat in the reply. Status one
     * uses the same size split as setBeatNumber, and status zero shows the server message next to
     * the image.
     */
    private void sendBeatData(String contents) {
        beat_iv.setVisibility(View.GONE);
        beat_tv.setVisibility(View.GONE);
        // Whichever callback runs first dismisses the progress dialog, and the isShowing checks
        // stop a second dismissal.
        final ProgressDialog progressDialog = Utils.showDialog(MainActivity.this);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        // The request runs on the io scheduler, and the callbacks run on the main thread, which is
        // why they can change views directly.
        apiInterface.sendBarcode(contents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<BeatData>>() {
                    @Override
                    public void onCompleted() {
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the progress dialog, and it shows no
                        // message.
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);

                    }

                    @Override
                    public void onNext(Response<BeatData> response) {
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);
                        BeatData beatData = response.body();
                        if (beatData != null) {
                            try {
                                scan_tv.setVisibility(View.VISIBLE);
                                // Status is compared with equals on the returned value, so a null
                                // status throws, and the catch below only prints the error.
                                if (beatData.getStatus().equals(Constants.STATUS_CODE_ZERO)) {
                                    beat_iv.setVisibility(View.VISIBLE);
                                    beat_tv.setVisibility(View.INVISIBLE);
                                    // For status zero, the server message takes the place of the
                                    // order number in the order field.
                                    order_id_tv.setText(beatData.getMessage().toString());
                                } else if (beatData.getStatus().equals(Constants.STATUS_CODE_ONE)) {
                                    beat_iv.setVisibility(View.GONE);
                                    beat_tv.setVisibility(View.VISIBLE);
                                    beat_tv.setText("" + beatData.getData().getBeatNumber());

                                    // This is the same split as in setBeatNumber and needs an
                                    // order number of at least four characters. A shorter one
                                    // stays whole in the order field.
                                    order_id_tv.setText(beatData.getData().getOrderNumber());
                                    // If this split throws, the whole order number set just above
                                    // stays in the field.
                                    String number = beatData.getData().getOrderNumber().substring(0, beatData.getData().getOrderNumber().length() - 4);
                                    final String last_num1 = beatData.getData().getOrderNumber().substring(beatData.getData().getOrderNumber().length() - 1);
                                    final String last_num2 = beatData.getData().getOrderNumber().substring(beatData.getData().getOrderNumber().length() - 2, beatData.getData().getOrderNumber().length() - 1);
                                    final String last_num3 = beatData.getData().getOrderNumber().substring(beatData.getData().getOrderNumber().length() - 3, beatData.getData().getOrderNumber().length() - 2);
                                    final String last_num4 = beatData.getData().getOrderNumber().substring(beatData.getData().getOrderNumber().length() - 4, beatData.getData().getOrderNumber().length() - 3);

                                    Spannable num = setSpannable(number, 55);
                                    Spannable num1 = setSpannable(last_num4, 70);
                                    Spannable num2 = setSpannable(last_num3, 85);
                                    Spannable num3 = setSpannable(last_num2, 100);
                                    Spannable num4 = setSpannable(last_num1, 120);

                                    Spanned concat = (Spanned) TextUtils.concat(num, num1, num2, num3, num4);
                                    order_text.setVisibility(View.VISIBLE);
                                    order_id_tv.setVisibility(View.VISIBLE);
                                    order_id_tv.setText(concat);
                                } else if (beatData.getStatus() != null && beatData.getStatus().equals(Constants.STATUS_CODE_TWO)) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Wraps the whole string in one size span of size pixels. An empty string gets a zero-length
     * span. EXCLUSIVE_EXCLUSIVE stops the span from covering text added later at either end.
     */
    private Spannable setSpannable(String num, int size) {
        Spannable sb = new SpannableString(num);
        sb.setSpan(new AbsoluteSizeSpan(size), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Only the camera permission is checked. When it is missing, the app asks for three
     * permissions and waits for onRequestPermissionsResult. Otherwise, and on every API level
     * below 23, it goes straight to scanActivate.
     */
    private void runtimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The array built by requestPermission is CAMERA, READ_EXTERNAL_STORAGE,
                // WRITE_EXTERNAL_STORAGE, in that order.
                requestPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE_CAMERA, this);
            } else {

                scanActivate();
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            scanActivate();
        } else {
            scanActivate();
        }
    }

    /**
     * Shows the scan button and fetches the beat list when online, or shows a toast when offline.
     * The scanner itself opens only after a fetch with status one.
     */
    private void scanActivate() {
        scan_tv.setVisibility(View.VISIBLE);
        if (Utils.isInternetOn(MainActivity.this)) {
            getBeatData();
        } else {
            Toast.makeText(MainActivity.this, "Please check your Internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activity.requestPermissions exists from API 23, which is why runtimePermission calls this
     * only behind its version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission(String camera, String readExternalStorage, String writeExternalStorage, int requestCode, Activity activity) {
        requestPermissions(new String[]{camera, readExternalStorage, writeExternalStorage}, requestCode);
    }

    /**
     * grantResults[0] is the camera result, given the order of the array in the request. The
     * storage results are not looked at.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_CAMERA: {

                // An empty result array, which comes when the request is interrupted, counts as a
                // denial and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanActivate();
                } else {
                    finish();
                    Toast.makeText(this, "Permission Denied, You cannot access location data.", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * scan_tv is the only view registered here. A click opens the scanner straight away against
     * the list stored by the last successful fetch, without fetching it again.
     */
    @Override
    public void onClick(View v) {
        Intent scanIntent = new Intent(MainActivity.this, CaptureActivity.class);
        startActivityForResult(scanIntent, SCAN_REQ_CODE);
    }

    /**
     * Example: a press at time t shows the toast and sets the flag. Another press before t plus
     * 2000 ms runs the default back handling. After that time the Runnable clears the flag, and
     * the next press starts the cycle again.
     */
    @Override
    public void onBackPressed() {
        scan_tv.setVisibility(View.VISIBLE);
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Does nothing when the capture screen reports a back press.
     */
    @Override
    public void fragmentBackPressed() {

    }

    /**
     * Hides all result views and refetches the beat list. Status one stores the list and opens the
     * scanner. Status zero, a failed request or an empty answer shows a retry dialog, and status
     * two changes nothing.
     */
    private void getBeatData() {
        // All four result views are hidden first, so a fetch that ends in status zero or an error
        // leaves no stale beat on screen.
        beat_iv.setVisibility(View.GONE);
        beat_tv.setVisibility(View.GONE);
        order_text.setVisibility(View.GONE);
        order_id_tv.setVisibility(View.GONE);
        final ProgressDialog progressDialog = Utils.showDialog(MainActivity.this);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        apiInterface.getBeatInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<BeatListData>>() {
                    @Override
                    public void onCompleted() {
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);
                        // A network or parsing failure offers the same retry dialog as an empty
                        // reply.
                        showCustomDialog(MainActivity.this, BEAT_LIST_FAILED, MainActivity.this.getResources().getString(R.string.alert));
                    }

                    @Override
                    public void onNext(Response<BeatListData> response) {
                        if (progressDialog.isShowing())
                            Utils.dismissDialog(progressDialog);
                        BeatListData beatlistData = response.body();
                        if (beatlistData != null) {
                            try {
                                scan_tv.setVisibility(View.VISIBLE);
                                // A null status throws on equals, and the catch only prints the
                                // error, so no dialog appears in that case.
                                if (beatlistData.getStatus().equals(Constants.STATUS_CODE_ZERO)) {
                                    showCustomDialog(MainActivity.this, beatlistData.getMessage(), MainActivity.this.getResources().getString(R.string.alert));
                                } else if (beatlistData.getStatus().equals(Constants.STATUS_CODE_ONE)) {
                                    // The list is stored before the scanner opens, because
                                    // onActivityResult reads it back from SharedPreferenceHelper
                                    // to match the scan.
                                    SharedPreferenceHelper.INSTANCE.putBeatDataList(beatlistData.getData());
                                    Intent scanIntent = new Intent(MainActivity.this, CaptureActivity.class);
                                    startActivityForResult(scanIntent, SCAN_REQ_CODE);
                                } else if (beatlistData.getStatus() != null && beatlistData.getStatus().equals(Constants.STATUS_CODE_TWO)) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            showCustomDialog(MainActivity.this, BEAT_LIST_FAILED, MainActivity.this.getResources().getString(R.string.alert));
                        }
                    }
                });
    }

    /**
     * Builds a dialog that can't be cancelled, with the given title and message. OK closes it and
     * refetches the beat list when online, so it can repeat as a retry loop. Cancel only closes it
     * and leaves the result views hidden. The dialog is returned, and also shown here.
     */
    public Dialog showCustomDialog(final Context context, String message, String title) {
        final Dialog dialog = new Dialog(context, R.style.TransperantToolbar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout runs full screen, and the window background is made transparent so that only
        // the account_alert layout is visible.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.account_alert);
        // Back and outside touches don't close the dialog, so only its two buttons do.
        dialog.setCancelable(false);
        TextView ok_tv = dialog.findViewById(R.id.ok_tv);
        TextView message_tv = dialog.findViewById(R.id.message);
        TextView title_tv = dialog.findViewById(R.id.title);
        TextView cancel_tv = dialog.findViewById(R.id.cancel_tv);
        title_tv.setText(title);
        message_tv.setText(message);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (Utils.isInternetOn(MainActivity.this)) {
                    getBeatData();
                } else {
                    Toast.makeText(MainActivity.this, "Please check your Internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        return dialog;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.map_view_menu, menu);
        return true;
    }

    /**
     * Both menu items do the same thing: they refetch the beat list when online, and that reopens
     * the scanner on status one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_create:
                if (Utils.isInternetOn(MainActivity.this)) {
                    getBeatData();
                } else {
                    Toast.makeText(MainActivity.this, "Please check your Internet connection and try again", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_list:
                if (Utils.isInternetOn(MainActivity.this)) {
                    getBeatData();
                } else {
                    Toast.makeText(MainActivity.this, "Please check your Internet connection and try again", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

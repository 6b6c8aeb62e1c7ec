/*
 * Stand-in for the barcode scanner's CaptureActivity, outside code that drives a camera (a device)
 * and can't be had here. It plays the camera: the label that the camera would read is typed into
 * one text field; Scan returns RESULT_OK with SCAN_RESULT = that text, and Type label returns
 * RESULT_OK with FORWD_FRAG = "FORWD_FRAG" for manual entry. Its views are made in code.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public interface FragmentBackPressedInterface {
        void fragmentBackPressed();
    }

    public EditText label;
    public Button scan;
    public Button typeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label = new EditText(this);
        label.setHint("Label the camera reads");
        scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(v -> finishWith("SCAN_RESULT", label.getText().toString()));
        typeLabel = new Button(this);
        typeLabel.setText("Type label");
        typeLabel.setOnClickListener(v -> finishWith("FORWD_FRAG", "FORWD_FRAG"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : new View[]{label, scan, typeLabel}) {
            layout.addView(view);
        }
        setContentView(layout);
    }

    private void finishWith(String key, String value) {
        setResult(RESULT_OK, new Intent().putExtra(key, value));
        finish();
    }
}

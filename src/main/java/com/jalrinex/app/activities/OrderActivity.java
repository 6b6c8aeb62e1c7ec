/*
 * Takes a hand-typed number and hands it back to MainActivity as the SCAN_NUMBER extra with
 * RESULT_OK, then closes. A text watcher hides the keyboard once the text reaches eight
 * characters. After each change it also resets the field's icon, which clears the warning icon
 * that a blank send puts on it.
 */
package com.jalrinex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrinex.app.R;
import com.jalrinex.app.common.Utils;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener{
    EditText order_edittext;
    Button send_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        order_edittext=findViewById(R.id.order_edittext);
        send_tv=findViewById(R.id.send_tv);
        send_tv.setOnClickListener(this);
        addTextWatcher();
    }

    private void addTextWatcher() {
        order_edittext.addTextChangedListener(textWatcher);

    }
    private TextWatcher textWatcher= new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on any change that leaves exactly eight characters, so a typed ninth character
            // doesn't hide the keyboard again.
            if(s.length()==8){
                Utils.hidekeyboardforactivity(OrderActivity.this,order_edittext);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Checking the Editable makes sure the icon reset applies to this field's own text.
            if (editable == order_edittext.getEditableText()) {
                order_edittext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobile_icon, 0, 0, 0);
            }
        }
    };
    @Override
    public void onClick(View v) {
        // Removing all whitespace makes input made only of spaces count as blank. Text that isn't
        // blank is still sent exactly as typed.
        if (order_edittext.getText().toString().trim().replaceAll("\\s+", "").length() == 0) {
            order_edittext.requestFocus();
            order_edittext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobile_icon, 0, R.drawable.ic_action_warning, 0);

        }else{
            Intent intent = new Intent();
            intent.putExtra("SCAN_NUMBER", order_edittext.getText().toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}

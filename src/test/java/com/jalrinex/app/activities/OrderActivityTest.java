package com.jalrinex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalrinex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void blankFieldGetsWarningAndStaysKeyboardHidesAtEight() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        EditText field = order.findViewById(R.id.order_edittext);
        field.setText("  ");
        order.findViewById(R.id.send_tv).performClick();
        assertFalse(order.isFinishing());
        assertNotNull(field.getCompoundDrawables()[2]);

        InputMethodManager keyboard = (InputMethodManager) order.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        field.setText("JX10023");
        assertNull(field.getCompoundDrawables()[2]);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        field.setText("JX100232");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}

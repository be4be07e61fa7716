/*
 * Opens ExternalActivity through its full lifecycle and checks that its first fragment's root view
 * is a single TextView. The test then checks that this view shows the external payment prompt.
 */
package com.quareto.sociax.t4.android.alipay;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalFragmentTest {

    @Test
    public void showsTheExternalPayPage() {
        ExternalActivity activity = Robolectric.buildActivity(ExternalActivity.class).setup().get();
        TextView page = (TextView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("请在打开的支付页面中完成付款", page.getText().toString());
    }
}

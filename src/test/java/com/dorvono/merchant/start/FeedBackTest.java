/*
 * Drives the feedback screen after signing in. An empty submit is refused with a toast, and typed
 * content updates the character counter. A filled form is then sent to the test server, whose
 * store must hold the record with the given mobile number and merchant id.
 */
package com.dorvono.merchant.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackTest extends AppTestCase {

    @Test
    public void feedbackIsStoredWithThePhoneNumber() throws Exception {
        signIn();
        Activity feedBack = open("feed_back_activity");

        feedBack.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("希望增加夜间模式");
        // The counter shows the typed length over the limit: the eight characters typed give
        // 8/200.
        assertEquals("8/200", ((TextView) feedBack.findViewById(R.id.feed_back_count)).getText().toString());
        ((EditText) feedBack.findViewById(R.id.feed_back_mobile)).setText("13800000001");
        feedBack.findViewById(R.id.feed_back_submit).performClick();
        // The screen finishes after a successful answer, so waiting for that puts the toast and
        // store checks after the request has completed.
        waitUntil(feedBack::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject feedback = stored("merchantFeedbacks", "content", "希望增加夜间模式");
        assertEquals("13800000001", feedback.getString("mobile"));
        assertEquals(1, feedback.getIntValue("merchantId"));
    }
}

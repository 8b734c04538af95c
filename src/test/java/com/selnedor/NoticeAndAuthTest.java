package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.auth.dialog.AuthDialogActivity;
import com.xd.xxshsj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.text.codec.TextDecoding;
import app.util.PrefsStore;

// The notice banner shows the notice it is started with and closes when tapped; the auth dialog closes on its button.
@RunWith(RobolectricTestRunner.class)
public class NoticeAndAuthTest {

    @Test
    public void noticeShowsTextAndClosesOnTap() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class);
        // the notice, under the extra's (hidden) name as the activity reads it
        intent.putExtra(TextDecoding.decode(new byte[]{}, 7), "Maintenance at 02:00");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("Maintenance at 02:00", ((TextView) notice.findViewById(R.id.ex1)).getText().toString());

        notice.findViewById(R.id.tnp).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void authDialogClosesOnItsButton() {
        AuthDialogActivity auth = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        auth.findViewById(R.id.fn1).performClick();
        assertTrue(auth.isFinishing());
    }
}

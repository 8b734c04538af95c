package app.startup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.config.remote.AppConfig;
import app.di.AppContextHelper;
import app.sdk.unity.GameActivity;

import com.xd.xxshsj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// A start-up notice shows over the game's screen with its title and text; a notice that goes on (page size 2) closes
// on its button (one with page size 1 exits the game instead). The game's notice call hands the config's notices to
// NoticeDialogManager when notices are on.
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void aNoticeShowsItsTextAndItsButtonMovesOn() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHelper.getInstance().setCurrentActivity(game); // as the lifecycle callbacks do
        SessionInfo notice = new SessionInfo();
        notice.setName("Server maintenance");
        notice.setUrl("Tonight from 02:00 to 04:00");
        notice.setPageSize(2);

        NoticeDialogManager.getInstance().showNotice(notice, "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Server maintenance", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("Tonight from 02:00 to 04:00", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());

        dialog.findViewById(R.id.login_notice_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    // The highest level in the list has no notice of its own (two notices under one key): nothing is shown for it.
    @Test
    public void aLevelWithoutANoticeShowsNothing() {
        NoticeDialogManager manager = new NoticeDialogManager();
        SessionInfo notice = new SessionInfo();
        notice.setTitle("a");
        notice.setLevel(3);
        manager.itemsById.put("a", notice);
        manager.sortedTypes = new Integer[]{5, 3};
        manager.parsed = true;

        manager.showNextNotice("{}");
        assertNull(manager.currentItem);
    }

    @Test
    public void theGamesNoticeCallReadsTheConfigsNoticesWhenTheyAreOn() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NoticeDialogManager.sharedInstance = null;
        AppConfig.getInstance().setNoticeEnabled(false);
        game.getGameNoticeConfig();
        assertFalse(NoticeDialogManager.getInstance().parsed);

        AppConfig.getInstance().setNoticeEnabled(true);
        try {
            game.getLoginNoticeConfig();
            assertTrue(NoticeDialogManager.getInstance().parsed);
        } finally {
            AppConfig.getInstance().setNoticeEnabled(false);
        }
    }
}

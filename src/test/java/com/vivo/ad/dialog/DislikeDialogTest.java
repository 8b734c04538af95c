package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void anAdWithoutReasonsOrAlreadyDislikedOpensNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel();
        ad.setExtraList(new ArrayList<AdItem>());
        new DislikeDialog.Builder(activity).setAdData(ad).setSource("pos").show();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        ArrayList<AdItem> reasons = new ArrayList<>();
        reasons.add(new AdItem());
        ad.setExtraList(reasons);
        ad.getMetaInfo().setDisliked(true);
        new DislikeDialog.Builder(activity).setAdData(ad).setSource("pos").show();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

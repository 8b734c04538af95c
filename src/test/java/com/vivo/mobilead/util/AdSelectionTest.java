package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdSelectResult;
import com.vivo.mobilead.parser.BaseParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Mediation: which network's ad is used (util.AdSelector), and which networks a position asks (AdModelSelector). */
@RunWith(RobolectricTestRunner.class)
public class AdSelectionTest {

    private static AdItem2 entry(int mediatorId, int level, float weight) {
        AdItem2 item = new AdItem2();
        item.mediatorId = mediatorId;
        item.level = level;
        item.weight = weight;
        return item;
    }

    /** Runs a selection over three networks with the given answers; returns what the callback was told. */
    private static Object[] select(AdResponse... responses) {
        HashMap<Integer, AdItem2> entries = new HashMap<>();
        entries.put(1, entry(1, 2, 1f));
        entries.put(2, entry(2, 1, 1f));
        entries.put(3, entry(3, 3, 1f));
        return select(entries, responses);
    }

    private static Object[] select(HashMap<Integer, AdItem2> entries, AdResponse... responses) {
        HashMap<Integer, Object> adapters = new HashMap<>();
        for (Integer id : entries.keySet()) {
            adapters.put(id, new Object());
        }
        final Object[] told = new Object[3];
        AdSelector<Object> selector = new AdSelector<>(entries, adapters, "tag", "slot");
        selector.setCallback(new AdSelector.Callback2() {
            @Override
            public void onError(int code, String msg) {
                told[0] = code;
            }

            @Override
            public void onSuccess(AdSelectResult result) {
                told[1] = result;
            }

            @Override
            public void onSelected(Integer mediatorId) {
                told[2] = mediatorId;
            }
        });
        for (AdResponse r : responses) {
            selector.onAdLoaded(r);
        }
        return told;
    }

    @Test
    public void lowestLevelAmongLoadedWins() {
        Object[] told = select(new AdResponse().setChannelId(1).setSuccess(true).setAd("own"),
                new AdResponse().setChannelId(2).setSuccess(true).setAd("second"),
                new AdResponse().setChannelId(3).setSuccess(true));
        assertEquals(2, told[2]);
        assertEquals("second", ((AdSelectResult) told[1]).ad);
        assertEquals(2, ((AdSelectResult) told[1]).weightedChannel);
    }

    @Test
    public void primaryNetworksOrderComesFirst() {
        Object[] told = select(new AdResponse().setChannelId(1).setSuccess(true).setMediators(new int[]{3, 2}),
                new AdResponse().setChannelId(2).setSuccess(true),
                new AdResponse().setChannelId(3).setSuccess(true).setAd("third"));
        assertEquals(3, told[2]);
        assertEquals("third", ((AdSelectResult) told[1]).ad);
    }

    @Test
    public void loadedNetworksOfTheLowestLevelWithNoWeightStillGiveAnAd() {
        HashMap<Integer, AdItem2> entries = new HashMap<>();
        entries.put(1, entry(1, 1, 0f));
        entries.put(2, entry(2, 1, 0f));
        Object[] told = select(entries, new AdResponse().setChannelId(1).setSuccess(true).setAd("own"),
                new AdResponse().setChannelId(2).setSuccess(true).setAd("second"));
        assertEquals(1, told[2]);
        assertEquals("own", ((AdSelectResult) told[1]).ad);
    }

    @Test
    public void noneLoadedTellsTheError() {
        Object[] told = select(new AdResponse().setChannelId(1).setCode(40218).setErrorMsg("none"),
                new AdResponse().setChannelId(2).setCode(402130).setErrorMsg("none"),
                new AdResponse().setChannelId(3).setCode(402114).setErrorMsg("none"));
        assertEquals(402114, told[0]);
        assertEquals(-1, ((AdSelectResult) told[1]).mediatorId);
        assertEquals("40218402130402114", ((AdSelectResult) told[1]).codes);
    }

    @Test
    public void positionAsksOnlyTheNetworksItsConfigLetsTakePart() throws Exception {
        AdManager.getInstance().parseRequestModel(new JSONObject("{\"positions\":{\"p1\":["
                + "{\"id\":1,\"level\":1,\"weight\":1,\"probability\":1},"
                + "{\"id\":2,\"level\":1,\"weight\":1,\"probability\":0},"
                + "{\"id\":3,\"level\":2,\"weight\":0,\"probability\":1}]}}"));
        HashMap<Integer, AdItem2> asked = AdModelSelector.selectAdModels("p1");
        assertEquals(1, asked.size());
        assertTrue(asked.containsKey(1));

        HashMap<Integer, AdItem2> unknown = AdModelSelector.selectAdModels("other");
        assertEquals(1, unknown.size());
        assertTrue(unknown.containsKey(BaseParser.AdChannel.DEFAULT));
    }
}

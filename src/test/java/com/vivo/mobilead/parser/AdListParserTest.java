package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad list response: a refusal becomes the request's error with the server's code, and the exit-float
 * refusal switches the exit float off. (The response's field names are hidden strings, which come out
 * empty: the test's JSON uses the empty name.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdListParserTest {

    private static RequestException refusal(BaseParser parser, JSONObject body) throws Exception {
        try {
            parser.parse(body);
        } catch (RequestException e) {
            return e;
        }
        fail("a refusal must fail the request");
        return null;
    }

    @Test
    public void refusedListFailsTheRequestWithTheServersCode() throws Exception {
        assertEquals(402123, refusal(new AdListParser(2, -1), null).getErrorCode());
        assertEquals(40218, refusal(new AdListParser(2, -1), new JSONObject().put("", 40218)).getErrorCode());
        assertEquals(true, ExitFloatManager.getInstance().isEnabled());

        assertEquals(20240401, refusal(new AdListParser(5, 43), new JSONObject().put("", 20240401)).getErrorCode());
        assertFalse(ExitFloatManager.getInstance().isEnabled());
    }
}

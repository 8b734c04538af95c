package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

// The pay order's signature: VivoPayChannel signs its order with ParamSigner.sign(params, the game's sign secret).
public class ParamSignerTest {

    @Test
    public void emptyParamsAreLeftOutWhileTheSecretAndEveryValueCount() {
        Map<String, String> order = new HashMap<>();
        order.put("appId", "1001");
        order.put("amount", "600");
        String signature = ParamSigner.sign(order, "secret");

        Map<String, String> withEmpty = new HashMap<>(order);
        withEmpty.put("note", "");
        withEmpty.put("ext", null);
        assertEquals(signature, ParamSigner.sign(withEmpty, "secret"));

        assertNotEquals(signature, ParamSigner.sign(order, "other secret"));
        order.put("amount", "601");
        assertNotEquals(signature, ParamSigner.sign(order, "secret"));
    }
}

package sdk.core.callback;

import java.util.HashMap;

/** What a social agent hands back (login, user info, share): its result fields. */
public class FeeInfo {
    private HashMap<String, String> result;

    public HashMap<String, String> getResult() {
        return result;
    }

    public void setResult(HashMap<String, String> result) {
        this.result = result;
    }
}

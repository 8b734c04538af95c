/*
 * Shared ad contract: validity check, integer type, parameter map and error-code callback.
 */
package ads.sdk.ui;

import java.util.Map;

public interface AdInfo extends ErrorListener {
    boolean isValid();
    int getType();
    Map<String, Object> getParams();
}

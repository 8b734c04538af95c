/*
 * Empty superclass of AdLoader that adds no state or behavior.
 */
package app.ad.load;

public class BaseLoader {
    public BaseLoader() { }
}

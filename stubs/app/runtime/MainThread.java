// Stand-in for a status class of the GDT-like ad network SDK (renamed in the tree, no jar): it tells the
// name of the system the network SDK was integrated for. That SDK is not in the app, so there is none.
package app.runtime;

public class MainThread {

    public static String getSystemName() {
        return null;
    }
}

// Stand-in for the other ad network's protected runtime (code run by its native engine, outside the tree):
// it runs nothing, so each call gives no result.
package yaq;

public class gdtadv {
    public static Object getobjresult(int method, int flags, Object... args) {
        return null;
    }

    public static void getVresult(int method, int flags, Object... args) {
    }
}

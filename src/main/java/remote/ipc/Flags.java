/*
 * Two static boolean switches, both false until some code assigns them.
 */
package remote.ipc;

public class Flags {
    public static boolean enabled;

    public static boolean debug;
}

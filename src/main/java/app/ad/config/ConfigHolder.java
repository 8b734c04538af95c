/*
 * Holds one process-wide mutable string that stays null until some code assigns it.
 */
package app.ad.config;

public class ConfigHolder {
    public static String value = null;
}

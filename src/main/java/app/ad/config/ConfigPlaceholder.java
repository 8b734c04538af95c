/*
 * Declares no members; AdLoader.loadAd accepts an instance as a parameter.
 */
package app.ad.config;

public class ConfigPlaceholder {
}

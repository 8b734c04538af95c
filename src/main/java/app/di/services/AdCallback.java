package app.di.services;

/** Callback handed to the ad pacing service with registerAd. */
public interface AdCallback {
}

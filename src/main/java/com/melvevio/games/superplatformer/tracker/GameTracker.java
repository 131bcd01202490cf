package com.melvevio.games.superplatformer.tracker;

/**
 * What the game tells its host: the screen it shows and the moments of play. The Android host
 * shows or hides its ads on these ids.
 */
public interface GameTracker {
    void trackScreen(int id);

    void trackEvent(int id);
}

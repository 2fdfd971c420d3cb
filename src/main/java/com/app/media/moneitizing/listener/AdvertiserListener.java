package com.app.media.moneitizing.listener;

/**
 * Implemented by an activity that shows interstitials: called when a shown advert is closed.
 */
public interface AdvertiserListener {
    void onAddCloseListener();
}

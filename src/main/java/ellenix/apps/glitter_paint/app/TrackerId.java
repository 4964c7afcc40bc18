/*
 * Keys for App.getTracker; each constant's name() becomes the name of its tracker.
 */
package ellenix.apps.glitter_paint.app;

/**
 * The analytics trackers that App keeps, one each.
 */
public enum TrackerId {
    GLOBAL_TRACKER,
    APP_TRACKER
}

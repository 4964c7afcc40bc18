/*
 * Immutable width and height pair for a stamp image, in pixels.
 */
package ellenix.apps.glitter_paint;

final class StampSize {
    public final float width;
    public final float height;
    
    public StampSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}

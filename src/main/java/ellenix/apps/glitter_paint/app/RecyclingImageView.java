/*
 * ImageView subclass that adds nothing: both constructors pass straight to ImageView, and layout
 * inflation uses the two-argument one.
 */
package ellenix.apps.glitter_paint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that the app's buttons and tubes are made of.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

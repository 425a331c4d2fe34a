/*
 * Stand-in for eu.janmuller.android.simplecropimage.CropImage (simple-crop-image-lib), which no
 * registry serves. In the library it is the cropping Activity; the app only builds an Intent for
 * it with these extra names (it never starts it), so here it is the Activity class with those
 * names and nothing more.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";
}

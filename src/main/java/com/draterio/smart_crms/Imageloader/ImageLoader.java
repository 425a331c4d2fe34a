package com.draterio.smart_crms.Imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Fetches a person's picture as a Drawable, e.g. for a map marker. Blocks: call it off the main
 * thread. A picture is cached under the person's login and the picture's timestamp, so a new
 * picture of the same person is fetched again.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** null when the picture can't be fetched. */
    public Drawable DisplayImage(String url, String login, String timestamp) {
        try {
            Bitmap bitmap = Picasso.with(context).load(url).stableKey(login + "_" + timestamp).get();
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }
}

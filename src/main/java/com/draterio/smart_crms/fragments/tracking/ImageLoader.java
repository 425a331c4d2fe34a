package com.draterio.smart_crms.fragments.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.draterio.smart_crms.R;
import com.squareup.picasso.Picasso;

/**
 * Loads pictures from URLs into ImageViews in the background, with a memory and disk cache
 * (Picasso). The placeholder profile picture shows until the picture arrives, and stays when it
 * can't be loaded or the URL is empty.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void DisplayImage(String url, ImageView imageView) {
        Picasso.with(context)
                .load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .noFade()
                .into(imageView);
    }
}

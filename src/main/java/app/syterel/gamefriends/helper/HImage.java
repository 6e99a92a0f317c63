/*
 * Loads a remote image into an `ImageView` with Glide and makes the view visible.
 */
package app.syterel.gamefriends.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HImage {
    private static HImage instance;

    public static HImage getInstance() {
        if (instance == null)
            instance = new HImage();
        return instance;
    }

    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        // An empty URL leaves the view and its visibility unchanged. A null URL would throw here,
        // outside the try.
        if (imageUrl.equals(""))
            return;
        try {
            // Skipping the memory cache makes each call reload the image rather than reuse an
            // in-memory copy. If this call throws, the view is not made visible.
            Glide.with(context).load(imageUrl).fitCenter().skipMemoryCache(true).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): the image URL or path, kept, not loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}

// Stand-in for the Smaato SDK (com.smaato.sdk): loads images.
package com.smaato.sdk.res;

import android.graphics.Bitmap;
import android.net.Uri;

import com.smaato.sdk.flow.Flow;

public interface ImageLoader {
    Flow<Bitmap> load(Uri uri);
}

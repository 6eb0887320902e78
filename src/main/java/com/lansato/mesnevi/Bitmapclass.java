package com.lansato.mesnevi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawables sampled down by a power of two, so that a large image is not held at full
 * size when the view it fills is smaller.
 */
public class Bitmapclass {

	private static Bitmapclass bitmapclass;

	public static Bitmapclass getInstance() {
		if (bitmapclass == null) {
			bitmapclass = new Bitmapclass();
		}
		return bitmapclass;
	}

	public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// The largest power of two that keeps both sides at least as large as asked.
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}

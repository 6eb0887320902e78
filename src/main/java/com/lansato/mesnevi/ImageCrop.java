/*
 * Decodes an image resource and trims or masks it into a new Bitmap or BitmapDrawable. The two
 * padding methods cut fixed margins off each edge. cropBitmap1 copies the image onto a canvas of a
 * given size and clears a rectangle in it.
 */
package com.lansato.mesnevi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageCrop {
	public Bitmap cropImageWithPaddingBitmap(Context context, int drawable, int left, int top, int right, int bottom)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
		// Margins are subtracted from both sizes. For a 100×80 image with left 10, right 5, top 4
		// and bottom 6, the region starts at (10,4) and is 85×70. Margins that leave no width or
		// height make createBitmap throw IllegalArgumentException.
		return Bitmap.createBitmap(bitmap, left, top, bitmap.getWidth()-(right+left) , bitmap.getHeight()-(bottom+top));
	}
	public Drawable cropImageWithPaddingDrawable(Context context, int drawable, int left, int top, int right, int bottom)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
		bitmap = Bitmap.createBitmap(bitmap, left, top, bitmap.getWidth()-(right+left) , bitmap.getHeight()-(bottom+top));
		return new BitmapDrawable(context.getResources(),bitmap);
	}
	public Drawable cropBitmap1(Context context, int drawable, int left, int top, int right, int bottom, int width, int height)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
		Bitmap bitmapNew = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
        Canvas canvas = new Canvas(bitmapNew);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Here left, top, right and bottom are canvas coordinates, not margins. The CLEAR mode
		// makes that rectangle fully transparent. The image is drawn at the origin and clipped to
		// width×height.
		canvas.drawRect(left, top, right, bottom, paint);
		return new BitmapDrawable(context.getResources(),bitmapNew);
	}
}

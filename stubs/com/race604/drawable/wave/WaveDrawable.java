// Stand-in for the wave drawable: the image drawn faint, and opaque below a moving
// sine-wave fill line whose height is getLevel() / 10000 of the bounds.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WaveDrawable extends Drawable {
    private static final int FAINT_ALPHA = 60;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path wave = new Path();
    private int alpha = 255;
    private int speed;
    private int amplitude;
    private int wavelength = 1;
    private float phase;

    public WaveDrawable(Context context, int imageRes) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
    }

    /** Phase speed, in px per frame. */
    public void setWaveSpeed(int speed) {
        this.speed = speed;
        invalidateSelf();
    }

    /** Wave amplitude, in px. */
    public void setWaveAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidateSelf();
    }

    /** Wavelength, in px. */
    public void setWaveLength(int wavelength) {
        this.wavelength = wavelength;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setAlpha(alpha * FAINT_ALPHA / 255);
        canvas.drawBitmap(bitmap, null, bounds, paint);
        if (getLevel() > 0) {
            float fillTop = bounds.bottom - bounds.height() * getLevel() / 10000f;
            float length = Math.max(1, wavelength);
            wave.reset();
            wave.moveTo(bounds.left, bounds.bottom);
            for (int x = bounds.left; x <= bounds.right; x++) {
                double angle = 2 * Math.PI * (x - bounds.left + phase) / length;
                wave.lineTo(x, fillTop + amplitude * (float) Math.sin(angle));
            }
            wave.lineTo(bounds.right, bounds.bottom);
            wave.close();
            canvas.save();
            canvas.clipPath(wave);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, null, bounds, paint);
            canvas.restore();
        }
        if (speed != 0) {
            phase = (phase + speed) % Math.max(1, wavelength);
            invalidateSelf();
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

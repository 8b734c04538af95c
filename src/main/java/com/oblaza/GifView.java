/*
 * Plays a `Movie` animation scaled to its measured size and centred in the view. `onMeasure`
 * derives the per-axis scale and scaled size from the measure spec. `onLayout` turns that size
 * into centring offsets. `onDraw` picks the frame from elapsed uptime and redraws continuously
 * while `playing` is set. Callers assign the public `movie`, `paint` and `playing` fields; `paint`
 * must be non-null before a movie is drawn.
 */
package com.oblaza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    public boolean playing;
    public Movie movie;
    /**
     * Zero means the animation has not started; the first playing draw records the current uptime
     * here.
     */
    public long movieStartTime;
    public Paint paint;

    public float movieScaleX;
    public float movieScaleY;
    /**
     * Holds the scaled size computed in `onMeasure`, not the movie's native size.
     */
    public int movieWidth;
    public int movieHeight;
    public float offsetX;
    public float offsetY;

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While not playing, nothing is drawn and no redraw is scheduled, so the animation stops.
        if (playing) {
            long now = SystemClock.uptimeMillis();

            if (movieStartTime == 0L) {
                movieStartTime = now;
            }

            if (movie != null) {

                paint.setAntiAlias(true);
                int duration = movie.duration();

                // Substitutes one second so the modulo below never divides by zero.
                if (duration == 0) {
                    duration = 1000;
                }

                // The frame time loops; for example, a 1200 ms movie 2500 ms after start shows the
                // frame at 100 ms.
                int relTime = (int) ((now - movieStartTime) % duration);
                movie.setTime(relTime);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    // Before Lollipop, this overload needs explicit save flags.
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }

                canvas.scale(movieScaleX, movieScaleY);
                // The offsets are divided by the scale because the canvas is already scaled; for
                // example, offsetX 50 at scale 2 becomes 25, which lands 50 pixels in on screen.
                movie.draw(canvas, offsetX / movieScaleX, offsetY / movieScaleY);
                canvas.restore();
                // Requests the next frame at once, so drawing repeats for as long as `playing` is
                // true and a movie is set.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres using the scaled size from `onMeasure`; for example, a width of 500 with a
        // scaled movie width of 300 gives an offset of 100.
        offsetX = (float) (getWidth() - movieWidth) / 2.0F;
        offsetY = (float) (getHeight() - movieHeight) / 2.0F;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            // An unspecified dimension keeps a scale of 1
            int maximumWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : movieWidth;
            // Each axis scales independently, so aspect ratio is not kept; for example, an exact
            // width of 600 for a 200-wide movie gives a scale of 3.0.
            float scaleW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 1.0F : (float) maximumWidth / (float) movieWidth;
            int maximumHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(heightMeasureSpec) : movieHeight;
            float scaleH = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 1.0F : (float) maximumHeight / (float) movieHeight;
            movieScaleX = scaleW;
            movieScaleY = scaleH;
            // The cast truncates, so the stored size can be up to one pixel under the exact
            // product.
            width = (int) ((float) movieWidth * scaleW);
            this.movieWidth = width;
            height = (int) ((float) movieHeight * scaleH);
            this.movieHeight = height;
        } else {
            // With no movie, the view falls back to the minimum size from its background or
            // `minWidth` and `minHeight`.
            width = getSuggestedMinimumWidth();
            height = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(width, height);
    }
}

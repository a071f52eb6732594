/*
 * The splash picture: a plain image, or a GIF drawn frame by frame from a Movie.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that draws normally until a Movie is set. From then on it draws the Movie itself,
 * stretched to the view's size and looped by elapsed time. onDraw fixes the start time on its
 * first frame and invalidates again each time, so the frames keep advancing.
 */
class SplashImageView extends ImageView {
    private Movie movie;
    private long movieStart;

    SplashImageView(Context context) {
        super(context);
    }

    void setMovie(Movie movie) {
        this.movie = movie;
        // Zero means "not started", so the next onDraw takes its own time as frame zero.
        this.movieStart = 0;
        invalidate();
    }

    void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            // If decoding yields null, onDraw falls back to the normal image drawing.
            setMovie(Movie.decodeStream(in));
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) movieStart = now;
        // A zero duration falls back to 1000 ms, so the modulo below never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // The position loops within the duration: 2500 ms after the start of a 1000 ms movie, time
        // 500 is drawn.
        movie.setTime((int) ((now - movieStart) % duration));
        // Each axis is scaled on its own, so the aspect is not kept: a 100x50 movie in a 300x300
        // view scales by 3 and 6.
        float sx = movie.width() > 0 ? getWidth() / (float) movie.width() : 1f;
        float sy = movie.height() > 0 ? getHeight() / (float) movie.height() : 1f;
        canvas.save();
        canvas.scale(sx, sy);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame at once, which keeps the animation running while a movie is set.
        invalidate();
    }
}

// Stand-in for BubbleImageView of the bubble view library (com.github.library.bubbleview), which no
// registry here serves: an ImageView (Glide loads into it) whose picture is clipped to a rounded
// bubble.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BubbleImageView extends ImageView {
    private final Path bubble = new Path();
    private final RectF bounds = new RectF();

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12 * getResources().getDisplayMetrics().density;
        bubble.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        bubble.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(bubble);
        super.onDraw(canvas);
    }
}

// Stand-in for BubbleTextView of the bubble view library (com.github.library.bubbleview), which no
// registry here serves: a TextView drawn over a plain rounded bubble.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(230, 230, 230));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12 * getResources().getDisplayMetrics().density;
        bubble.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bubble, radius, radius, paint);
        super.onDraw(canvas);
    }
}

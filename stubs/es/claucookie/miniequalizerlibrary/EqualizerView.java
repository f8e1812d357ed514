package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the equalizer view library, which no registry serves: a few bars that move while
 * animating and rest when stopped. Only the members that the app calls.
 */
public class EqualizerView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint();
    private boolean animating;
    private int frame;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(198, 40, 40));
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (2f * BARS - 1);
        for (int i = 0; i < BARS; i++) {
            // Resting bars are a third high; animated ones step through heights.
            float share = animating ? 0.25f + 0.75f * ((frame + 2 * i) % 4) / 3f : 1 / 3f;
            canvas.drawRect(2 * i * width, getHeight() * (1 - share), (2 * i + 1) * width, getHeight(), paint);
        }
        if (animating) {
            frame++;
            postInvalidateDelayed(150);
        }
    }
}

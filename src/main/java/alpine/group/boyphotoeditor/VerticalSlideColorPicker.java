/*
 * Paints an evenly spaced eight-stop gradient bar with an outlined marker and turns touch heights
 * into colours. onSizeChanged sizes the gradient to the view's height, and onDraw paints the bar
 * and then the marker. onTouchEvent clamps the touch to the bar, moves the marker and reports
 * colorAt for the marker's fraction of the height. colorAt reproduces the gradient's
 * interpolation, so the reported colour matches the colour under the marker.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical colour slider: white at the top, through the hues, to black at the bottom. Touching
 * or dragging it picks the colour at that height and reports it to the OnColorChangeListener.
 */
public class VerticalSlideColorPicker extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint barPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener onColorChangeListener;
    /**
     * Marker position in view pixels, kept within 0 to the height. It starts at 0, the white end.
     */
    private float markerY;

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built for height h, so the bar paint has no shader until the first size
        // change. Passing null positions spaces the eight stops evenly.
        barPaint.setShader(new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // The marker is an 8 px tall outline centred on markerY. At either end of the bar, half of
        // it falls outside the view.
        canvas.drawRect(0, markerY - 4, getWidth(), markerY + 4, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // UP, CANCEL and other actions are still consumed, but they don't move the marker or
        // report a colour, so the last reported colour remains the pick.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        markerY = Math.max(0, Math.min(getHeight(), event.getY()));
        invalidate();
        // A height of 0 would divide by zero below, so no colour is reported before the view has a
        // size.
        if (onColorChangeListener != null && getHeight() > 0) {
            onColorChangeListener.onColorChanged(colorAt(markerY / getHeight()));
        }
        return true;
    }

    /**
     * The colour at fraction (0 top, 1 bottom) of the bar, blended between the two nearest stops
     * as the gradient draws it.
     */
    static int colorAt(float fraction) {
        float position = fraction * (COLORS.length - 1);
        // A fraction of 1 gives a position of 7, past the last pair of stops. Capping the index at
        // 6 leaves t at 1, so the result is exactly black. A fraction of 0.5 gives position 3.5,
        // halfway between green and cyan, which returns rgb(0, 255, 128).
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }
}

/*
 * Draws one bitmap sticker through its own Matrix and lets the user drag, rotate, resize, flip and
 * raise it. setBitmap, or setImageResource which calls it, must run first: it stores the bitmap,
 * resets the matrix to 0.4 scale, and derives scale limits and handle icons. onDraw maps the
 * bitmap corners through the matrix, draws the image and re-centres four handle rects on those
 * corners. onTouchEvent hit-tests those rects on the first touch to pick a mode flag, ACTION_MOVE
 * applies that mode to the matrix, and the listener hears about deletes, raises and every handled
 * event.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StickerView extends ImageView {

    /**
     * Pivot for rotation and scaling, set by updateMidpoint when a resize drag or pinch starts.
     */
    private PointF center = new PointF();
    /**
     * Handle hit areas in view pixels, rewritten on every onDraw, so touches are tested against
     * the positions of the last frame.
     */
    private Rect resizeRect;
    private Rect deleteRect;
    private Rect flipRect;
    private Rect topRect;

    private boolean isRotating = false;
    private boolean isDragging = false;
    private boolean isScaling = false;
    private float startAngle;
    private float lastX;
    private float lastY;
    /**
     * Distance from center to the finger at the last accepted resize step; the next step scales by
     * the ratio of new to old.
     */
    private float lastDistance;
    /**
     * Half the untransformed bitmap diagonal, the reference length for judging scale in rotate
     * mode; a 300 by 400 bitmap gives 250.
     */
    private double halfDiagonal;
    /**
     * Finger gap when the pinch began.
     */
    private float initialDistance;
    private Bitmap bitmap;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    private Bitmap flipIcon;
    private Bitmap topIcon;
    private Paint borderPaint;
    private int deleteIconHeight;
    private int deleteIconWidth;
    private int resizeIconHeight;
    private int resizeIconWidth;
    private int flipIconWidth;
    private int flipIconHeight;
    private int topIconWidth;
    private int topIconHeight;
    /**
     * Two fingers closer than this many pixels do not start or drive a pinch.
     */
    private final float PINCH_THRESHOLD = 20.0f;
    /**
     * Damps pinch scaling: fingers moved from 200 to 300 pixels apart give 1 + 0.5 × 0.09 = 1.045
     * for that move event.
     */
    private final float SCALE_FACTOR = 0.09f;

    private Matrix matrix = new Matrix();

    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics dm;
    private OperationListener operationListener;
    /**
     * Defaults only; loadIconsAndScale replaces both from the bitmap size.
     */
    private float minScale = 0.5f, maxScale = 1.2f;
    private boolean isInEdit = true;
    /**
     * Untransformed bitmap width, the denominator for the current scale during a pinch.
     */
    private float baseWidth = 0f;
    private boolean isFlip = false;
    private final long createdAt = 0;
    public StickerView(Context context) {
        super(context);
        init();
    }

    /**
     * Caches the screen size, whose width sets the scale limits in loadIconsAndScale.
     */
    private void init() {
        deleteRect = new Rect();
        resizeRect = new Rect();
        flipRect = new Rect();
        topRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Maps corners (0,0) and (w,h) through the affine entries of the matrix and averages them; the
     * diagonal midpoint is the sticker's centre under any rotation, scale or flip.
     */
    private void computeCenter(PointF centerPointf) {
        float[] vals = new float[9];
        matrix.getValues(vals);
        float ltx = vals[0] * 0 + vals[1] * 0 + vals[2];
        float lty = vals[3] * 0 + vals[4] * 0 + vals[5];
        float rbx = vals[0] * bitmap.getWidth() + vals[1] * bitmap.getHeight() + vals[2];
        float rby = vals[3] * bitmap.getWidth() + vals[4] * bitmap.getHeight() + vals[5];
        centerPointf.set((ltx + rbx) / 2, (lty + rby) / 2);
    }

    /**
     * Corners are listed top-left, top-right, bottom-right, bottom-left so neighbours in the
     * arrays share an edge, as isPointInQuad expects; only the first pointer is tested.
     */
    private boolean inBitmap(MotionEvent event) {
        float[] vals = new float[9];
        matrix.getValues(vals);
        float ltx = vals[0] * 0 + vals[1] * 0 + vals[2];
        float lty = vals[3] * 0 + vals[4] * 0 + vals[5];
        float rtx = vals[0] * bitmap.getWidth() + vals[1] * 0 + vals[2];
        float rty = vals[3] * bitmap.getWidth() + vals[4] * 0 + vals[5];
        float lbx = vals[0] * 0 + vals[1] * bitmap.getHeight() + vals[2];
        float lby = vals[3] * 0 + vals[4] * bitmap.getHeight() + vals[5];
        float rbx = vals[0] * bitmap.getWidth() + vals[1] * bitmap.getHeight() + vals[2];
        float rby = vals[3] * bitmap.getWidth() + vals[4] * bitmap.getHeight() + vals[5];
        float[] xpts = new float[]{ltx, rtx, rbx, lbx};
        float[] ypts = new float[]{lty, rty, rby, lby};
        return isPointInQuad(xpts, ypts, event.getX(0), event.getY(0));
    }

    private boolean inRect(MotionEvent e, Rect r) {
        int left = r.left;
        int right = r.right;
        int top = r.top;
        int bottom = r.bottom;
        return e.getX(0) >= left && e.getX(0) <= right && e.getY(0) >= top && e.getY(0) <= bottom;
    }

    // The point is inside when the four triangles it forms with the edges add up to the quad's area (Heron's formula).
    private boolean isPointInQuad(float[] xpts, float[] ypts, float x, float y) {
        double a = Math.hypot(xpts[0] - xpts[1], ypts[0] - ypts[1]);
        double b = Math.hypot(xpts[1] - xpts[2], ypts[1] - ypts[2]);
        double c = Math.hypot(xpts[3] - xpts[2], ypts[3] - ypts[2]);
        double d = Math.hypot(xpts[0] - xpts[3], ypts[0] - ypts[3]);
        double x1 = Math.hypot(x - xpts[0], y - ypts[0]);
        double x2 = Math.hypot(x - xpts[1], y - ypts[1]);
        double x3 = Math.hypot(x - xpts[2], y - ypts[2]);
        double x4 = Math.hypot(x - xpts[3], y - ypts[3]);
        double s1 = (a + x1 + x2) / 2;
        double s2 = (b + x2 + x3) / 2;
        double s3 = (c + x3 + x4) / 2;
        double s4 = (d + x4 + x1) / 2;
        // Area is taken as a times b, which holds while adjacent edges stay perpendicular, as
        // under translate, rotate, uniform scale and flip. Example: a 100 by 50 box with the point
        // at its centre gives four triangles of 1250 each, summing to 5000; a point outside makes
        // the sum larger. The tolerance is half a square pixel.
        double rectSquare = a * b;
        double sum1 = Math.sqrt(s1 * (s1 - a) * (s1 - x1) * (s1 - x2));
        double sum2 = Math.sqrt(s2 * (s2 - b) * (s2 - x2) * (s2 - x3));
        double sum3 = Math.sqrt(s3 * (s3 - c) * (s3 - x3) * (s3 - x4));
        double sum4 = Math.sqrt(s4 * (s4 - d) * (s4 - x4) * (s4 - x1));
        double sum = sum1 + sum2 + sum3 + sum4;
        return Math.abs(rectSquare - sum) < 0.5;
    }

    private void updateDiagonal() {
        halfDiagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight())/2;
    }

    /**
     * The resize handle's rect widened by 20 pixels on each side, so it is easier to grab and to
     * stay on while dragging.
     */
    private boolean isInResizeArea(MotionEvent event) {
        int left = resizeRect.left - 20;
        int right = resizeRect.right + 20;
        int top = resizeRect.top - 20;
        int bottom = resizeRect.bottom + 20;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Limits come from the longer side against one eighth and all of the screen width. Example: a
     * 1080-pixel-wide screen and a 600 by 400 bitmap give minScale 135 / 600 = 0.225 and maxScale
     * 1080 / 600 = 1.8; a side under 135 pixels pins minScale to 1, one over 1080 pins maxScale to
     * 1.
     */
    private void loadIconsAndScale() {
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            if (bitmap.getWidth() < screenWidth / 8)
                minScale = 1.0f;
            else
                minScale = ((screenWidth / 8) * 1.0f) / bitmap.getWidth();

            if (bitmap.getWidth() > screenWidth)
                maxScale = 1.0f;
            else
                maxScale = (screenWidth * 1.0f) / bitmap.getWidth();
        } else {
            if (bitmap.getHeight() < screenWidth / 8)
                minScale = 1.0f;
            else
                minScale = ((screenWidth / 8) * 1.0f) / bitmap.getHeight();

            if (bitmap.getHeight() > screenWidth)
                maxScale = 1.0f;
            else
                maxScale = (screenWidth * 1.0f) / bitmap.getHeight();
        }

        topIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        // Handles are drawn at 70% of each icon's decoded size, which also sizes their hit rects.
        deleteIconWidth = (int) (deleteIcon.getWidth() * 0.7f);
        deleteIconHeight = (int) (deleteIcon.getHeight() * 0.7f);
        resizeIconWidth = (int) (resizeIcon.getWidth() * 0.7f);
        resizeIconHeight = (int) (resizeIcon.getHeight() * 0.7f);
        flipIconWidth = (int) (flipIcon.getWidth() * 0.7f);
        flipIconHeight = (int) (flipIcon.getHeight() * 0.7f);
        topIconWidth = (int) (topIcon.getWidth() * 0.7f);
        topIconHeight = (int) (topIcon.getHeight() * 0.7f);
    }

    /**
     * center becomes the midpoint between where the bitmap's top-left corner is drawn and the
     * first finger; when the resize handle at the opposite corner is grabbed this lands near the
     * sticker's centre.
     */
    private void updateMidpoint(MotionEvent event) {
        float[] vals = new float[9];
        matrix.getValues(vals);
        float x0 = vals[0] * 0 + vals[1] * 0 + vals[2];
        float y0 = vals[3] * 0 + vals[4] * 0 + vals[5];
        x0 += event.getX(0);
        y0 += event.getY(0);
        center.set(x0 / 2, y0 / 2);
    }

    /**
     * Angle in degrees, -180 to 180 from atan2, of the first finger as seen from the drawn
     * top-left corner.
     */
    private float getAngle(MotionEvent event) {
        float[] vals = new float[9];
        matrix.getValues(vals);
        float x0 = vals[0] * 0 + vals[1] * 0 + vals[2];
        float y0 = vals[3] * 0 + vals[4] * 0 + vals[5];
        double delta_x = event.getX(0) - x0;
        double delta_y = event.getY(0) - y0;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float getDistance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    /**
     * Returns 0 unless exactly two pointers are down, which callers treat as no pinch.
     */
    private float getPinchDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a bitmap is set.
        if (bitmap == null)
            return;
        float[] vals = new float[9];
        matrix.getValues(vals);
        float xtl = vals[0] * 0 + vals[1] * 0 + vals[2];  // x axis coordinate top-left
        float ytl = vals[3] * 0 + vals[4] * 0 + vals[5];  // y-axis coordinate top-left
        float xtr = vals[0] * bitmap.getWidth() + vals[1] * 0 + vals[2];  // x-axis coordinate top-right
        float ytr = vals[3] * bitmap.getWidth() + vals[4] * 0 + vals[5];  // y-axis coordinate top-right
        float xbl = vals[0] * 0 + vals[1] * bitmap.getHeight() + vals[2];  // x-axis coordinate bottom-left
        float ybl = vals[3] * 0 + vals[4] * bitmap.getHeight() + vals[5];  // y-axis coordinate bottom-left
        float xbr = vals[0] * bitmap.getWidth() + vals[1] * bitmap.getHeight() + vals[2]; // x-axis coordinate bottom-right
        float ybr = vals[3] * bitmap.getWidth() + vals[4] * bitmap.getHeight() + vals[5]; // y-axis coordinate bottom-right
        canvas.save();
        canvas.drawBitmap(bitmap, matrix, null);
        // Each handle rect is centred on its corner; icon sizes are halved in integer arithmetic
        // before the float offset is added.
        deleteRect.left = (int) (xtr - deleteIconWidth / 2);
        deleteRect.right = (int) (xtr + deleteIconWidth / 2);
        deleteRect.top = (int) (ytr - deleteIconHeight / 2);
        deleteRect.bottom = (int) (ytr + deleteIconHeight / 2);

        resizeRect.left = (int) (xbr - resizeIconWidth / 2);
        resizeRect.right = (int) (xbr + resizeIconWidth / 2);
        resizeRect.top = (int) (ybr - resizeIconHeight / 2);
        resizeRect.bottom = (int) (ybr + resizeIconHeight / 2);

        topRect.left = (int) (xtl - topIconWidth / 2);
        topRect.right = (int) (xtl + topIconWidth / 2);
        topRect.top = (int) (ytl - topIconHeight / 2);
        topRect.bottom = (int) (ytl + topIconHeight / 2);

        flipRect.left = (int) (xbl - flipIconWidth / 2);
        flipRect.right = (int) (xbl + flipIconWidth / 2);
        flipRect.top = (int) (ybl - flipIconHeight / 2);
        flipRect.bottom = (int) (ybl + flipIconHeight / 2);
        // Border and handles are drawn only in edit mode, while the hit rects above are refreshed
        // either way.
        if (isInEdit) {
            canvas.drawLine(xtl, ytl, xtr, ytr, borderPaint);
            canvas.drawLine(xtr, ytr, xbr, ybr, borderPaint);
            canvas.drawLine(xbl, ybl, xbr, ybr, borderPaint);
            canvas.drawLine(xbl, ybl, xtl, ytl, borderPaint);
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);
            canvas.drawBitmap(resizeIcon, null, resizeRect, null);
            canvas.drawBitmap(flipIcon, null, flipRect, null);
            canvas.drawBitmap(topIcon, null, topRect, null);
        }
        canvas.restore();
    }

    /**
     * Tests run in a fixed order on the first touch: delete, widened resize area, flip, raise,
     * then the sticker body, so where handles overlap the earlier one wins.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only reports the tap; the view stays until the listener acts.
                if (inRect(event, deleteRect)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                } else if (isInResizeArea(event)) {
                    // One-finger resize mode both rotates and scales about center, from the
                    // starting angle and distance recorded here.
                    isRotating = true;
                    startAngle = getAngle(event);
                    updateMidpoint(event);
                    lastDistance = getDistance(event);
                } else if (inRect(event, flipRect)) {
                    PointF centerPointF = new PointF();
                    computeCenter(centerPointF);
                    // Mirrors horizontally about the sticker's own centre so it flips in place
                    // rather than across the matrix origin.
                    matrix.postScale(-1.0f, 1.0f, centerPointF.x, centerPointF.y);
                    isFlip = !isFlip;
                    invalidate();
                } else if (inRect(event, topRect)) {
                    // Moves this view to the top of its parent's drawing order, then lets the
                    // listener react.
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onStickerBroughtToFront(this);
                    }
                } else if (inBitmap(event)) {
                    isDragging = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                } else {
                    // A first touch outside the sticker and its handles returns false, so Android
                    // routes the rest of that gesture elsewhere and views beneath can take it.
                    handled = false;
                }
                break;

    case MotionEvent.ACTION_MOVE:
        if (isScaling) {
            float distance = getPinchDistance(event);
            float scaleFactor = 1.0f;
            if (distance != 0 && distance >= PINCH_THRESHOLD) {
                // The ratio is against the gap at pinch start, so a held spread keeps scaling on
                // every move event until the fingers return to that gap.
                scaleFactor = 1.0f + ((distance / initialDistance - 1.0f) * SCALE_FACTOR);
            }
            // Estimated scale after this step: the horizontal gap between the left edges of the
            // flip and resize handles, times the factor, over the untransformed width. Example:
            // width 600, gap 240, factor 1.045 gives about 0.418.
            float currentScale = Math.abs(flipRect.left - resizeRect.left) * scaleFactor / baseWidth;
            // Growing is allowed only below maxScale and shrinking only above minScale; otherwise
            // this step scales by 1.
            if ((currentScale > minScale || scaleFactor >= 1.0f) &&
                    (currentScale < maxScale || scaleFactor <= 1.0f)) {
                lastDistance = getDistance(event);
            } else {
                scaleFactor = 1.0f;
            }
            matrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
            invalidate();
        } else if (isRotating) {
            // The finger's change in angle around the drawn top-left corner is doubled and applied
            // about center; startAngle is re-read after the rotation, so the next delta is
            // measured from the new corner position.
            matrix.postRotate(2 * (getAngle(event) - startAngle), center.x, center.y);
            startAngle = getAngle(event);
            // Ratio of the finger's current distance from center to the last accepted one: 250 to
            // 275 pixels gives 1.1.
            float newScaleFactor = getDistance(event) / lastDistance;
            // Distance over halfDiagonal stands in for the current scale, with the same
            // grow-below-max, shrink-above-min rule as the pinch.
            if ((getDistance(event) / halfDiagonal > minScale || newScaleFactor >= 1.0f) &&
                    (getDistance(event) / halfDiagonal < maxScale || newScaleFactor <= 1.0f)) {
                lastDistance = getDistance(event);
            } else {
                // Once out of bounds and outside the widened handle, rotate mode ends for the rest
                // of this gesture.
                if (!isInResizeArea(event)) {
                    isRotating = false;
                }
                newScaleFactor = 1.0f;
            }
            matrix.postScale(newScaleFactor, newScaleFactor, center.x, center.y);
            invalidate();
        } else if (isDragging) {
            float currentX = event.getX(0);
            float currentY = event.getY(0);
            // Translates by the finger's movement since the previous event, then stores the new
            // position as the reference.
            matrix.postTranslate(currentX - lastX, currentY - lastY);
            lastX = currentX;
            lastY = currentY;
            invalidate();
        }
        break;

    // A second finger cancels dragging and rotating; pinch scaling starts only if the two fingers
    // are more than 20 pixels apart, with center taken from the first finger.
    case MotionEvent.ACTION_POINTER_DOWN:
        if (getPinchDistance(event) > PINCH_THRESHOLD) {
            initialDistance = getPinchDistance(event);
            isScaling = true;
            updateMidpoint(event);
        } else {
            isScaling = false;
        }
        isDragging = false;
        isRotating = false;
        break;

    // Lifting the last finger or a cancelled gesture clears every mode.
    case MotionEvent.ACTION_UP:
        isScaling = false;
        isRotating = false;
        isDragging = false;
        break;

    case MotionEvent.ACTION_CANCEL:
        isScaling = false;
        isRotating = false;
        isDragging = false;
        break;
}


        // Every handled event, including each move, is reported, so the listener learns which
        // sticker is active.
        if (handled && operationListener != null) {
            operationListener.onStickerTouched(this);
        }

        return handled;
    }

    /**
     * Routes through setBitmap rather than ImageView, so the view holds no drawable of its own and
     * all drawing happens in onDraw.
     */
    @Override
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bit) {
        // Resetting drops any earlier move, rotation, scale or flip.
        matrix.reset();

        bitmap = bit;

        // The bitmap must be stored before these two calls, which read its size.
        updateDiagonal();

        loadIconsAndScale();

        int tx = bitmap.getWidth();
        int ty = bitmap.getHeight();
        baseWidth = tx;
        // Starts at 40% size about the bitmap's own centre: a 600 by 400 bitmap is drawn 240 by
        // 160 with its top-left at (180, 120).
        matrix.postScale(0.4f, 0.4f, tx / 2, ty / 2);

        invalidate();
    }

    /**
     * Shows or hides the border and handles, then redraws.
     */
    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * onDelete runs when the delete handle is tapped. What deletion means is up to the listener.
     */
    public interface OperationListener {
        void onDelete();
        /**
         * Called after each handled touch, including every move event.
         */
        void onStickerTouched(StickerView view);
        void onStickerBroughtToFront(StickerView view);
    }
}

/*
 * Draws a yellow square crop frame over the image in an ImageView and lets the user drag or resize
 * it with touch. Touch events decide whether a move is inside the frame, then either shift one
 * corner diagonally (near an edge) or move the whole square. Each change is checked against the
 * image's drawn bounds before it is applied. The frame corners, the view center and the last touch
 * point are static, so all instances share them.
 */
package alpine.group.boyphotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CropView extends ImageView {

    Paint paint = new Paint();
    /**
     * Side length in pixels of the square that resetCropRect centers in the view.
     */
    private int cropSize = 300;
    // crop rectangle
    private static Point topLeft;
    /**
     * Static, so constructing another CropView replaces these points through init for every
     * instance.
     */
    private static Point bottomRight;
    private static Point center;

    // touch point
    private static Point touchPoint;

    /**
     * Written only as a side effect of isInsideImage; nothing here reads them back.
     */
    private int drawnWidth, drawnHeight;

    public CropView(Context context) {
        super(context);
        init();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Picks between resizing and moving from where the finger is relative to the frame. The edge
     * test runs first, so a touch within 10 px of an edge resizes rather than moves.
     */
    private void updateCrop(int x, int y) {

        int touchedEdge = getTouchedEdge(x, y);
        if (touchedEdge != 0) {
            int dx, dy;
            switch (touchedEdge) {
                case 1: // left edge
                    // Example: topLeft (390,810) and touch x 380 give dx -10, so topLeft becomes
                    // (380,800).
                    dx = x - CropView.topLeft.x;
                    // Each edge drag shifts the corner by the same amount on both axes, so width
                    // always stays equal to height and the crop remains a square. A corner never
                    // reaches the opposite one, so the square keeps a size above zero.
                    if (isInsideImage(new PointF(CropView.topLeft.x + dx, CropView.topLeft.y + dx)) && CropView.topLeft.x + dx < CropView.bottomRight.x)
                        CropView.topLeft.set(CropView.topLeft.x + dx, CropView.topLeft.y + dx);
                    break;
                case 2: // top edge
                    dy = y - CropView.topLeft.y;
                    if (isInsideImage(new PointF(CropView.topLeft.x + dy, CropView.topLeft.y + dy)) && CropView.topLeft.x + dy < CropView.bottomRight.x)
                        CropView.topLeft.set(CropView.topLeft.x + dy, CropView.topLeft.y + dy);
                    break;
                case 3: // right edge
                    dx = x - CropView.bottomRight.x;
                    if (isInsideImage(new PointF(CropView.bottomRight.x + dx, CropView.bottomRight.y + dx)) && CropView.bottomRight.x + dx > CropView.topLeft.x)
                        CropView.bottomRight.set(CropView.bottomRight.x + dx, CropView.bottomRight.y + dx);
                    break;
                case 4: // bottom edge
                    dy = y - CropView.bottomRight.y;
                    if (isInsideImage(new PointF(CropView.bottomRight.x + dy, CropView.bottomRight.y + dy)) && CropView.bottomRight.x + dy > CropView.topLeft.x)
                        CropView.bottomRight.set(CropView.bottomRight.x + dy, CropView.bottomRight.y + dy);
                    break;
            }
        } else {
            // move crop rectangle
            int dx = x - touchPoint.x;
            int dy = y - touchPoint.y;
            // touchPoint is refreshed after each accepted move event, so dx and dy are per-event
            // deltas. If either corner would leave the image, that event's whole move is dropped.
            if (isInsideImage(new PointF(CropView.topLeft.x + dx, CropView.topLeft.y + dy)) && isInsideImage(new PointF(CropView.bottomRight.x + dx, CropView.bottomRight.y + dy))) {
                CropView.topLeft.set(CropView.topLeft.x + dx, CropView.topLeft.y + dy);
                CropView.bottomRight.set(CropView.bottomRight.x + dx, CropView.bottomRight.y + dy);
            }


        }
    }

    /**
     * Treats the frame as 10 px larger on each side, the same band getTouchedEdge uses, so edges
     * just outside the frame still count as grabbed.
     */
    private static boolean isInsideCrop(float x, float y) {
        return x >= CropView.topLeft.x - 10 && x <= CropView.bottomRight.x + 10 && y >= CropView.topLeft.y - 10 && y <= CropView.bottomRight.y + 10;
    }

    // O(1)
    private boolean isInsideImage(PointF point) {
        // Assumes the image is centered on the view center and scaled by the matrix's x and y
        // scale entries. Example: intrinsic width 1000, scale 0.5 and center x 540 give drawnWidth
        // 500, so x from 290 to 790 passes.
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        drawnWidth = Math.round(getDrawable().getIntrinsicWidth() * values[0]);
        drawnHeight = Math.round(getDrawable().getIntrinsicHeight() * values[4]);
        return point.x >= CropView.center.x - drawnWidth / 2 &&
                point.x <= CropView.center.x + drawnWidth / 2 &&
                point.y >= CropView.center.y - drawnHeight / 2 &&
                point.y <= CropView.center.y + drawnHeight / 2;
    }

    /**
     * Order sets priority: near the top-left corner the left edge wins, and near the bottom-right
     * corner the right edge wins. The x bands ignore y, so callers gate with isInsideCrop first.
     */
    private static int getTouchedEdge(float mX, float mY) {
        if (mX >= CropView.topLeft.x - 10 && mX <= CropView.topLeft.x + 10) {
            return 1; // left edge
        }
        if (mY >= CropView.topLeft.y - 10 && mY <= CropView.topLeft.y + 10) {
            return 2; // top edge
        }
        if (mX >= CropView.bottomRight.x - 10 && mX <= CropView.bottomRight.x + 10) {
            return 3; // right edge
        }
        if (mY >= CropView.bottomRight.y - 10 && mY <= CropView.bottomRight.y + 10) {
            return 4; // bottom edge
        }

        return 0;
    }

    /**
     * All points start at (0,0), and onDraw relies on that to trigger the first reset.
     */
    private void init() {
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        CropView.topLeft = new Point();
        CropView.bottomRight = new Point();
        CropView.center = new Point();
        CropView.touchPoint = new Point();
    }

    /**
     * Example: a 1080×1920 view gives center (540,960), topLeft (390,810) and bottomRight
     * (690,1110).
     */
    public void resetCropRect() {
        CropView.center.set(getWidth() / 2, getHeight() / 2);
        CropView.topLeft.set((getWidth() - cropSize) / 2, (getHeight() - cropSize) / 2);
        CropView.bottomRight.set(topLeft.x + cropSize, topLeft.y + cropSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reset runs at first draw, because the view size is known by then.
        if (topLeft.equals(0, 0)) {
            resetCropRect();
        }
        // Draw crop rectangle
        canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When touch begins, set start point
                CropView.touchPoint.set((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInsideCrop(event.getX(), event.getY())) {
                    updateCrop((int) event.getX(), (int) event.getY());
                    invalidate();
                    CropView.touchPoint.set((int) event.getX(), (int) event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
                CropView.touchPoint = new Point();
                break;

        }
        // Returning true keeps the view receiving the move and up events that follow a down event.
        return true;
    }
}

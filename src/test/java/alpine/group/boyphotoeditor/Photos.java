/*
 * Helpers shared by the tests. They provide a fixed four-colour bitmap, open the editor the way
 * home does (by setting home.sharedBitmap before MainActivity is built), render a view into a
 * bitmap, and build multi-pointer touch events. Rendering checks depend on colourful() always
 * producing the same pixels.
 */
package alpine.group.boyphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import alpine.group.boyphotoeditor.activities.home;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test photos, the editor opened on one as home hands it over, and touches as fingers give them.
 */
final class Photos {
    /**
     * Quadrant i is drawn at column i % 2 and row i / 2, so the order is top-left, top-right,
     * bottom-left, bottom-right.
     */
    static final int[] QUADRANTS = {0xFFC83C28, 0xFF3CA050, 0xFF3050B4, 0xFFDCC846};

    /** A 200x160 opaque picture in four coloured quadrants. */
    static Bitmap colourful() {
        Bitmap photo = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUADRANTS[i]);
            canvas.drawRect(i % 2 * 100, i / 2 * 80, i % 2 * 100 + 100, i / 2 * 80 + 80, paint);
        }
        return photo;
    }

    static MainActivity openEditor() {
        // Set before the activity is built, because MainActivity takes its picture from this field
        // when it starts.
        home.sharedBitmap = colourful();
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread tasks posted during setup, so each test starts from a settled editor.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** What the view draws, as a screenshot takes it. */
    static Bitmap drawn(View view) {
        // The view must have a size first: createBitmap throws for a width or height of 0.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Dispatches one touch event to view, with a pointer at each (x, y) pair; for a second
     * finger coming down, action is ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT.
     */
    static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, so the order of the pairs in xy decides which
            // finger is which from one event to the next.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta state, buttons, device, edge flags, source and flags are all
        // 0, and both precisions are 1.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Down and up at the same point with no move in between, so the view sees a tap.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private Photos() {
    }
}

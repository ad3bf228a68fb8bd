/*
 * Drives CropView with synthetic touch drags and finds its yellow square frame in a rendering, so
 * the tests check what is drawn instead of internal fields. sized() gives every test the same
 * 600x600 view showing a 500x400 bitmap. The tests cover the starting square, moving it, resizing
 * it by an edge, and the limits that keep it on the image.
 */
package alpine.group.boyphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    /** The yellow frame's middle line, as drawn: its 5 px stroke covers left - 2 to right + 1. */
    static Rect frame(CropView crop) {
        Rect box = StickersTest.box(crop, Color.YELLOW);
        return new Rect(box.left + 2, box.top + 2, box.right - 1, box.bottom - 1);
    }

    static void drag(CropView crop, float fromX, float fromY, float... path) {
        Photos.touch(crop, ACTION_DOWN, fromX, fromY);
        for (int i = 0; i < path.length; i += 2) {
            Photos.touch(crop, ACTION_MOVE, path[i], path[i + 1]);
        }
        // UP is sent at the start point, not at the last path point, so each result must already
        // be in place after the last MOVE.
        Photos.touch(crop, ACTION_UP, fromX, fromY);
    }

    static CropView sized() {
        CropView crop = new CropView(RuntimeEnvironment.getApplication());
        // 500x400 drawn at 1.2 in a 600x600 view: the image spans x 0-600 and y 60-540.
        crop.setImageBitmap(Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888));
        crop.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 600, 600);
        return crop;
    }

    @Test
    public void squareFrameMovesAndResizesButNeverLeavesTheDrawnImage() {
        CropView crop = sized();
        // The first rendering shows a 300 px square centred on the view's middle, (300, 300).
        assertEquals(new Rect(150, 150, 450, 450), frame(crop));

        drag(crop, 300, 300, 340, 320);
        // A press inside the frame moves it by the finger's travel of (40, 20): x goes from
        // 150-450 to 190-490, and y goes from 150-450 to 170-470.
        assertEquals(new Rect(190, 170, 490, 470), frame(crop));
        drag(crop, 300, 300, 420, 300);
        // Moving another 120 px right would put the right edge at 610, past the image's edge at
        // 600. The frame stays where it is instead of stopping at the border.
        assertEquals(new Rect(190, 170, 490, 470), frame(crop));
        drag(crop, 20, 20, 40, 40);
        // A press at (20, 20), outside the frame, changes nothing.
        assertEquals(new Rect(190, 170, 490, 470), frame(crop));

        drag(crop, 190, 300, 185, 300, 180, 300, 175, 300);
        // Pulling the left edge out 15 px also raises the top by 15 to keep the frame square. The
        // right and bottom edges stay fixed, giving 315 by 315.
        assertEquals(new Rect(175, 155, 490, 470), frame(crop));
        drag(crop, 300, 155, 300, 145, 300, 135, 300, 125, 300, 115, 300, 105, 300, 95, 300, 85, 300, 75, 300, 65, 300, 55, 300, 45);
        // Pulled up toward y 45, the top stops at the image's top edge of 60, within 5 px, and the
        // frame stays square.
        assertEquals(60, frame(crop).top, 5);
        assertEquals(frame(crop).width(), frame(crop).height());
    }

    @Test
    public void leftEdgeDraggedPastTheRightEdgeStopsShortOfIt() {
        CropView crop = sized();
        frame(crop); // shown once, which places the square at 150-450
        float[] path = new float[64];
        // The finger keeps to the middle of the shrinking left edge, from x 160 on to 470.
        for (int i = 0; i < 32; i++) {
            path[2 * i] = 160 + 10 * i;
            path[2 * i + 1] = (path[2 * i] + 450) / 2;
        }
        drag(crop, 150, 300, path);
        // The left edge stops 10 px short of the right one, which the finger then takes along.
        assertEquals(new Rect(440, 440, 470, 470), frame(crop));
    }
}

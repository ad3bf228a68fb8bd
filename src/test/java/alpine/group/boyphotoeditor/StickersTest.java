/*
 * Robolectric tests of the sticker tools, driven only by touches and checked by pixels. box finds
 * the bounds where a view draws one exact colour. The handle colours and a colour sampled from
 * each sticker's art therefore locate handles and art on screen, with no need for the editor's own
 * coordinates. A sticker counts as selected when its delete handle is drawn. The frame already
 * holds one child before any sticker is added, so stickers start at child 1 and the newest is
 * always last. The tests add stickers, then compare boxes before and after each drag, tap, pinch
 * or handle use.
 */
package alpine.group.boyphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    /**
     * Handle colours that box searches for. getPixel must equal them exactly, so blended edge
     * pixels never count.
     */
    static final int DELETE = 0xFFE53935, RESIZE = 0xFF1E88E5, FLIP = 0xFF43A047, FRONT = 0xFFFDD835;

    /** Where view draws the colour, in its own (here the frame's) coordinates; empty if nowhere. */
    static Rect box(View view, int colour) {
        Bitmap shot = Photos.drawn(view);
        // Starts inverted so that the first match sets every side. If the colour is never drawn,
        // right stays -1, which is what inEdit tests. Right and bottom are the last matching
        // pixels themselves, so art in columns 10 to 29 gives left 10, right 29 and width 19.
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == colour) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    static boolean inEdit(View sticker) {
        return box(sticker, DELETE).right >= 0;
    }

    static void tapOn(ViewGroup frame, View sticker, int colour) {
        // Taps the middle of the box that the handle's colour fills.
        Rect target = box(sticker, colour);
        Photos.tap(frame, target.exactCenterX(), target.exactCenterY());
    }

    static int colourOf(MainActivity editor, int drawable) {
        // The decoded resource is the same art the sticker draws, so a pixel from it can later be
        // looked for on screen.
        Bitmap art = android.graphics.BitmapFactory.decodeResource(editor.getResources(), drawable);
        // Samples 20 px up and to the left of the art's middle; tests using this assume that exact
        // colour also shows in the sticker as drawn.
        return art.getPixel(art.getWidth() / 2 - 20, art.getHeight() / 2 - 20);
    }

    static MainActivity editorWithHairStrip() {
        MainActivity editor = Photos.openEditor();
        editor.findViewById(R.id.sticker).performClick();
        editor.findViewById(R.id.hair).performClick();
        // Lets the strip lay out its thumbnails before tapThumbnail reads its children.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    static void tapThumbnail(MainActivity editor, int position) {
        tapThumbnail(editor, R.id.hairs, position);
    }

    static void tapThumbnail(MainActivity editor, int stripId, int position) {
        HorizontalListView strip = editor.findViewById(stripId);
        // getChildAt counts only the children on screen, so the adapter position is shifted by the
        // first visible one. A position that is off screen gives null and the next line throws.
        View thumbnail = strip.getChildAt(position - strip.getFirstVisiblePosition());
        Photos.tap(strip, thumbnail.getLeft() + thumbnail.getWidth() / 2f, thumbnail.getTop() + thumbnail.getHeight() / 2f);
        // The strip scrolls the tapped thumbnail to its middle; let that animation end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void eachCategoryShowsOnlyItsStripAndThumbnailsAddStickers() {
        MainActivity editor = Photos.openEditor();
        editor.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.re).getVisibility());
        // Panels are listed in the same order as the categories, so pressing category i must show
        // panels[i] alone.
        int[] panels = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6, R.id.s7};
        // Each row holds the category button, its strip, the number of thumbnails expected and the
        // drawable of thumbnail 0.
        int[][] categories = {{R.id.hair, R.id.hairs, 40, R.drawable.h1}, {R.id.cap, R.id.caps, 29, R.drawable.c1},
                {R.id.goggle, R.id.googles, 30, R.drawable.g1}, {R.id.mustache, R.id.mustaches, 35, R.drawable.m1},
                {R.id.punjabi, R.id.turbans, 30, R.drawable.t_1}, {R.id.tattoo, R.id.tattoos, 38, R.drawable.t1},
                {R.id.beard, R.id.bear, 40, R.drawable.d1}};
        ViewGroup frame = editor.findViewById(R.id.frame);
        for (int i = 0; i < categories.length; i++) {
            editor.findViewById(categories[i][0]).performClick();
            ShadowLooper.idleMainLooper();
            for (int panel : panels) {
                assertEquals(panel == panels[i] ? View.VISIBLE : View.GONE, editor.findViewById(panel).getVisibility());
            }
            Adapter strip = ((HorizontalListView) editor.findViewById(categories[i][1])).getAdapter();
            assertEquals(categories[i][2], strip.getCount());
            // The adapter's item is the drawable id itself; the int is boxed and compared as an
            // Integer.
            assertEquals(categories[i][3], strip.getItem(0));

            // A finger on the middle of the new sticker's art drags it, clear of its handles.
            tapThumbnail(editor, categories[i][1], 0);
            // The sticker just added is the last child of the frame.
            View sticker = frame.getChildAt(frame.getChildCount() - 1);
            int colour = colourOf(editor, categories[i][3]);
            Rect start = box(sticker, colour);
            Photos.touch(frame, ACTION_DOWN, start.exactCenterX(), start.exactCenterY());
            Photos.touch(frame, ACTION_MOVE, start.exactCenterX() + 40, start.exactCenterY() + 25);
            Photos.touch(frame, ACTION_UP, start.exactCenterX() + 40, start.exactCenterY() + 25);
            // The box must shift by exactly the finger's 40 and 25, so a drag moves the art one to
            // one, with nothing lost to touch slop.
            assertEquals(new Rect(start.left + 40, start.top + 25, start.right + 40, start.bottom + 25),
                    box(sticker, colour));
        }

        // A fresh editor, so stickers from the loop above are not counted.
        editor = editorWithHairStrip();
        frame = editor.findViewById(R.id.frame);
        tapThumbnail(editor, 0);
        tapThumbnail(editor, 1);
        // The child that was there before, plus two stickers.
        assertEquals(3, frame.getChildCount());
        View first = frame.getChildAt(1), second = frame.getChildAt(2);
        // More than 20 px wide, so the sampled colour really is the art and not a few stray
        // pixels.
        assertTrue(box(first, colourOf(editor, R.drawable.h1)).width() > 20);
        assertTrue(box(second, colourOf(editor, R.drawable.h2)).width() > 20);
        // Adding a sticker selects it and takes the selection away from the one added before.
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));
    }

    @Test
    public void stickersMoveSelectFlipComeToFrontRotateScaleAndDelete() throws Exception {
        MainActivity editor = editorWithHairStrip();
        ViewGroup frame = editor.findViewById(R.id.frame);
        tapThumbnail(editor, 0);
        tapThumbnail(editor, 1);
        View a = frame.getChildAt(1), b = frame.getChildAt(2);
        int colourA = colourOf(editor, R.drawable.h1), colourB = colourOf(editor, R.drawable.h2);

        // b is selected because it was added last, so a drag on its art moves it. The two steps
        // add up to +80 and -50.
        Rect start = box(b, colourB);
        Photos.touch(frame, ACTION_DOWN, start.exactCenterX(), start.exactCenterY());
        Photos.touch(frame, ACTION_MOVE, start.exactCenterX() + 40, start.exactCenterY() - 25);
        Photos.touch(frame, ACTION_MOVE, start.exactCenterX() + 80, start.exactCenterY() - 50);
        Photos.touch(frame, ACTION_UP, start.exactCenterX() + 80, start.exactCenterY() - 50);
        Rect moved = box(b, colourB);
        assertEquals(new Rect(start.left + 80, start.top - 50, start.right + 80, start.bottom - 50), moved);

        Rect body = box(a, colourA);
        // A tap on a's art switches the selection from b to a.
        Photos.tap(frame, body.exactCenterX(), body.exactCenterY());
        assertTrue(inEdit(a));
        assertFalse(inEdit(b));

        // A flip keeps the art's width but changes where it is drawn. Flipping twice gives back
        // the very same box.
        tapOn(frame, a, FLIP);
        Rect flipped = box(a, colourA);
        assertEquals(body.width(), flipped.width());
        assertNotEquals(body, flipped);
        tapOn(frame, a, FLIP);
        assertEquals(body, box(a, colourA));

        // Bringing to front makes a the last child, drawn on top. It also puts a at the end of the
        // activity's addedViews, which holds two stickers, so a is at index 1.
        tapOn(frame, a, FRONT);
        assertEquals(a, frame.getChildAt(frame.getChildCount() - 1));
        assertEquals(a, ((List<?>) field(editor, "addedViews")).get(1));

        // Before any turn, the resize and delete handles share one column. The distance from the
        // resize handle to the front handle serves as the art's diagonal.
        Rect resize = box(a, RESIZE);
        double diagonal = Math.hypot(resize.centerX() - box(a, FRONT).centerX(), resize.centerY() - box(a, FRONT).centerY());
        assertEquals(resize.centerX(), box(a, DELETE).centerX());
        // Dragging the resize handle right and slightly up both turns and grows the art. The
        // resize handle leaves the delete handle's column by more than 10 px, and the diagonal
        // grows by over 20%.
        Photos.touch(frame, ACTION_DOWN, resize.exactCenterX(), resize.exactCenterY());
        Photos.touch(frame, ACTION_MOVE, resize.exactCenterX() + 15, resize.exactCenterY());
        Photos.touch(frame, ACTION_MOVE, resize.exactCenterX() + 30, resize.exactCenterY() - 5);
        Photos.touch(frame, ACTION_UP, resize.exactCenterX() + 30, resize.exactCenterY() - 5);
        Rect turned = box(a, RESIZE);
        assertTrue(Math.abs(turned.centerX() - box(a, DELETE).centerX()) > 10);
        assertTrue(Math.hypot(turned.centerX() - box(a, FRONT).centerX(), turned.centerY() - box(a, FRONT).centerY()) > diagonal * 1.2);

        // The tap on b's moved art selects b again before the pinch.
        Photos.tap(frame, moved.exactCenterX(), moved.exactCenterY());
        float x = moved.exactCenterX(), y = moved.exactCenterY();
        Photos.touch(frame, ACTION_DOWN, x, y);
        // A second finger lands 30 px to the right as pointer index 1. The moves then widen the
        // gap to 60 and 90 px, three times the start, and b must end up more than 10% wider.
        Photos.touch(frame, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, x, y, x + 30, y);
        for (int step = 1; step <= 2; step++) {
            Photos.touch(frame, ACTION_MOVE, x, y, x + 30 + 30 * step, y);
        }
        Photos.touch(frame, ACTION_UP, x, y);
        assertTrue(box(b, colourB).width() > moved.width() * 1.1);

        // The delete handle removes b both from the frame and from the activity's addedViews.
        tapOn(frame, b, DELETE);
        assertEquals(-1, frame.indexOfChild(b));
        assertFalse(((List<?>) field(editor, "addedViews")).contains(b));

        // A tap on the frame's corner, away from every sticker, clears the selection.
        Photos.tap(frame, 5, 5);
        assertFalse(inEdit(a));
    }

    /** The sticker's scale on screen, as its matrix draws it. */
    static float scale(View sticker) throws Exception {
        // mapRadius(1) is the mean radius that a unit circle maps to, so a turn with a uniform
        // scale s gives exactly s.
        return ((Matrix) field(sticker, "matrix")).mapRadius(1);
    }

    /** Drags the bottom-right handle, which sits on the art's bottom-right corner, by (dx, dy). */
    static void dragResize(ViewGroup frame, View sticker, float dx, float dy) throws Exception {
        Photos.drawn(sticker);
        Bitmap art = (Bitmap) field(sticker, "bitmap");
        // The art's bottom-right corner, mapped through the sticker's matrix, gives the handle's
        // point. The point is sent to the frame as it is, so the sticker's coordinates are taken
        // to be the frame's.
        float[] handle = {art.getWidth(), art.getHeight()};
        ((Matrix) field(sticker, "matrix")).mapPoints(handle);
        Photos.touch(frame, ACTION_DOWN, handle[0], handle[1]);
        // Twenty small moves, so -150 becomes steps of -7.5 px rather than one jump.
        for (int step = 1; step <= 20; step++) {
            Photos.touch(frame, ACTION_MOVE, handle[0] + dx * step / 20, handle[1] + dy * step / 20);
        }
        Photos.touch(frame, ACTION_UP, handle[0] + dx, handle[1] + dy);
    }

    @Test
    public void resizeKeepsWithinTheScaleLimitsAndTouchesOffTheBodyPassThrough() throws Exception {
        MainActivity editor = editorWithHairStrip();
        ViewGroup frame = editor.findViewById(R.id.frame);
        tapThumbnail(editor, 0);
        View sticker = frame.getChildAt(1);
        Rect topLeft = box(sticker, FRONT), bottomRight = box(sticker, RESIZE);
        float middle = (topLeft.exactCenterY() + bottomRight.exactCenterY()) / 2;
        // 6 px outside the top-left handle, halfway down, lies off the art. The sticker returns
        // false, which leaves the touch to whatever lies beneath it; 6 px inside, it takes the
        // touch.
        assertFalse(Photos.touch(sticker, ACTION_DOWN, topLeft.exactCenterX() - 6, middle));
        assertTrue(Photos.touch(sticker, ACTION_DOWN, topLeft.exactCenterX() + 6, middle));
        // Ends the gesture the sticker took, so the resize drag starts fresh.
        Photos.touch(sticker, ACTION_UP, topLeft.exactCenterX() + 6, middle);

        float screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        float artWidth = ((Bitmap) field(sticker, "bitmap")).getWidth();
        dragResize(frame, sticker, -150, -150);
        float smallest = scale(sticker);
        // The art may shrink until its width is a whole eighth of the screen width. For a 320 px
        // screen and 400 px art that is 40 / 400 = 0.1, and the 0.98 allows for rounding. Below
        // 0.3 shows that the drag reached the lower limit.
        assertTrue(smallest >= (int) (screenWidth / 8) / artWidth * 0.98 && smallest < 0.3f);
        dragResize(frame, sticker, 300, 300);
        float largest = scale(sticker);
        // The art may grow to the screen's width and no further; above 80% of that shows the drag
        // reached near the limit.
        assertTrue(largest <= screenWidth / artWidth * 1.02 && largest > screenWidth / artWidth * 0.8);
    }
}

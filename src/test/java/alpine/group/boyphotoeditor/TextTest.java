/*
 * Robolectric tests of the text tool, driven through its dialog. textScreen idles the looper and
 * looks up AddTextDialogFragment by its tag, so it gives the dialog's view, or null once the
 * dialog has closed. slideColour drags the vertical picker and reads back the colour the input
 * then shows. Fonts are told apart by how wide they draw one string. The first test adds text with
 * a chosen colour and font, and checks that empty text adds nothing. The second checks that a drag
 * only moves a text, while a tap reopens it filled in and replaces it in place.
 */
package alpine.group.boyphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    static View textScreen(MainActivity editor) {
        // The click that opens the dialog commits a fragment transaction; idling runs it, so the
        // tag lookup can find the fragment.
        ShadowLooper.idleMainLooper();
        AddTextDialogFragment dialog = (AddTextDialogFragment) editor.getSupportFragmentManager().findFragmentByTag(AddTextDialogFragment.TAG);
        return dialog == null ? null : dialog.getView();
    }

    static EditText input(View screen) {
        return screen.findViewById(R.id.add_text_edit_text);
    }

    /** Slides the colour picker to the given part of its height and gives the colour it set. */
    static int slideColour(View screen, float fraction) {
        View picker = screen.findViewById(R.id.color_picker_view_dialog);
        // Starts near the top of the picker, then drags to the given fraction of its height.
        Photos.touch(picker, ACTION_DOWN, 5, 1);
        Photos.touch(picker, ACTION_MOVE, 5, picker.getHeight() * fraction);
        Photos.touch(picker, ACTION_UP, 5, picker.getHeight() * fraction);
        // The picker's choice is read from the input's text colour, so the picker must colour the
        // input as it moves.
        return input(screen).getCurrentTextColor();
    }

    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // Compares fonts by the width they give one fixed string, not through the Typeface
        // objects.
        return paint.measureText("Hello world");
    }

    static ViewGroup photo(MainActivity editor) {
        return editor.findViewById(R.id.photo_editor_view);
    }

    @Test
    public void doneAddsTypedTextInTheChosenColourAndFontAndEmptyTextAddsNothing() {
        MainActivity editor = Photos.openEditor();
        editor.findViewById(R.id.text).performClick();
        View screen = textScreen(editor);
        RecyclerView fonts = screen.findViewById(R.id.add_font_picker_recycler_view);
        assertEquals(11, fonts.getAdapter().getItemCount());
        // These holders exist only if positions 0 and 1 are laid out on screen; otherwise the
        // lookup gives null.
        TextView azonix = (TextView) fonts.findViewHolderForAdapterPosition(0).itemView;
        TextView serifItalic = (TextView) fonts.findViewHolderForAdapterPosition(1).itemView;
        // The two fonts must draw the string more than 1 px apart in width.
        assertNotEquals(width(azonix.getTypeface()), width(serifItalic.getTypeface()), 1f);

        int colour = slideColour(screen, 0.4f);
        // The colour set by the slide must equal the picker's own mapping for that fraction.
        assertEquals(VerticalSlideColorPicker.colorAt(0.4f), colour);
        serifItalic.performClick();
        input(screen).setText("Hello world");
        screen.findViewById(R.id.add_text_done_tv).performClick();

        // One child was in the photo view already, so 2 means exactly one text was added.
        assertEquals(2, photo(editor).getChildCount());
        TextView added = (TextView) photo(editor).getChildAt(1);
        assertEquals("Hello world", added.getText().toString());
        assertEquals(colour, added.getCurrentTextColor());
        assertEquals(width(serifItalic.getTypeface()), width(added.getTypeface()), 0.01f);

        editor.findViewById(R.id.text).performClick();
        // Done with an empty input closes the dialog and leaves the count at 2.
        textScreen(editor).findViewById(R.id.add_text_done_tv).performClick();
        assertNull(textScreen(editor));
        assertEquals(2, photo(editor).getChildCount());
    }

    @Test
    public void tappedTextReopensFilledAndDoneReplacesItInPlaceWhileADragOnlyMovesIt() {
        MainActivity editor = StickersTest.editorWithHairStrip();
        editor.findViewById(R.id.text).performClick();
        View screen = textScreen(editor);
        int colour = slideColour(screen, 0.7f);
        input(screen).setText("First words");
        screen.findViewById(R.id.add_text_done_tv).performClick();
        TextView added = (TextView) photo(editor).getChildAt(1);
        // A sticker is added and selected after the text, so the tap below can show that it loses
        // its selection.
        StickersTest.tapThumbnail(editor, 0);
        View sticker = ((ViewGroup) editor.findViewById(R.id.frame)).getChildAt(1);
        assertTrue(StickersTest.inEdit(sticker));

        // Once the drag passes touch slop, PhotoEditor's listener applies the whole distance since
        // the finger went down, so the text moves the full 40 px. Because the gesture was a
        // change, no dialog opens on release.
        Photos.touch(added, ACTION_DOWN, 5, 5);
        Photos.touch(added, ACTION_MOVE, 45, 25);
        Photos.touch(added, ACTION_UP, 45, 25);
        assertEquals(40f, added.getTranslationX(), 0.5f);
        assertNull(textScreen(editor));

        // A tap without movement reports the text for editing. The dialog reopens with that text
        // and colour, and the sticker's selection clears.
        Photos.tap(added, 5, 5);
        screen = textScreen(editor);
        assertFalse(StickersTest.inEdit(sticker));
        assertEquals("First words", input(screen).getText().toString());
        assertEquals(colour, input(screen).getCurrentTextColor());
        input(screen).setText("Second words");
        screen.findViewById(R.id.add_text_done_tv).performClick();
        assertEquals(2, photo(editor).getChildCount());
        // The same view object stays at the same index, so done edits the text in place instead of
        // removing and adding it.
        assertSame(added, photo(editor).getChildAt(1));
        assertEquals("Second words", added.getText().toString());
        assertEquals(colour, added.getCurrentTextColor());
    }
}

/*
 * Tests the effect strip inside the running editor, and every EffectFilters look on a bare
 * ImageView. The first test checks the strip's 18 rows, their names and the moving highlight, then
 * compares renderings of the photo frame for grey, sepia and back to original. The second calls
 * each public look by reflection on a four-colour picture. Each look must render differently, and
 * only applyOriginal may match the untouched photo.
 */
package alpine.group.boyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    static View row(RecyclerView strip, int position) {
        // Only on-screen rows have holders, so the strip scrolls to the row and the main looper
        // runs the layout before the holder is looked up.
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView strip, int position) {
        return ((TextView) row(strip, position).findViewById(R.id.effect_name)).getText().toString();
    }

    private static int background(View row) {
        // A row without a colour background reads as 0.
        return row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
    }

    @Test
    public void effectStripGivesThePhotoItsLookAndOriginalRestoresIt() {
        MainActivity editor = Photos.openEditor();
        View frame = editor.findViewById(R.id.frame);
        editor.findViewById(R.id.effect).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap original = Photos.drawn(frame);
        RecyclerView strip = editor.findViewById(R.id.ef);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(18, strip.getAdapter().getItemCount());
        assertEquals("Midnight", name(strip, 17));
        assertEquals("Original", name(strip, 0));
        int highlight = editor.getResources().getColor(R.color.effect_selected);
        // Row 0, Original, is highlighted as soon as the strip opens.
        assertEquals(highlight, background(row(strip, 0)));

        row(strip, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(highlight, background(row(strip, 1)));
        assertNotEquals(highlight, background(row(strip, 0)));
        Bitmap grey = Photos.drawn(frame);
        int photoPixels = 0;
        for (int y = 0; y < grey.getHeight(); y += 7) {
            for (int x = 0; x < grey.getWidth(); x += 7) {
                int pixel = grey.getPixel(x, y);
                // Every seventh pixel is sampled, fully opaque ones count as photo, and each of
                // those must be grey with equal red, green and blue. The count check after the
                // loop ensures enough pixels were actually tested.
                if (Color.alpha(pixel) == 255) {
                    photoPixels++;
                    assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
                }
            }
        }
        assertTrue(photoPixels > 100);

        row(strip, 2).performClick();
        Bitmap sepia = Photos.drawn(frame);
        // Sepia must differ from both grey and the original, so selecting row 2 changed the
        // picture again instead of clearing the look.
        assertFalse(sepia.sameAs(grey) || sepia.sameAs(original));

        row(strip, 0).performClick();
        assertTrue(Photos.drawn(frame).sameAs(original));
    }

    @Test
    public void everyLookIsItsOwnAndOriginalLeavesThePhoto() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Photos.colourful());
        view.layout(0, 0, 200, 160);
        Bitmap photo = Photos.drawn(view);
        Set<String> looks = new HashSet<>();
        for (Method look : EffectFilters.class.getMethods()) {
            // getMethods also returns Object's public methods, which are skipped here, and it
            // never returns the private helpers. That leaves exactly the 19 public looks.
            if (look.getDeclaringClass() != EffectFilters.class) {
                continue;
            }
            look.invoke(null, view);
            Bitmap drawn = Photos.drawn(view);
            StringBuilder signature = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Samples the centre of each quadrant: i from 0 to 3 gives (50, 40), (150, 40),
                // (50, 120) and (150, 120).
                signature.append(Integer.toHexString(drawn.getPixel(i % 2 * 100 + 50, i / 2 * 80 + 40))).append(' ');
            }
            assertTrue(look.getName(), looks.add(signature.toString()));
            // Each look replaces the previous filter, so the order of the methods doesn't matter.
            // Only applyOriginal may render exactly the photo.
            assertEquals(look.getName(), look.getName().equals("applyOriginal"), drawn.sameAs(photo));
        }
        assertEquals(19, looks.size());
    }
}

/*
 * Tests home's pick flow through Robolectric's shadow activity. pick() presses the button and
 * checks the picker intent, and each test then delivers a result by hand. A picked PNG must open
 * MainActivity showing the very bitmap home decoded. A cancelled pick must start nothing and keep
 * home open.
 */
package alpine.group.boyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import alpine.group.boyphotoeditor.activities.home;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShadowActivity.IntentForResult pick(home start) {
        start.findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        return pick;
    }

    @Test
    public void pickedPhotoOpensTheEditorShowingItAndBackClosesIt() throws Exception {
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Lossless PNG keeps the decoded pixels identical to colourful() for the pixel check
            // below.
            Photos.colourful().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home start = Robolectric.buildActivity(home.class).setup().get();
        ShadowActivity.IntentForResult pick = pick(start);
        // The result carries a file URI to the temporary PNG, which home opens through the content
        // resolver.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // (150, 20) lies in the top-right quadrant, so a match shows the picture that was written
        // is the one decoded.
        assertEquals(Photos.colourful().getPixel(150, 20), home.sharedBitmap.getPixel(150, 20));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        PhotoEditorView photo = editor.findViewById(R.id.photo_editor_view);
        // assertSame requires the editor to show the shared bitmap object itself.
        assertSame(home.sharedBitmap, ((BitmapDrawable) photo.getSource().getDrawable()).getBitmap());

        editor.findViewById(R.id.mla).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelledPickStaysOnHome() {
        home start = Robolectric.buildActivity(home.class).setup().get();
        Intent picker = pick(start).intent;
        // Clearing the activities started so far means the null check below sees only what the
        // cancelled result starts.
        shadowOf(start).clearNextStartedActivities();
        shadowOf(start).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }
}

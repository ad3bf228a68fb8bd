/*
 * Runs the app once with no person at the controls and writes PNGs of what appears. Home is built
 * and shown. Its pick button is clicked, and the picker request it starts is answered with a
 * result. If home starts an activity in reply, that activity is built from home's intent and saved
 * as well. save idles the main looper, draws the window's decor view into an ARGB bitmap and
 * writes a PNG named by step, so the second file is 2-home.png when nothing was started and
 * 2-editor.png otherwise.
 */
package alpine.group.boyphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import alpine.group.boyphotoeditor.activities.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and does only the host's part: it taps home's
 * button, answers the system picker with the image file named by -Dphoto (none: the pick is
 * cancelled), starts what the app asks for, and saves a PNG of each screen shown into -Dscreens
 * (target/screens by default). Run it as the README says; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File screens = new File(System.getProperty("screens", "target/screens"));
        // Creates any missing folders so that save's FileOutputStream can open its file; the
        // return value is ignored, so an existing folder is fine.
        screens.mkdirs();
        // setup takes home through create, start and resume, so its views are laid out and have a
        // size before the first shot.
        home start = Robolectric.buildActivity(home.class).setup().get();
        save(start, new File(screens, "1-home.png"));
        start.findViewById(R.id.pick_photo).performClick();
        // Robolectric records the picker intent instead of opening a picker. receiveResult then
        // needs that same intent to route the answer back to home.
        Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
        // Drops the picker request from the list of started activities, so the later
        // getNextStartedActivity returns only what home starts in answer.
        shadowOf(start).clearNextStartedActivities();
        String photo = System.getProperty("photo");
        if (photo == null) {
            shadowOf(start).receiveResult(picker, Activity.RESULT_CANCELED, null);
        } else {
            // Uri.fromFile gives a file: URI; a relative -Dphoto path is resolved against the
            // working folder.
            shadowOf(start).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            save(start, new File(screens, "2-home.png"));
            return;
        }
        // The editor is built from the very intent home started, so it gets the same data and
        // extras.
        save(Robolectric.buildActivity(MainActivity.class, next).setup().get(), new File(screens, "2-editor.png"));
    }

    private static void save(Activity screen, File file) throws Exception {
        // Runs posted work such as layout first; otherwise the shot could miss changes that are
        // still queued.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already have been laid
        // out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + " shown, saved " + file.getAbsolutePath());
    }
}

/*
 * Tests the editor's save and what surrounds it. A save with a sticker and the grey look must
 * write a trimmed, opaque JPEG into the app's folder, announce it to the media scanner and open
 * imgshare, which then shares that file. A save that can't write must open nothing. Ad loading
 * must log its failures under fixed tags, and trimTransparent must crop to the visible pixels.
 */
package alpine.group.boyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import alpine.group.boyphotoeditor.activities.imgshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    static boolean near(int pixel, int colour) {
        // A sum of channel differences under 24 counts as the same colour, which leaves room for
        // JPEG loss. A pixel off by 7 on each channel (21 in total) still matches.
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
                + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 24;
    }

    @Test
    public void saveWritesTheTrimmedFrameAsJpegAndTheShareScreenSendsThatFile() {
        MainActivity editor = StickersTest.editorWithHairStrip();
        StickersTest.tapThumbnail(editor, 0);
        // The sticker view is kept so the test can check its state after the save.
        View sticker = ((ViewGroup) editor.findViewById(R.id.frame)).getChildAt(1);
        editor.findViewById(R.id.effect).performClick();
        // Row 1 is the grey look, which the corner check below relies on.
        EffectsTest.row((RecyclerView) editor.findViewById(R.id.ef), 1).performClick();
        editor.findViewById(R.id.save).performClick();

        assertFalse(StickersTest.inEdit(sticker));
        File saved = new File(AppConstants.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.appName), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap capture = AppConstants.bitmap;
        // The bottom-right pixel of the capture must be opaque, so trimming left no transparent
        // margin there.
        assertEquals(255, Color.alpha(capture.getPixel(capture.getWidth() - 1, capture.getHeight() - 1)));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(capture.getWidth(), jpeg.getWidth());
        assertEquals(capture.getHeight(), jpeg.getHeight());
        int corner = jpeg.getPixel(jpeg.getWidth() - 4, jpeg.getHeight() - 4);
        // Near the bottom-right corner the saved picture must be grey, with red above 60 and all
        // channels within tolerance of each other. That shows the effect reached the saved file.
        assertTrue(Color.red(corner) > 60 && near(corner, Color.rgb(Color.red(corner), Color.red(corner), Color.red(corner))));
        int stickerColour = StickersTest.colourOf(editor, R.drawable.h1), stickerPixels = 0;
        for (int y = 0; y < jpeg.getHeight(); y++) {
            for (int x = 0; x < jpeg.getWidth(); x++) {
                stickerPixels += near(jpeg.getPixel(x, y), stickerColour) ? 1 : 0;
            }
        }
        // More than 500 pixels near the colour of the h1 drawable show that the sticker is in the
        // JPEG. The scan covers every pixel, not a sample.
        assertTrue(stickerPixels > 500);
        // The first broadcast must be the media scanner request for the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(imgshare.class.getName(), next.getComponent().getClassName());
        // The share screen is started with the intent the editor sent, and it reads the picture
        // from AppConstants as it does in the app.
        imgshare share = Robolectric.buildActivity(imgshare.class, next).setup().get();
        assertSame(capture, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareScreen() throws Exception {
        MainActivity editor = Photos.openEditor();
        // A file where the app's folder belongs, so the JPEG can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.appName).createNewFile());
        editor.findViewById(R.id.save).performClick();
        // No file may exist at the path the save reports.
        assertFalse(new File(AppConstants.savedImagePath).isFile());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns an empty string when nothing was logged under the tag, so a failed assertion
        // shows a readable mismatch instead of an exception.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void resumeTriesAudienceNetworkThenAdMobAndSaveLogsThatNoAdLoaded() {
        MainActivity editor = Photos.openEditor();
        // Opening the editor must already have requested both interstitials, and each must have
        // logged its failure under its own tag.
        assertEquals("Interstitial ad failed to load: No fill for placement " + AppConstants.fbInterstitialPlacementId,
                lastLog("Tag FB"));
        assertEquals("The interstitial wasn't loaded yet :3", lastLog("TAG Admob"));
        editor.findViewById(R.id.save).performClick();
        // Once both fail to load, the save's attempt to show an interstitial must log, under each
        // tag, that nothing is ready.
        assertEquals("Interstitial ad is not loaded or not ready to be displayed!", lastLog("Tag FB"));
        assertEquals("The interstitial wasn't loaded yet.", lastLog("TAG Admob"));
    }

    @Test
    public void trimCutsToTheVisiblePixelsAndGivesNullWhenNoneShow() {
        MainActivity editor = Photos.openEditor();
        Bitmap frame = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A fully transparent frame has nothing visible, so trimming returns null.
        assertNull(editor.trimTransparent(frame));
        // A half-transparent alpha of 0x80 still counts as visible, so the bounds run from (10, 5)
        // to (29, 24) inclusive: 20 by 20 pixels.
        frame.setPixel(10, 5, 0x80FF0000);
        frame.setPixel(29, 24, Color.BLUE);
        Bitmap trimmed = editor.trimTransparent(frame);
        assertEquals(20, trimmed.getWidth());
        assertEquals(20, trimmed.getHeight());
        assertEquals(0x80FF0000, trimmed.getPixel(0, 0));
        // The two set pixels end up at opposite corners of the trimmed bitmap with their colours
        // unchanged.
        assertEquals(Color.BLUE, trimmed.getPixel(19, 19));
    }
}

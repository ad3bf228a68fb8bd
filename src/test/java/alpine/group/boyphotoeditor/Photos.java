package alpine.group.boyphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import alpine.group.boyphotoeditor.activities.home;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test photos and the editor opened on one, as home hands it over.
 */
final class Photos {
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
        home.sharedBitmap = colourful();
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** What the view draws, as a screenshot takes it. */
    static Bitmap drawn(android.view.View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private Photos() {
    }
}

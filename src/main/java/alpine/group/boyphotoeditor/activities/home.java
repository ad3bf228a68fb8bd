/*
 * Passes a picked image to the editor through a static field instead of the intent. The button
 * starts ACTION_GET_CONTENT for any image type. onActivityResult checks the request code, the
 * result and the returned URI, then decodes the stream and stores the bitmap before starting
 * MainActivity, so the editor always finds the new picture already set. Any failure is logged,
 * sharedBitmap is left as it was, and no editor opens.
 */
package alpine.group.boyphotoeditor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import alpine.group.boyphotoeditor.MainActivity;
import alpine.group.boyphotoeditor.R;

import java.io.InputStream;

/**
 * The launcher screen. Its one button opens the system picker for an image; the picked image is
 * decoded into sharedBitmap, which MainActivity shows when it starts. A cancelled pick stays here.
 */
public class home extends AppCompatActivity {

    /**
     * The request code that onActivityResult checks to recognise this pick.
     */
    static final int PICK_PHOTO = 1;

    /**
     * The picture the editor opens with.
     */
    public static Bitmap sharedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, returns without logging anything.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The image is decoded at full size. decodeStream returns null instead of throwing
            // when the data is not an image.
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked == null) {
                Log.e("home", "not an image: " + data.getData());
                return;
            }
            sharedBitmap = picked;
            startActivity(new Intent(this, MainActivity.class));
        } catch (Exception e) {
            Log.e("home", "cannot read " + data.getData(), e);
        }
    }
}

/*
 * Reads both the picture and the file path from static AppConstants fields instead of from the
 * intent, so the save must set both before this screen starts.
 */
package alpine.group.boyphotoeditor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import alpine.group.boyphotoeditor.AppConstants;
import alpine.group.boyphotoeditor.R;

import java.io.File;

/**
 * The share screen opened after a save. It shows the saved picture (AppConstants.bitmap) and its
 * button sends the saved JPEG (AppConstants.savedImagePath) through a chooser.
 */
public class imgshare extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgshare);
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(AppConstants.bitmap);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The file URI is built from the path each time share is tapped. The chooser wraps
                // the send intent so the user picks the receiving app on every share.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConstants.savedImagePath)));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}

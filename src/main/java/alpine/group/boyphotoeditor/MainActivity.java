/*
 * Edits one photo: shows the image from home.sharedBitmap in a PhotoEditor view, applies colour
 * filters to it, adds text through a dialog, and lays sticker views from seven picture categories
 * over it inside photoFrame. Each category button rebuilds its list and shows its panel, and each
 * tap on a list item adds a new StickerView on top of the frame. The selectedSticker field and the
 * edit_Resetter callback are shared by every listener: before a new sticker is selected, the
 * previous one is taken out of edit mode. Saving draws the frame into a bitmap, trims its
 * transparent border, writes it as a JPEG to external storage and opens the share screen. Ads are
 * reloaded on every onResume; when Audience Network fails, AdMob is loaded instead.
 */
package alpine.group.boyphotoeditor;

import alpine.group.boyphotoeditor.activities.home;
import alpine.group.boyphotoeditor.activities.imgshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity acts as the listener for the effect strip, for the seven category buttons (through
 * onClick) and, briefly during onCreate, for the photo editor.
 */
public class MainActivity extends AppCompatActivity implements EffectAdapter.EffectSelectListener, View.OnClickListener, OnPhotoEditorListener {

    /**
     * Bar buttons; the seven category buttons are routed to onClick by their view id, while back
     * and save get their own listeners in onCreate.
     */
    private ImageView
            backButton, saveButton,
            hairButton, capButton, tattooButton,
            beardButton, goggleButton, turbanButton, mustacheButton;
    /**
     * These three toolbar buttons swap their icons between a plain and a selected drawable to show
     * which tool is active.
     */
    ImageView effectButton, stickerButton, textButton;
    /**
     * Built in onCreate around photoEditorView; it handles text views and the helper box, and is
     * used by several listeners through clearHelperBox.
     */
    private PhotoEditor photoEditor;
    /**
     * The seven sticker panels; each category case in onClick makes exactly one of them VISIBLE
     * and sets the other six to GONE.
     */
    LinearLayout beardPanel, tattooPanel, hairPanel, capPanel,
            gogglePanel, mustachePanel, turbanPanel;
    /**
     * Drawable id lists, one per category, rebuilt from scratch by their load method every time
     * that category's setup method runs; list position equals adapter position.
     */
    ArrayList<Integer> hairIds, capIds, goggleIds, mustacheIds,
            turbanIds, beardIds, tattooIds;
    /**
     * The horizontal lists inside the panels; each gets a fresh StickerAdapter and item click
     * listener whenever its category button is tapped.
     */
    HorizontalListView hairList, goggleList, turbanList, mustacheList,
            tattooList, beardList, capList;
    /**
     * Shared by all seven categories and overwritten by each setup call, so it refers only to the
     * adapter of the category set up last.
     */
    private StickerAdapter listAdapter;
    /**
     * Stickers in the order they were added or brought forward; the last element is the one
     * treated as frontmost. The delete callbacks remove from it and the add path appends to it.
     */
    private ArrayList<View> addedViews = new ArrayList<View>();
    /**
     * Resource id of the most recently tapped list item, in whichever category; it is written
     * before the sticker's image is set.
     */
    private Integer selectedResId;
    PhotoEditorView photoEditorView;
    /**
     * Fallback ad, created only by loadAdmobInterstitial, which runs when the Audience Network ad
     * reports an error.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Replaced on every loadInterstitialAd call, which destroys the old object first; it stays
     * null until the first onResume.
     */
    private InterstitialAd interstitialAd;
    RecyclerView effectList;
    EffectAdapter effectAdapter;
    /**
     * The order of this list matches the case numbers in onEffectSelected, so position 0 is the
     * original image and position 17 is the last filter.
     */
    ArrayList<EffectItem> effectItems;
    /**
     * Static, so it keeps the name of the last file built by saveImageToStorage even after this
     * activity is gone.
     */
    public static String savedFileName;
    RelativeLayout overlayPanel;
    /**
     * Asset path of the last font picked in the edit-text dialog; it is passed back into the
     * dialog the next time existing text is edited.
     */
    public String fontPath;
    /**
     * The view that is drawn into the saved bitmap; stickers are added to it as children, so they
     * appear in the output image.
     */
    FrameLayout photoFrame;
    /**
     * The sticker currently in edit mode, or null before any sticker has been added.
     */
    private StickerView selectedSticker;
    /**
     * Shared callback that takes the current sticker out of edit mode without clearing the
     * reference; it is run before panel switches, saves and editor events.
     */
    ActionCallback edit_Resetter = new ActionCallback() {

        @Override
        public void execute() {
            // Guard for the start-up state, before any sticker exists.
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * Fills the mustache list with 35 drawables; index 0 is m1 and index 34 is m35, matching list
     * positions in setupMustacheList.
     */
    private void loadMustacheIds() {
        mustacheIds = new ArrayList<Integer>();
        mustacheIds.add(R.drawable.m1);
        mustacheIds.add(R.drawable.m2);
        mustacheIds.add(R.drawable.m3);
        mustacheIds.add(R.drawable.m4);
        mustacheIds.add(R.drawable.m5);
        mustacheIds.add(R.drawable.m6);
        mustacheIds.add(R.drawable.m7);
        mustacheIds.add(R.drawable.m8);
        mustacheIds.add(R.drawable.m9);
        mustacheIds.add(R.drawable.m10);
        mustacheIds.add(R.drawable.m11);
        mustacheIds.add(R.drawable.m12);
        mustacheIds.add(R.drawable.m13);
        mustacheIds.add(R.drawable.m14);
        mustacheIds.add(R.drawable.m15);
        mustacheIds.add(R.drawable.m16);
        mustacheIds.add(R.drawable.m17);
        mustacheIds.add(R.drawable.m18);
        mustacheIds.add(R.drawable.m19);
        mustacheIds.add(R.drawable.m20);
        mustacheIds.add(R.drawable.m21);
        mustacheIds.add(R.drawable.m22);
        mustacheIds.add(R.drawable.m23);
        mustacheIds.add(R.drawable.m24);
        mustacheIds.add(R.drawable.m25);
        mustacheIds.add(R.drawable.m26);
        mustacheIds.add(R.drawable.m27);
        mustacheIds.add(R.drawable.m28);
        mustacheIds.add(R.drawable.m29);
        mustacheIds.add(R.drawable.m30);
        mustacheIds.add(R.drawable.m31);
        mustacheIds.add(R.drawable.m32);
        mustacheIds.add(R.drawable.m33);
        mustacheIds.add(R.drawable.m34);
        mustacheIds.add(R.drawable.m35);
    }

    /**
     * Fills the turban list with 30 drawables, t_1 through t_30, in display order.
     */
    private void loadTurbanIds() {
        turbanIds = new ArrayList<Integer>();
        turbanIds.add(R.drawable.t_1);
        turbanIds.add(R.drawable.t_2);
        turbanIds.add(R.drawable.t_3);
        turbanIds.add(R.drawable.t_4);
        turbanIds.add(R.drawable.t_5);
        turbanIds.add(R.drawable.t_6);
        turbanIds.add(R.drawable.t_7);
        turbanIds.add(R.drawable.t_8);
        turbanIds.add(R.drawable.t_9);
        turbanIds.add(R.drawable.t_10);
        turbanIds.add(R.drawable.t_11);
        turbanIds.add(R.drawable.t_12);
        turbanIds.add(R.drawable.t_13);
        turbanIds.add(R.drawable.t_14);
        turbanIds.add(R.drawable.t_15);
        turbanIds.add(R.drawable.t_16);
        turbanIds.add(R.drawable.t_17);
        turbanIds.add(R.drawable.t_18);
        turbanIds.add(R.drawable.t_19);
        turbanIds.add(R.drawable.t_20);
        turbanIds.add(R.drawable.t_21);
        turbanIds.add(R.drawable.t_22);
        turbanIds.add(R.drawable.t_23);
        turbanIds.add(R.drawable.t_24);
        turbanIds.add(R.drawable.t_25);
        turbanIds.add(R.drawable.t_26);
        turbanIds.add(R.drawable.t_27);
        turbanIds.add(R.drawable.t_28);
        turbanIds.add(R.drawable.t_29);
        turbanIds.add(R.drawable.t_30);
    }

    /**
     * Fills the tattoo list with 38 drawables, t1 through t38; these are different resources from
     * the t_ turban ids above.
     */
    private void loadTattooIds() {
        tattooIds = new ArrayList<Integer>();
        tattooIds.add(R.drawable.t1);
        tattooIds.add(R.drawable.t2);
        tattooIds.add(R.drawable.t3);
        tattooIds.add(R.drawable.t4);
        tattooIds.add(R.drawable.t5);
        tattooIds.add(R.drawable.t6);
        tattooIds.add(R.drawable.t7);
        tattooIds.add(R.drawable.t8);
        tattooIds.add(R.drawable.t9);
        tattooIds.add(R.drawable.t10);
        tattooIds.add(R.drawable.t11);
        tattooIds.add(R.drawable.t12);
        tattooIds.add(R.drawable.t13);
        tattooIds.add(R.drawable.t14);
        tattooIds.add(R.drawable.t15);
        tattooIds.add(R.drawable.t16);
        tattooIds.add(R.drawable.t17);
        tattooIds.add(R.drawable.t18);
        tattooIds.add(R.drawable.t19);
        tattooIds.add(R.drawable.t20);
        tattooIds.add(R.drawable.t21);
        tattooIds.add(R.drawable.t22);
        tattooIds.add(R.drawable.t23);
        tattooIds.add(R.drawable.t24);
        tattooIds.add(R.drawable.t25);
        tattooIds.add(R.drawable.t26);
        tattooIds.add(R.drawable.t27);
        tattooIds.add(R.drawable.t28);
        tattooIds.add(R.drawable.t29);
        tattooIds.add(R.drawable.t30);
        tattooIds.add(R.drawable.t31);
        tattooIds.add(R.drawable.t32);
        tattooIds.add(R.drawable.t33);
        tattooIds.add(R.drawable.t34);
        tattooIds.add(R.drawable.t35);
        tattooIds.add(R.drawable.t36);
        tattooIds.add(R.drawable.t37);
        tattooIds.add(R.drawable.t38);
    }

    /**
     * Fills the beard list with 40 drawables, d1 through d40, in display order.
     */
    private void loadBeardIds() {
        beardIds = new ArrayList<Integer>();
        beardIds.add(R.drawable.d1);
        beardIds.add(R.drawable.d2);
        beardIds.add(R.drawable.d3);
        beardIds.add(R.drawable.d4);
        beardIds.add(R.drawable.d5);
        beardIds.add(R.drawable.d6);
        beardIds.add(R.drawable.d7);
        beardIds.add(R.drawable.d8);
        beardIds.add(R.drawable.d9);
        beardIds.add(R.drawable.d10);
        beardIds.add(R.drawable.d11);
        beardIds.add(R.drawable.d12);
        beardIds.add(R.drawable.d13);
        beardIds.add(R.drawable.d14);
        beardIds.add(R.drawable.d15);
        beardIds.add(R.drawable.d16);
        beardIds.add(R.drawable.d17);
        beardIds.add(R.drawable.d18);
        beardIds.add(R.drawable.d19);
        beardIds.add(R.drawable.d20);
        beardIds.add(R.drawable.d21);
        beardIds.add(R.drawable.d22);
        beardIds.add(R.drawable.d23);
        beardIds.add(R.drawable.d24);
        beardIds.add(R.drawable.d25);
        beardIds.add(R.drawable.d26);
        beardIds.add(R.drawable.d27);
        beardIds.add(R.drawable.d28);
        beardIds.add(R.drawable.d29);
        beardIds.add(R.drawable.d30);
        beardIds.add(R.drawable.d31);
        beardIds.add(R.drawable.d32);
        beardIds.add(R.drawable.d33);
        beardIds.add(R.drawable.d34);
        beardIds.add(R.drawable.d35);
        beardIds.add(R.drawable.d36);
        beardIds.add(R.drawable.d37);
        beardIds.add(R.drawable.d38);
        beardIds.add(R.drawable.d39);
        beardIds.add(R.drawable.d40);
    }

    /**
     * Save path run from the save button: capture the frame, write the JPEG, open the share
     * screen, then try to show an ad.
     */
    private void saveAndShare() {
        // Removes the editor's helper frame around text views before the capture, so that frame is
        // not part of the saved pixels.
        photoEditor.clearHelperBox();
        // The trimmed bitmap is stored in the static AppConstants.bitmap before imgshare starts,
        // so that field already holds this capture when the new activity opens.
        AppConstants.bitmap = captureView(photoFrame);
        // The share screen opens only when the JPEG was written.
        if (saveImageToStorage(AppConstants.bitmap)) {
            startActivity(new Intent(this, imgshare.class));
        }
        // The ad is requested after the share screen, if any, has been started. showInterstitialAd
        // falls back to AdMob when the Audience Network ad is not ready.
        showInterstitialAd();
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size and then crops away the fully
     * transparent edges.
     */
    private Bitmap captureView(View view) {
        // The view must already be laid out: a width or height of zero makes Bitmap.createBitmap
        // throw. ARGB_8888 keeps an alpha channel, which trimTransparent needs.
        Bitmap snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshotBitmap);
        // Drawing the parent also draws its children, so the photo editor view and every sticker
        // added to photoFrame end up in one bitmap.
        view.draw(canvas);
        // May return null when no pixel has any alpha, which then makes the write in
        // saveImageToStorage fail.
        return trimTransparent(snapshotBitmap);
    }

    /**
     * Moves edit mode from the previous sticker to the given one; the sticker must not be null,
     * since setInEdit is called on it without a check.
     */
    private void setSelectedSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Writes the bitmap as a JPEG into a folder named AppConstants.appName under the external
     * storage root. It returns true only when the write, flush and close finish without an
     * exception.
     */
    private boolean saveImageToStorage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // The root of shared external storage; writing under it needs the storage permission.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + AppConstants.appName);
        OutputStream outputStream = null;
        // The mkdirs result is not checked: false is also returned when the folder already exists,
        // and a folder that cannot be created shows up as an exception when the stream is opened.
        dir.mkdirs();
        // The name comes from the current time with one-second resolution, for example an
        // eight-digit date, an underscore and a six-digit time; two saves in the same second get
        // the same name, and the second overwrites the first.
        String fileName = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date()) + ".jpeg";
        File dest = new File(dir, fileName);
        // savedFileName and savedImagePath are assigned before the write is attempted, so they hold
        // the new path even when the write below fails.
        savedFileName = fileName;
        String fileUri = "file://" + sdCard.getAbsolutePath() + "/" + AppConstants.appName + "/" + fileName;
        // Absolute path published in a static field for other screens; it is the same path as
        // dest.
        AppConstants.savedImagePath = sdCard.getAbsolutePath() + "/" + AppConstants.appName + "/" + fileName;
        Log.d("cache uri=", fileUri);
        // Any failure while writing, including a null bitmap from trimTransparent, is caught here,
        // printed and reported as false; the stream is closed either way. The media scan broadcast
        // is sent only after the stream closes without error.
        try {
            outputStream = new FileOutputStream(dest);
            // Quality 100 asks for the least JPEG compression. JPEG has no alpha, so the
            // transparent areas of the ARGB bitmap are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to index the new file so it appears in gallery apps.
            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the 18 filter entries shown in the effect strip, all with the same thumbnail; the
     * names come from string resources in the same order as the filter cases.
     */
    private void loadEffectItems() {
        effectItems = new ArrayList<EffectItem>();
        effectItems.add(new EffectItem(getResources().getString(R.string.original), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.grey), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.sepia), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.bloom), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.akkao), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.old), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.moon), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.night), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.gold), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.blue), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.charm), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.happy), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.candy), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.smoky), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.green), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.toon), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.moonrise), R.drawable.effect_thum));
        effectItems.add(new EffectItem(getResources().getString(R.string.midnight), R.drawable.effect_thum));
    }

    /**
     * The items must be loaded before the adapter is created; selecting position 0 marks the
     * original, unfiltered entry at start.
     */
    private void setupEffects() {
        loadEffectItems();
        effectAdapter = new EffectAdapter(this, effectItems, this);
        effectList.setAdapter(effectAdapter);
        effectAdapter.setSelectedPosition(0);
    }

    /**
     * Runs on every tap of the hair button: it reloads the ids, installs a new adapter and
     * replaces the item click listener. Stickers already on the frame are not affected.
     */
    private void setupHairList() {
        loadHairIds();
        listAdapter = new StickerAdapter(this, hairIds);
        hairList.setAdapter(listAdapter);
        hairList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item tap creates a new sticker, so tapping the same picture twice adds two
                // independent copies.
                final StickerView sticker = new StickerView(MainActivity.this);
                // The position indexes into hairIds, which has the same order as the adapter built
                // from it.
                selectedResId = hairIds.get(position);
                sticker.setImageResource(selectedResId);
                // The callbacks capture this particular sticker, so a delete removes exactly this
                // view from both the list and the frame.
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Removal from addedViews is by object; the view is then detached from
                        // photoFrame, so it no longer appears in later captures.
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        // A touched sticker becomes the selected one; the editor's helper box is
                        // cleared first so text and sticker are not both highlighted.
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        // Moves the sticker to the end of addedViews. With [A, B, C], touching C
                        // (index 2, which is size - 1) returns at once; touching B removes it,
                        // giving [A, C], then appends it, giving [A, C, B]. Only the list changes
                        // here, not the frame's child order.
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                // The sticker view fills the whole frame; where the picture sits inside that area
                // is left to StickerView.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // addView appends the sticker as the last child, so a new sticker is drawn above
                // everything already in the frame.
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                // Calls the listener's own private copy of the selection helper, which has the
                // same body as the activity's method.
                setSelectedSticker(sticker);
            }

            // Shadows the activity's setSelectedSticker inside this listener; it first switches
            // off the previous sticker, then selects the new one.
            private void setSelectedSticker(StickerView sticker) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Same flow as setupHairList, but over capIds and capList; calling it replaces the shared
     * listAdapter.
     */
    private void setupCapList() {
        loadCapIds();
        listAdapter = new StickerAdapter(this, capIds);
        capList.setAdapter(listAdapter);
        capList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = capIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                setSelectedSticker(sticker);
            }

            private void setSelectedSticker(StickerView sticker) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Same flow as setupHairList, but over turbanIds and turbanList; onClick calls it for the
     * button with id punjabi.
     */
    private void setupTurbanList() {
        loadTurbanIds();
        listAdapter = new StickerAdapter(this, turbanIds);
        turbanList.setAdapter(listAdapter);
        turbanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = turbanIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                setSelectedSticker(sticker);
            }

            private void setSelectedSticker(StickerView sticker) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Same flow as setupHairList, but over beardIds and beardList.
     */
    private void setupBeardList() {
        loadBeardIds();
        listAdapter = new StickerAdapter(this, beardIds);
        beardList.setAdapter(listAdapter);
        beardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = beardIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                setSelectedSticker(sticker);
            }

            private void setSelectedSticker(StickerView sticker) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Same flow as setupHairList, but over goggleIds and goggleList.
     */
    private void setupGoggleList() {
        loadGoggleIds();
        listAdapter = new StickerAdapter(this, goggleIds);
        goggleList.setAdapter(listAdapter);
        goggleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = goggleIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                setSelectedSticker(sticker);
            }

            private void setSelectedSticker(StickerView sticker) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }
        });
    }

    /**
     * Same flow as setupHairList, but over mustacheIds. This listener has no private helper, so
     * the selection call at the end resolves to the activity's setSelectedSticker.
     */
    private void setupMustacheList() {
        loadMustacheIds();
        listAdapter = new StickerAdapter(this, mustacheIds);
        mustacheList.setAdapter(listAdapter);
        mustacheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = mustacheIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                // Resolves to MainActivity.setSelectedSticker, whose body is the same as the
                // listener-local copies in the other setups.
                setSelectedSticker(sticker);
            }
        });
    }

    /**
     * Same flow as setupMustacheList, but over tattooIds and tattooList, also using the activity's
     * selection helper.
     */
    private void setupTattooList() {
        loadTattooIds();
        listAdapter = new StickerAdapter(this, tattooIds);
        tattooList.setAdapter(listAdapter);
        tattooList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(MainActivity.this);
                selectedResId = tattooIds.get(position);
                sticker.setImageResource(selectedResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        addedViews.remove(sticker);
                        photoFrame.removeView(sticker);
                    }

                    @Override
                    public void onStickerTouched(StickerView stickerView) {
                        photoEditor.clearHelperBox();
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onStickerBroughtToFront(StickerView stickerView) {
                        int oldPosition = addedViews.indexOf(stickerView);
                        if (oldPosition == addedViews.size() - 1) {
                            return;
                        }
                        addedViews.remove(oldPosition);
                        addedViews.add(addedViews.size(), stickerView);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                photoFrame.addView(sticker, layoutParams);
                addedViews.add(sticker);
                setSelectedSticker(sticker);
            }
        });
    }

    /**
     * Fills the hair list with 40 drawables, h1 through h40, in display order.
     */
    private void loadHairIds() {
        hairIds = new ArrayList<Integer>();
        hairIds.add(R.drawable.h1);
        hairIds.add(R.drawable.h2);
        hairIds.add(R.drawable.h3);
        hairIds.add(R.drawable.h4);
        hairIds.add(R.drawable.h5);
        hairIds.add(R.drawable.h6);
        hairIds.add(R.drawable.h7);
        hairIds.add(R.drawable.h8);
        hairIds.add(R.drawable.h9);
        hairIds.add(R.drawable.h10);
        hairIds.add(R.drawable.h11);
        hairIds.add(R.drawable.h12);
        hairIds.add(R.drawable.h13);
        hairIds.add(R.drawable.h14);
        hairIds.add(R.drawable.h15);
        hairIds.add(R.drawable.h16);
        hairIds.add(R.drawable.h17);
        hairIds.add(R.drawable.h18);
        hairIds.add(R.drawable.h19);
        hairIds.add(R.drawable.h20);
        hairIds.add(R.drawable.h21);
        hairIds.add(R.drawable.h22);
        hairIds.add(R.drawable.h23);
        hairIds.add(R.drawable.h24);
        hairIds.add(R.drawable.h25);
        hairIds.add(R.drawable.h26);
        hairIds.add(R.drawable.h27);
        hairIds.add(R.drawable.h28);
        hairIds.add(R.drawable.h29);
        hairIds.add(R.drawable.h30);
        hairIds.add(R.drawable.h31);
        hairIds.add(R.drawable.h32);
        hairIds.add(R.drawable.h33);
        hairIds.add(R.drawable.h34);
        hairIds.add(R.drawable.h35);
        hairIds.add(R.drawable.h36);
        hairIds.add(R.drawable.h37);
        hairIds.add(R.drawable.h38);
        hairIds.add(R.drawable.h39);
        hairIds.add(R.drawable.h40);
    }

    /**
     * Fills the cap list with 29 drawables, c1 through c29, in display order.
     */
    private void loadCapIds() {
        capIds = new ArrayList<Integer>();
        capIds.add(R.drawable.c1);
        capIds.add(R.drawable.c2);
        capIds.add(R.drawable.c3);
        capIds.add(R.drawable.c4);
        capIds.add(R.drawable.c5);
        capIds.add(R.drawable.c6);
        capIds.add(R.drawable.c7);
        capIds.add(R.drawable.c8);
        capIds.add(R.drawable.c9);
        capIds.add(R.drawable.c10);
        capIds.add(R.drawable.c11);
        capIds.add(R.drawable.c12);
        capIds.add(R.drawable.c13);
        capIds.add(R.drawable.c14);
        capIds.add(R.drawable.c15);
        capIds.add(R.drawable.c16);
        capIds.add(R.drawable.c17);
        capIds.add(R.drawable.c18);
        capIds.add(R.drawable.c19);
        capIds.add(R.drawable.c20);
        capIds.add(R.drawable.c21);
        capIds.add(R.drawable.c22);
        capIds.add(R.drawable.c23);
        capIds.add(R.drawable.c24);
        capIds.add(R.drawable.c25);
        capIds.add(R.drawable.c26);
        capIds.add(R.drawable.c27);
        capIds.add(R.drawable.c28);
        capIds.add(R.drawable.c29);
    }

    /**
     * Fills the goggle list with 30 drawables, g1 through g30, in display order.
     */
    private void loadGoggleIds() {
        goggleIds = new ArrayList<Integer>();
        goggleIds.add(R.drawable.g1);
        goggleIds.add(R.drawable.g2);
        goggleIds.add(R.drawable.g3);
        goggleIds.add(R.drawable.g4);
        goggleIds.add(R.drawable.g5);
        goggleIds.add(R.drawable.g6);
        goggleIds.add(R.drawable.g7);
        goggleIds.add(R.drawable.g8);
        goggleIds.add(R.drawable.g9);
        goggleIds.add(R.drawable.g10);
        goggleIds.add(R.drawable.g11);
        goggleIds.add(R.drawable.g12);
        goggleIds.add(R.drawable.g13);
        goggleIds.add(R.drawable.g14);
        goggleIds.add(R.drawable.g15);
        goggleIds.add(R.drawable.g16);
        goggleIds.add(R.drawable.g17);
        goggleIds.add(R.drawable.g18);
        goggleIds.add(R.drawable.g19);
        goggleIds.add(R.drawable.g20);
        goggleIds.add(R.drawable.g21);
        goggleIds.add(R.drawable.g22);
        goggleIds.add(R.drawable.g23);
        goggleIds.add(R.drawable.g24);
        goggleIds.add(R.drawable.g25);
        goggleIds.add(R.drawable.g26);
        goggleIds.add(R.drawable.g27);
        goggleIds.add(R.drawable.g28);
        goggleIds.add(R.drawable.g29);
        goggleIds.add(R.drawable.g30);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels
    Bitmap trimTransparent(Bitmap bmp) {
        // The minimum bounds start at the size and the maximum bounds start at -1, so the first
        // visible pixel sets all four. If no pixel is visible, the maxima stay below the minima.
        int smallX = bmp.getWidth();
        int smallY = bmp.getHeight();
        int largeX = -1;
        int largeY = -1;

        // Scans row by row with one getPixel call per pixel, so the cost grows with width times
        // height and runs on the thread that called save.
        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {
                int color = bmp.getPixel(j, i);
                // Shift binds tighter than the mask, so this is (color >> 24) & 0xFF; for
                // 0x80FF0000 the result is 0x80, that is 128, and any non-zero alpha counts as
                // visible.
                int alpha = color >> 24 & 0xFF;

                if (alpha > 0) {
                    //check X bounds
                    if (j < smallX)
                        smallX = j;
                    if (j > largeX)
                        largeX = j;
                    //check Y bounds
                    if (i < smallY)
                        smallY = i;
                    if (i > largeY)
                        largeY = i;
                }
            }
        }
        //only crop if we found any visible pixels. otherwise, return null
        if ((largeX >= smallX) && (largeY >= smallY)) {
            // Width and height include both edges: visible pixels from x=3 to x=7 and from y=2 to
            // y=4 give a crop at (3, 2) of 5 by 3 pixels.
            return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
        } else
            return null;
    }

    /**
     * Runs from onResume, so a fresh Audience Network ad is requested each time the activity
     * returns to the foreground.
     */
    public void loadInterstitialAd() {
        // Each call destroys the previous Audience Network ad object before replacing it. The last
        // one is destroyed in onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from AppConstants; the listener below only logs, except for the
        // error callback.
        interstitialAd = new InterstitialAd(this, AppConstants.fbInterstitialPlacementId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Tag FB", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag FB", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Tag FB", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A failed Audience Network load starts an AdMob load, so showInterstitialAd later
                // has the fallback to try.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag FB", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag FB", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag FB", "Interstitial ad impression logged!");
            }
        });

        // The load is asynchronous; isAdLoaded stays false until onAdLoaded has fired.
        interstitialAd.loadAd();
    }

    /**
     * Called by the effect adapter with the tapped position; it marks that position and filters
     * the editor's source image view.
     */
    @Override
    public void onEffectSelected(int effectIndex) {
        effectAdapter.setSelectedPosition(effectIndex);
        // Case numbers follow the order of loadEffectItems, so position 2 (sepia) calls
        // applySepia. Indexes without a case fall to default and change nothing.
        switch (effectIndex) {
            case 0:
                // Each filter call receives the source ImageView itself, so the result is shown in
                // place, in the same view that is later captured.
                EffectFilters.applyOriginal(photoEditorView.getSource());
                break;
            case 1:
                EffectFilters.applyGrey(photoEditorView.getSource());
                break;
            case 2:
                EffectFilters.applySepia(photoEditorView.getSource());
                break;
            case 3:
                EffectFilters.applyBloom(photoEditorView.getSource());
                break;
            case 4:
                EffectFilters.applyAkkao(photoEditorView.getSource());
                break;
            case 5:
                EffectFilters.applyOld(photoEditorView.getSource());
                break;
            case 6:
                EffectFilters.applyMoon(photoEditorView.getSource());
                break;
            case 7:
                EffectFilters.applyNight(photoEditorView.getSource());
                break;
            case 8:
                EffectFilters.applyGold(photoEditorView.getSource());
                break;
            case 9:
                EffectFilters.applyBlue(photoEditorView.getSource());
                break;
            case 10:
                EffectFilters.applyCharm(photoEditorView.getSource());
                break;
            case 11:
                EffectFilters.applyHappy(photoEditorView.getSource());
                break;
            case 12:
                EffectFilters.applyCandy(photoEditorView.getSource());
                break;
            case 13:
                EffectFilters.applySmoky(photoEditorView.getSource());
                break;
            case 14:
                EffectFilters.applyGreen(photoEditorView.getSource());
                break;
            case 15:
                EffectFilters.applyToon(photoEditorView.getSource());
                break;
            case 16:
                EffectFilters.applyMoonrise(photoEditorView.getSource());
                break;
            case 17:
                EffectFilters.applyMidnight(photoEditorView.getSource());
                break;
            case 18:
                EffectFilters.applyExtra(photoEditorView.getSource());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the text dialog pre-filled with the tapped text, its colour and the last font; on
     * confirm, the editor replaces that text view's content.
     */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        AddTextDialogFragment textEditorDialogFragment =
                AddTextDialogFragment.newInstanceWithArgs(this, text, colorCode, fontPath);
        textEditorDialogFragment.setOnTextAddedListener(new AddTextDialogFragment.OnTextAddedListener() {
            @Override
            public void onTextAdded(String lastFont, String inputText, int color) {
                // The chosen font is stored first, so the next edit dialog opens with it, and it
                // is then loaded from the app assets to restyle the view.
                fontPath = lastFont;
                photoEditor.editText(rootView, Typeface.createFromAsset(getAssets(), fontPath), inputText, color);
            }
        });
    }

    /**
     * Empty; the anonymous listener set in onCreate replaces the activity as the editor's listener
     * and handles this event itself.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    /**
     * Empty; the onCreate listener handles view removal by leaving sticker edit mode.
     */
    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    /**
     * Empty; the onCreate listener handles the start of a view change.
     */
    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    /**
     * Empty; the onCreate listener handles the end of a view change.
     */
    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * Empty overload with only a count; the onCreate listener also implements it.
     */
    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {

    }

    /**
     * Shows the Audience Network ad when one has finished loading; otherwise it tries the AdMob
     * ad, which may also not be ready.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // Ad not ready to show.
            Log.d("Tag FB", "Interstitial ad is not loaded or not ready to be displayed!");
            showAdmobInterstitial();
        }
    }

    /**
     * Creates a new AdMob interstitial on each call and starts loading it; the listener only logs
     * the results.
     */
    public void loadAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(AppConstants.adInterstitialId);
        admobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG Admob", "The interstitial loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG Admob", "The interstitial wasn't loaded yet :" + errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Shows the AdMob ad only when it exists and has loaded; otherwise it just logs, so the save
     * flow goes on without an ad.
     */
    public void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        } else {
            Log.e("TAG Admob", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Hides the overlay, the effect strip and all seven category panels while the activity is
     * finishing.
     */
    @Override
    public void onBackPressed() {
        finish();
        overlayPanel.setVisibility(View.GONE);
        effectList.setVisibility(View.GONE);
        hairPanel.setVisibility(View.GONE);
        capPanel.setVisibility(View.GONE);
        gogglePanel.setVisibility(View.GONE);
        mustachePanel.setVisibility(View.GONE);
        turbanPanel.setVisibility(View.GONE);
        tattooPanel.setVisibility(View.GONE);
        beardPanel.setVisibility(View.GONE);
        super.onBackPressed();
    }

    /**
     * Handles the seven category buttons. Each case takes the sticker out of edit mode, rebuilds
     * that category's list and shows only its panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hair:
                // The sticker leaves edit mode before the panel changes, so no sticker stays in
                // edit mode while another category is being browsed.
                edit_Resetter.execute();
                // The list is rebuilt on every tap, not once in onCreate, so the shared
                // listAdapter always belongs to the category shown.
                setupHairList();
                hairPanel.setVisibility(View.VISIBLE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                break;
            case R.id.cap:
                edit_Resetter.execute();
                setupCapList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.VISIBLE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                break;
            case R.id.tattoo:
                edit_Resetter.execute();
                setupTattooList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.VISIBLE);
                beardPanel.setVisibility(View.GONE);
                break;
            // The button id punjabi opens the turban list and its panel, held in the fifth panel
            // field.
            case R.id.punjabi:
                edit_Resetter.execute();
                setupTurbanList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.VISIBLE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                break;
            case R.id.mustache:
                edit_Resetter.execute();
                setupMustacheList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.VISIBLE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                break;
            case R.id.goggle:
                edit_Resetter.execute();
                setupGoggleList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.VISIBLE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                break;
            case R.id.beard:
                edit_Resetter.execute();
                setupBeardList();
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.VISIBLE);
                break;
            // Other view ids are ignored; only the seven category buttons are registered with this
            // listener in onCreate.
            default:
                break;
        }
    }

    /**
     * Looks up the views, wires the listeners and builds the editor. Fields used by listeners must
     * be assigned before those listeners can fire, which happens only after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The panels are looked up by the ids s1 to s7 in the order hair, cap, goggle, mustache,
        // turban, tattoo, beard.
        hairPanel = findViewById(R.id.s1);
        capPanel = findViewById(R.id.s2);
        gogglePanel = findViewById(R.id.s3);
        mustachePanel = findViewById(R.id.s4);
        turbanPanel = findViewById(R.id.s5);
        tattooPanel = findViewById(R.id.s6);
        beardPanel = findViewById(R.id.s7);
        effectButton = findViewById(R.id.effect);
        stickerButton = findViewById(R.id.sticker);
        backButton = findViewById(R.id.mla);
        effectList = findViewById(R.id.ef);
        overlayPanel = findViewById(R.id.re);
        hairList = findViewById(R.id.hairs);
        capList = findViewById(R.id.caps);
        tattooList = findViewById(R.id.tattoos);
        goggleList = findViewById(R.id.googles);
        turbanList = findViewById(R.id.turbans);
        mustacheList = findViewById(R.id.mustaches);
        beardList = findViewById(R.id.bear);
        hairButton = findViewById(R.id.hair);
        hairButton.setOnClickListener(this);
        capButton = findViewById(R.id.cap);
        capButton.setOnClickListener(this);
        tattooButton = findViewById(R.id.tattoo);
        tattooButton.setOnClickListener(this);
        goggleButton = findViewById(R.id.goggle);
        goggleButton.setOnClickListener(this);
        turbanButton = findViewById(R.id.punjabi);
        turbanButton.setOnClickListener(this);
        mustacheButton = findViewById(R.id.mustache);
        mustacheButton.setOnClickListener(this);
        beardButton = findViewById(R.id.beard);
        beardButton.setOnClickListener(this);
        // The effect strip is a horizontal RecyclerView; a fixed size lets it skip re-measuring
        // itself when items change.
        effectList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(layoutManager);
        // Runs after the layout manager is set, so the strip can lay out the adapter's items at
        // once.
        setupEffects();
        // Opens the sticker overlay: hides the effect strip and every category panel, and sets the
        // sticker icon to its selected state and the other two to plain.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Resetter.execute();
                overlayPanel.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                // textButton is assigned further down in onCreate, which is fine because this code
                // runs only on a tap after onCreate has finished.
                stickerButton.setImageResource(R.drawable.sticker_selcet);
                textButton.setImageResource(R.drawable.font);
                effectButton.setImageResource(R.drawable.filter);
            }
        });
        photoEditorView = findViewById(R.id.photo_editor_view);
        // The photo comes from the static field home.sharedBitmap, which must hold the image
        // before this activity starts.
        photoEditorView.getSource().setImageBitmap(home.sharedBitmap);
        // Pinch scaling lets the user resize text views with two fingers.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build();
        photoEditor.setOnPhotoEditorListener(this);
        // This listener replaces the activity, which was registered just before. Every callback in it
        // takes the selected sticker out of edit mode, so editor views and stickers are never both
        // being edited; a text edit is then handed on to the activity, which opens the dialog.
        photoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                // The sticker leaves edit mode and the helper box is cleared before the dialog
                // opens, so neither a sticker nor a text view stays highlighted behind it.
                edit_Resetter.execute();
                photoEditor.clearHelperBox();
                MainActivity.this.onEditTextChangeListener(rootView, text, colorCode);
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
                edit_Resetter.execute();
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
                edit_Resetter.execute();
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {
                edit_Resetter.execute();
                photoEditor.clearHelperBox();
            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {
                edit_Resetter.execute();
            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
                edit_Resetter.execute();
            }
        });
        // A tap on an empty part of the frame deselects both a sticker and editor text; the
        // listener uses photoEditor, which is already built at this point.
        photoFrame = findViewById(R.id.frame);
        photoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Resetter.execute();
                photoEditor.clearHelperBox();
            }
        });
        // The back button goes through the same path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens a new text dialog. It hides the overlay, the effect strip and every panel, and
        // sets the font icon to selected.
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.font_select);
                effectButton.setImageResource(R.drawable.filter);
                overlayPanel.setVisibility(View.GONE);
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                // The dialog's result adds a new text view to the editor, using the chosen font
                // loaded from the app assets. Unlike the edit path, this does not update fontPath.
                AddTextDialogFragment.newInstance(MainActivity.this).setOnTextAddedListener(new AddTextDialogFragment.OnTextAddedListener() {
                                                                                                @Override
                                                                                                public void onTextAdded(String lastFont, String inputText, int color) {
                                                                                                    photoEditor.addText(Typeface.createFromAsset(getAssets(), lastFont), inputText, color);
                                                                                                }
                                                                                            }
                );
            }
        });
        // Shows the effect strip and hides the sticker overlay and panels; the filter icon
        // switches to its selected state.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.font);
                effectButton.setImageResource(R.drawable.filter_select);
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                effectList.setVisibility(View.VISIBLE);
                overlayPanel.setVisibility(View.GONE);
            }
        });
        // The sticker leaves edit mode before saveAndShare draws the frame, and the panels are
        // reset to their closed state after the save is started.
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_Resetter.execute();
                saveAndShare();
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.font);
                effectButton.setImageResource(R.drawable.filter);
                overlayPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                hairPanel.setVisibility(View.GONE);
                capPanel.setVisibility(View.GONE);
                gogglePanel.setVisibility(View.GONE);
                mustachePanel.setVisibility(View.GONE);
                turbanPanel.setVisibility(View.GONE);
                tattooPanel.setVisibility(View.GONE);
                beardPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Releases the last Audience Network ad; the AdMob object is not destroyed here.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each return to the foreground, including coming back from the share screen, requests a new
     * ad through loadInterstitialAd.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd();
    }
}

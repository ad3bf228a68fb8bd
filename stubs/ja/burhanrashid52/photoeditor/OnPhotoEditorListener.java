// Replacement for the photo-editor library's OnPhotoEditorListener, written from MainActivity's
// calls: what PhotoEditor reports about the views it adds over the photo.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {
    /** An added text was tapped: rootView is that text's view. */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    /** A drag or pinch of an added view begins. */
    void onStartViewChangeListener(ViewType viewType);

    /** A drag or pinch of an added view ends. */
    void onStopViewChangeListener(ViewType viewType);

    void onRemoveViewListener(int numberOfAddedViews);
}

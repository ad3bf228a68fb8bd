// Replacement for the photo-editor library's PhotoEditor, written from MainActivity's calls alone:
// it puts text views over the photo in a PhotoEditorView, each in a helper frame while it is being
// handled, lets them be dragged (and pinched, when enabled), and reports to OnPhotoEditorListener.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean pinchTextScalable;
    private final List<View> addedViews = new ArrayList<>();
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        listener = onPhotoEditorListener;
    }

    /**
     * Puts a new text view, framed, in the middle of the photo.
     */
    public void addText(Typeface textTypeface, String text, int colorCode) {
        // A bare TextView is added, where the library inflates a framed layout with a close icon.
        // So nothing here removes a text or calls onRemoveViewListener.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textView.setPadding(12, 12, 12, 12);
        style(textView, textTypeface, text, colorCode);
        textView.setBackground(helperBox());
        textView.setOnTouchListener(new TextTouchListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(textView, params);
        addedViews.add(textView);
        if (listener != null) {
            listener.onAddViewListener(ViewType.TEXT, addedViews.size());
        }
    }

    /**
     * Changes the text view that onEditTextChangeListener reported, where it stands.
     */
    public void editText(View view, Typeface textTypeface, String text, int colorCode) {
        style((TextView) view, textTypeface, text, colorCode);
    }

    /**
     * Hides the helper frames of all added views.
     */
    public void clearHelperBox() {
        for (View view : addedViews) {
            view.setBackground(null);
        }
    }

    private static void style(TextView textView, Typeface typeface, String text, int colorCode) {
        textView.setTypeface(typeface);
        textView.setText(text);
        textView.setTextColor(colorCode);
    }

    private static GradientDrawable helperBox() {
        GradientDrawable box = new GradientDrawable();
        box.setStroke(3, Color.LTGRAY, 12, 6);
        return box;
    }

    /**
     * A tap reports the text for editing; a drag moves the view, a two-finger pinch scales it.
     */
    private class TextTouchListener implements View.OnTouchListener {
        private float lastX, lastY, startSpacing, startScale;
        private boolean changing;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    changing = false;
                    view.setBackground(helperBox());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpacing = spacing(event);
                    startScale = view.getScaleX();
                    startChange();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A second finger only scales the text, and only while pinching is enabled;
                    // the library's touch listener can also rotate it.
                    if (event.getPointerCount() > 1) {
                        if (pinchTextScalable && startSpacing > 0) {
                            view.setScaleX(startScale * spacing(event) / startSpacing);
                            view.setScaleY(view.getScaleX());
                        }
                    } else {
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // Until the finger has moved past touch slop, lastX and lastY stay where
                        // the finger went down. So the first move that counts applies the whole
                        // distance, and a release before that counts as a tap that reports the
                        // text for editing.
                        if (changing || Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                            startChange();
                            view.setTranslationX(view.getTranslationX() + dx);
                            view.setTranslationY(view.getTranslationY() + dy);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (changing) {
                        if (listener != null) {
                            listener.onStopViewChangeListener(ViewType.TEXT);
                        }
                    } else if (listener != null) {
                        TextView textView = (TextView) view;
                        listener.onEditTextChangeListener(view, textView.getText().toString(), textView.getCurrentTextColor());
                    }
                    break;
            }
            return true;
        }

        private void startChange() {
            if (!changing && listener != null) {
                listener.onStartViewChangeListener(ViewType.TEXT);
            }
            changing = true;
        }

        private float spacing(MotionEvent event) {
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}

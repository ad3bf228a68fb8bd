/*
 * Adds nothing to Gallery except the constructor that takes an AttributeSet, which the layout
 * inflater needs to build this view from XML.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A sticker strip: its adapter's views in one horizontally scrolling row, with taps reported
 * through setOnItemClickListener. The framework's Gallery does that work.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Serves a list of drawable ids as ImageViews for a sticker strip, reusing any recycled ImageView
 * the strip hands back.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Thumbnails of one sticker category: item i shows drawable ids.get(i).
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> ids;

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable id, so a click handler can cast the item to Integer to learn
        // which sticker was tapped.
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a place in the list, not to a
        // particular sticker.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is ignored and a new ImageView is created instead.
        ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The strip sets the height; the width follows the picture's shape.
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setImageResource(ids.get(position));
        return thumbnail;
    }
}

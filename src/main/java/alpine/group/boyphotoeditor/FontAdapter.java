/*
 * Feeds a horizontal font picker: each row shows a sample word drawn in one font loaded from the
 * app's assets, and tapping a row passes that font's file name to a listener. Two parallel lists,
 * font file names and sample texts, are matched by position; the public constructor fills both
 * with eleven built-in entries. RecyclerView's onCreateViewHolder and onBindViewHolder forward to
 * createFontViewHolder and bindFontView.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type, so onBindViewHolder casts each holder to FontViewHolder; only holders created
 * here reach it.
 */
public class FontAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<String> fontFiles;
    private List<String> texts;
    private OnFontSelectedListener fontSelectedListener;
    Context context;

    public FontAdapter(Context context) {
        this(context, loadFontFileNames(context), createDefaultTexts(context));
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    /**
     * Row count comes from texts, so fontFiles must be at least as long; a shorter font list makes
     * bindFontView index past its end.
     */
    FontAdapter(Context context, List<String> fontFiles, List<String> texts) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.fontFiles = fontFiles;
        this.texts=texts;

    }
    /**
     * Names are asset paths handed to Typeface.createFromAsset, both when binding here and in the
     * dialog when a row is tapped.
     */
    public static ArrayList<String> loadFontFileNames(Context context) {
        ArrayList<String> sampleFiles = new ArrayList<>();
        sampleFiles.add("Azonix.otf");
        sampleFiles.add("Beautiful People Personal Use.ttf");
        sampleFiles.add("BLACK Personal Use.ttf");
        sampleFiles.add("Candy Shop Black Personal Use.ttf");
        sampleFiles.add("Candy Shop Contour Personal Use.ttf");
        sampleFiles.add("Candy Shop Personal Use.ttf");
        sampleFiles.add("ChristmasSparkle_PERSONAL.ttf");
        sampleFiles.add("Starjedi.ttf");
        sampleFiles.add("DK Crayon Crumble.ttf");
        sampleFiles.add("OLD SPORT 01 COLLEGE NCV.ttf");
        sampleFiles.add("Star_Jedi_Rounded.ttf");

        return sampleFiles;
    }
    /**
     * Eleven labels, one per font in loadFontFileNames, so every row has a font.
     */
    public static ArrayList<String> createDefaultTexts(Context context) {
        ArrayList<String> sample=new ArrayList<>();
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        sample.add("Text");
        return sample;
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    public void bindFontView(FontViewHolder holder, int position) {
        holder.textView.setText(texts.get(position));

        // A Typeface is created from the asset on every bind, with no caching across rows.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles.get(position)));
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        fontSelectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontView((FontViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String fontFile);
    }

    /**
     * Inner class, so the click handler reads the adapter's current fontFiles and listener at tap
     * time.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FontViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.font_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is looked up when clicked; with no listener taps do
                    // nothing.
                    if (fontSelectedListener != null)
                        fontSelectedListener.onFontSelected(fontFiles.get(getAdapterPosition()));
                }
            });

        }
    }
}

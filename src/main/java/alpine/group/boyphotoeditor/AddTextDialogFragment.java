/*
 * Shows a full-screen, transparent dialog where the user types text and picks its font and colour,
 * then hands the result to a listener. The static factories pack the starting text, colour and
 * font into arguments and show the dialog at once. onViewCreated reads them back, wires a
 * horizontal font list and a vertical colour slider that both restyle the EditText live, and opens
 * the keyboard. The chosen font and colour live in fontName and textColor, shared by those
 * callbacks and the done handler, which hides the keyboard, dismisses and reports only non-empty
 * text.
 */
package alpine.group.boyphotoeditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class AddTextDialogFragment extends DialogFragment {

    /**
     * Fragment-manager tag under which newInstanceWithArgs shows the dialog.
     */
    public static final String TAG = "j";

    private EditText editText;
    private InputMethodManager inputMethodManager;
    private TextView doneTextView;
    private OnTextAddedListener listener;
    private int textColor;
    ArrayList<String> sampleTexts = new ArrayList<>(Arrays.asList("ABC", "ABC", "ABC"));
    // currently it is default font
    private String fontName = "Azonix.otf";

    public AddTextDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Starts with empty text and an empty font code, which onViewCreated replaces with the default
     * font.
     */
    public static AddTextDialogFragment newInstance(AppCompatActivity appCompatActivity) {
        // default selected color will be white
        return newInstanceWithArgs(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.white), "");
    }

    /**
     * Because show() is called here, the returned fragment is already on screen; callers attach
     * the listener afterwards, which still works because the listener is only read when done is
     * tapped. The three argument keys must match the ones read in onViewCreated.
     */
    public static AddTextDialogFragment newInstanceWithArgs(AppCompatActivity appCompatActivity, final String inputText, final int colorCode, final String fontCode) {
        Bundle args = new Bundle();
        args.putString("extra_input_text", inputText);
        args.putInt("extra_color_code", colorCode);
        args.putString("extra_cfont_code", fontCode);

        AddTextDialogFragment addTextDialogFragment = new AddTextDialogFragment();
        addTextDialogFragment.setArguments(args);
        addTextDialogFragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return addTextDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() can be null when the fragment is not shown as a dialog; otherwise the window
        // fills the screen with a transparent background so the inflated layout supplies all
        // visuals.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setOnTextAddedListener(OnTextAddedListener onTextAddedListener) {
        this.listener = onTextAddedListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = view.findViewById(R.id.add_text_edit_text);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        doneTextView = view.findViewById(R.id.add_text_done_tv);
        // Focus goes to the text field before the keyboard is toggled further down, so typing
        // lands there.
        editText.requestFocus();
        VerticalSlideColorPicker colorPickerView = view.findViewById(R.id.color_picker_view_dialog);

        RecyclerView fontRecyclerView = view.findViewById(R.id.add_font_picker_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(linearLayoutManager);
        fontRecyclerView.setHasFixedSize(true);

        FontAdapter fontAdapter = new FontAdapter(getActivity());


        // Each tap on a font row stores the asset file name and applies it at once, so done
        // reports the font the user last saw.
        fontAdapter.setOnFontSelectedListener(new FontAdapter.OnFontSelectedListener() {
                                                  @Override
                                                  public void onFontSelected(String s) {
                                                      fontName=s;
                                                      editText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),fontName));
                                                  }
                                              }
        );


        fontRecyclerView.setAdapter(fontAdapter);

        // The slider colour is both previewed on the text and kept in textColor for the result.
        colorPickerView.setOnColorChangeListener(new VerticalSlideColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                textColor = color;
                editText.setTextColor(textColor);
            }
        });

        // get prev state
        editText.setText(getArguments().getString("extra_input_text"));
        textColor = getArguments().getInt("extra_color_code");
        fontName = getArguments().getString("extra_cfont_code");
        editText.setTextColor(textColor);
        // A null or empty font code, as newInstance passes, falls back to the same default font;
        // any name must be a file under the app's assets for createFromAsset.
        if (fontName == null || fontName.isEmpty()) {
            fontName = "Azonix.otf";
        }
        editText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));

        // display the keyboard by default
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keyboard on done
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // dismiss the dialog
                dismiss();
                // pass the entered value to the listener
                String inputText = editText.getText().toString();
                // Empty text is dropped, so the listener never receives an empty string; with no
                // listener set nothing is reported.
                if (!TextUtils.isEmpty(inputText) && listener != null) {
                    listener.onTextAdded(fontName, inputText, textColor);
                }
            }
        });
    }

    /**
     * Parameters arrive as font asset name, text, then colour int, matching the order passed on
     * done.
     */
    public interface OnTextAddedListener {
        void onTextAdded(String fontCode, String inputText, int colorCode);
    }
}

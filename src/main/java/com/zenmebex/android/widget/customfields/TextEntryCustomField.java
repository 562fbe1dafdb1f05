/*
 * Shows a text field value, as a plain TextView when read-only or as an EditText when editable.
 * createSubViews builds the view, then setValue fills whichever one exists and applyTheme colours
 * it. In editable mode, every text change is sent to the change listener as a string primitive.
 */
package com.zenmebex.android.widget.customfields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.UI;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

@SuppressLint("ViewConstructor")
public class TextEntryCustomField extends CustomFieldView {
    /**
     * Created only for editable fields; textView is created only for read-only ones, so exactly
     * one of them is non-null after createSubViews.
     */
    EditText editText;
    private TextView textView;

    public TextEntryCustomField(Context context, BasicFeature.CustomField f, Boolean readOnly) {
        super(context, f, readOnly);
    }

    public void createSubViews() {
        super.createSubViews();
        
        if (readOnly) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_FONT_SIZE);
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
        else {
            editText = new EditText(getContext());
            editText.setHint("Tap to Type");
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Negative side margins of 4 dp widen the EditText past the container's edges.
            layoutParams.leftMargin = UI.dpToPx(getContext(), -4);
            layoutParams.rightMargin = UI.dpToPx(getContext(), -4);
            editText.setLayoutParams(layoutParams);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_FONT_SIZE);

            // smaller top padding
            editText.setPadding(editText.getPaddingLeft(),
                                UI.dpToPx(getContext(), 2), editText.getPaddingRight(), editText.getPaddingBottom());

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (onChangeListener != null) {
                        onChangeListener.onChanged(new JsonPrimitive(editText.getText().toString()));
                    }
                }
            });
            addView(editText);
        }

    }

    public void applyTheme(ColorMap colorMap) {
        super.applyTheme(colorMap);

        if (textView != null) UI.setTextColor(colorMap, textView, ColorMap.TextColor.BODY);
        if (editText != null) {
            // The hint uses the tertiary text colour and entered text uses the body colour.
            editText.setHintTextColor(colorMap.getColor(ColorMap.TextColor.TERTIARY.colorName));
            editText.setTextColor(colorMap.getColor(ColorMap.TextColor.BODY.colorName));
        }
    }

    public void setValue(JsonElement v) {
        // Picks the view that createSubViews built, so this must run after it.
        TextView field = readOnly ? textView : editText;
        String value = null;
        
        if (!v.isJsonNull()) {
            value = v.getAsString();
            if (value != null)
                field.setText(value);
        }
        else field.setText("");
    }
}

/*
 * Base LinearLayout for configurable form fields, holding the field id, label, read-only flag,
 * JSON options and a change listener shared by the subclasses. The constructor stores the field
 * data and vertical layout. createSubViews then adds the optional label, and subclasses call it
 * first so that the label sits above their own views. Subclasses report edits through
 * onChangeListener and read their settings with the option helpers.
 */
package com.zenmebex.android.widget.customfields;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.UI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class CustomFieldView extends LinearLayout  {

    /**
     * Sizes in sp, used for the label and for subclasses' value views.
     */
    int LABEL_FONT_SIZE = 12;
    int VALUE_FONT_SIZE = 16;

    TextView textLabel;

    /**
     * Stays null when the field definition has no options or a JSON null.
     */
    JsonObject options;

    Integer fieldID;
    String label;
    Boolean readOnly;

    CustomFieldView.OnChangeListener onChangeListener;

    public interface OnChangeListener {
        /**
         * Receives the new value as JSON; subclasses send a string or number primitive.
         */
        void onChanged(JsonElement object);
    }

    public CustomFieldView(Context context, BasicFeature.CustomField f, Boolean readOnly) {
        super(context, null);

        this.fieldID = f.id;

        this.label = f.label;


        if (f.options != null && !f.options.isJsonNull()) this.options = f.options.getAsJsonObject();

        setOrientation(VERTICAL);
        // Full width with 16 dp below, so stacked fields are spaced apart.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = UI.dpToPx(getContext(), 16);
        this.setLayoutParams(params);
        this.readOnly = readOnly;
    }

    public void createSubViews() {
        // With no label, no TextView is created and textLabel stays null, which applyTheme checks.
        if (label != null) {
            textLabel = new TextView(getContext());
            textLabel.setText(this.label);
            textLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_FONT_SIZE);
            ViewGroup.LayoutParams labelParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLabel.setLayoutParams(labelParams);
            // setBreakStrategy exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textLabel.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

            addView(textLabel);
        }

    }

    public void applyTheme(ColorMap colorMap) {
        if (textLabel != null) {
            textLabel.setTextColor(colorMap.getColor(ColorMap.TextColor.BODY));
        }
    }

    public abstract void setValue(JsonElement object);

    public Integer getFieldID() {
        return fieldID;
    }

    public boolean isReadOnly() { return readOnly; }

    public void setOnChangeListener(CustomFieldView.OnChangeListener l) {
        onChangeListener = l;
    }

    /**
     * Expects the option to be present as a number primitive.
     */
    int getIntOption(String name) {
        return this.options.getAsJsonPrimitive(name).getAsInt();
    }

    /**
     * Returns defaultTo only when the option key is absent.
     */
    Boolean getBooleanOption(String name, Boolean defaultTo) {
        JsonElement el = this.options.getAsJsonPrimitive(name);
        if (el != null) {
            return el.getAsBoolean();
        }
        return defaultTo;
    }

    JsonArray getArrayOption(String name) {
        return this.options.getAsJsonArray(name);
    }
}

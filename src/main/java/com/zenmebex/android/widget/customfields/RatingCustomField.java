/*
 * Shows a star rating whose star count comes from the "max" option, and forwards each rating
 * change to the change listener as a number. createSubViews builds the bar, which setValue and
 * applyTheme then use. Read-only fields get a small, non-interactive bar.
 */
package com.zenmebex.android.widget.customfields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.widget.RatingBar;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.UI;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

@SuppressLint("ViewConstructor")
public class RatingCustomField extends CustomFieldView  {

    RatingBar bar;
    public RatingCustomField(Context context, BasicFeature.CustomField f, Boolean readOnly) {
        super(context, f, readOnly);
    }

    public void createSubViews() {
        super.createSubViews();
        
        // Read-only fields use the small bar style.

        bar = new RatingBar(getContext(), null,
            readOnly ? R.attr.ratingBarStyleSmall : R.attr.ratingBarStyleIndicator);
        // Indicator mode blocks user input, so read-only ratings cannot be changed by touch.
        bar.setIsIndicator(isReadOnly());
        bar.setNumStars(getIntOption("max"));
        // Whole-star steps, so a rating of 4 of 5 fills exactly four stars.
        bar.setStepSize(1.0f);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START;
        params.topMargin = UI.dpToPx(getContext(), 2);

        bar.setLayoutParams(params);
        addView(bar);

        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // fromUser is not checked, so every rating change the bar reports is forwarded,
            // including ones that setValue causes.
            if (onChangeListener != null) onChangeListener.onChanged(new JsonPrimitive(rating));

        });

    }

    public void applyTheme(ColorMap colorMap) {
        super.applyTheme(colorMap);
        // Tints the bar's progress drawable with the body text colour.
        Drawable stars = bar.getProgressDrawable();
        DrawableCompat.setTint(stars, colorMap.getColor(ColorMap.TextColor.BODY.colorName));
    }

    public void setValue(JsonElement v) {
        if (!v.isJsonNull()) {
            float value = v.getAsFloat();
            // Zero, negative and JSON null values leave the bar's current rating unchanged.
            if (value > 0.0f)
                bar.setRating(value);
        }

    }
}

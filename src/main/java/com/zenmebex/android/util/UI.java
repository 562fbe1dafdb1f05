package com.zenmebex.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.ColorMap;

import java.util.Map;

public final class UI {

    private UI() {
    }

    public static void setTextColor(ColorMap colorMap, TextView textView, ColorMap.TextColor color) {
        textView.setTextColor(colorMap.getColor(color));
    }

    /** Colours the TextView of each id inside the view. */
    public static void setTextColors(ColorMap colorMap, View view, Map<Integer, ColorMap.TextColor> colors) {
        for (Map.Entry<Integer, ColorMap.TextColor> entry : colors.entrySet()) {
            // Each id must name a TextView inside view. Otherwise findViewById gives null and
            // setting the colour throws.
            setTextColor(colorMap, view.findViewById(entry.getKey()), entry.getValue());
        }
    }

    /** Rounds to the nearest pixel, negative values too. */
    public static int dpToPx(Context context, int dp) {
        // For example, 3 dp at density 1.5 is 4.5, which rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Checked buttons in the action colour, unchecked ones in the tertiary colour. */
    public static ColorStateList compoundDrawableColorStateList(ColorMap colorMap) {
        return new ColorStateList(
                new int[][] { { android.R.attr.state_checked }, {} },
                new int[] { colorMap.getColor(ColorMap.TextColor.ACTION),
                        colorMap.getColor(ColorMap.TextColor.TERTIARY) });
    }
}

/*
 * A gathering's design as read from the configuration: its named colours.
 */
package com.zenmebex.android.data.configuration;

public class GatheringDesign {

    private ColorMap colors;

    public ColorMap getColors() {
        return colors;
    }
}

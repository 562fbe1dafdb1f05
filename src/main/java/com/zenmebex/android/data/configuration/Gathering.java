/*
 * The configured gathering: its id and the design that holds its colours.
 */
package com.zenmebex.android.data.configuration;

public class Gathering {

    private long id;
    private GatheringDesign design;

    public long getId() {
        return id;
    }

    public GatheringDesign getDesign() {
        return design;
    }
}

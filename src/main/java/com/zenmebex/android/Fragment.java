/*
 * Base fragment whose getters reach the configuration and the active gathering's design through
 * the hosting activity's Application. They work only while the fragment is attached, because
 * getActivity() is null otherwise.
 */
package com.zenmebex.android;

import com.zenmebex.android.data.configuration.AppConfiguration;
import com.zenmebex.android.data.configuration.GatheringDesign;

/**
 * Base fragment that reaches the app's configuration through its Application.
 */
public class Fragment extends android.support.v4.app.Fragment {

    public Application getGDApplication() {
        return (Application) getActivity().getApplication();
    }

    public AppConfiguration getAppConfiguration() {
        return getGDApplication().getAppConfiguration();
    }

    public GatheringDesign getGatheringDesign() {
        return getGDApplication().getActiveGathering().getDesign();
    }
}

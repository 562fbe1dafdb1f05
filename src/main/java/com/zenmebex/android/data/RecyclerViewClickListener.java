/*
 * Receives a tapped row's view and its adapter position at tap time.
 */
package com.zenmebex.android.data;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View v, int position);
}

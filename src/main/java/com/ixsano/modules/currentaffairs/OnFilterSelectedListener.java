/*
 * Callback reporting that a filter option at a position was checked or unchecked.
 */
package com.ixsano.modules.currentaffairs;

import android.content.Context;

public interface OnFilterSelectedListener {
    public void OnFilterSelectChanged(Context context, int position, boolean isChecked, AppliedFilterData appliedFilterData, String filter);
}

/*
 * Callback through which a question header strip reports the tapped position and its row holder.
 */
package com.ixsano.modules.practice.model;

import com.ixsano.modules.practice.model.practiceqbank.RecyclerViewTabHeaderAdapter;

public interface QueHeaderClickInterface {
    public void onItemClick(int position, RecyclerViewTabHeaderAdapter.ViewHolder viewHolder);
}

/*
 * Callback reporting a tap on a question index item, with its position and view holder.
 */
package com.ixsano.modules.practiceV2.m.intface;

import com.ixsano.modules.practiceV2.m.ui.QuestionIndexRecyclerViewAdapter;

public interface QueIndexClickInterface {
    void onIndexClick(int position, QuestionIndexRecyclerViewAdapter.ViewHolder view);
}

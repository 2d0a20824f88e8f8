/*
 * List divider that leaves out the header row and the last row and draws the standard vertical
 * divider everywhere else.
 */
package com.calletro.screens.contact;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class DividerDecoration extends DividerItemDecoration {

    /**
     * Only the context argument is used; the orientation is always vertical.
     */
    DividerDecoration(ContactUsActivity contactUsActivity, Context applicationContext, int vertical) {
        super(applicationContext, LinearLayoutManager.VERTICAL);
    }

    // no divider after the header or after the last item
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // With three contacts the count is 4, so positions 0 and 3 get no offset while 1 and 2 get
        // a divider.
        if (itemPosition == 0 || itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}

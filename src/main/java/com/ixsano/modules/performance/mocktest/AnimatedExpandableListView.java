/*
 * An ExpandableListView that adds only constructors, paired with an abstract adapter whose final
 * getChildView and getChildrenCount pass each call straight on to getRealChildView and
 * getRealChildrenCount. Subclasses therefore give child rows and counts only through the Real
 * methods. Nothing runs between the list's request and the subclass's answer, so rows appear
 * exactly as the subclass builds them.
 */
package com.ixsano.modules.performance.mocktest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose adapters build child rows through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView
{

    public AnimatedExpandableListView(Context context)
    {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter for AnimatedExpandableListView. Subclasses give the real child rows; the list asks
     * for them through getChildView and getChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter
    {

        /**
         * Called for each child row the list draws; convertView is either a recycled row to refill
         * or null.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Declared final so a subclass cannot bypass the Real methods; any step added here would
         * apply to every adapter of this list.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent)
        {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition)
        {
            return getRealChildrenCount(groupPosition);
        }
    }
}

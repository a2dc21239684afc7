/*
 * Wraps a StickyListHeadersAdapter in a private SectionAdapter whose rows are SectionRow views:
 * each row stacks an optional header over the delegate's item view, and the header is shown only
 * where startsSection finds the first item of a section. dispatchDraw then paints one extra header
 * over the top of the list for the section of the first visible item, measuring it by hand since
 * it is never added as a child. That pinned view and its header id are cached in two fields,
 * cleared on a new adapter, on a delegate change and when the first observer registers, so the
 * next draw builds it afresh.
 */
package com.ixsano.utils.expandableListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows a section header above the first item of each section and keeps the
 * current section's header pinned at the top while scrolling. Item positions are those of the
 * adapter; headers take no positions of their own.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Null when a plain ListAdapter is set; dispatchDraw then draws no pinned header.
     */
    private StickyListHeadersAdapter stickyAdapter;
    /**
     * Drawn at the top but never added as a child; handed back to getHeaderView as its
     * convertView.
     */
    private View stickyHeader;
    /**
     * Section id that stickyHeader was built for; Long.MIN_VALUE marks no cached header.
     */
    private long stickyHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        // Resetting the cache first keeps a header built by the old adapter from being drawn for
        // the new one.
        stickyHeader = null;
        stickyHeaderId = Long.MIN_VALUE;
        // The list sees only the wrapper, so every row it gets carries its header inside it.
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    public StickyListHeadersAdapter getStickyAdapter() {
        return stickyAdapter;
    }

    private boolean startsSection(int position) {
        // Compares header ids with the item above; position 0 always starts a section. With ids 1,
        // 1, 2, positions 0 and 2 start sections and position 1 does not.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header paints over them.
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || getChildCount() == 0 || stickyAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Keeps getHeaderId from being called with a position outside the delegate's range.
        if (first < 0 || first >= stickyAdapter.getCount()) {
            return;
        }
        View firstChild = getChildAt(0);
        // A top at or below 0 means the first row is not scrolled partly off the top, so its own
        // header row is drawn in place.
        if (firstChild.getTop() >= 0 && startsSection(first)) {
            return; // the section's own header is fully in view
        }
        long headerId = stickyAdapter.getHeaderId(first);
        // Rebuilds only when the section changes, so scrolling inside one section reuses the
        // cached view.
        if (stickyHeader == null || headerId != stickyHeaderId) {
            stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
            stickyHeaderId = headerId;
        }
        // A null header from the delegate draws nothing.
        if (stickyHeader == null) {
            return;
        }
        // The header is not a child, so it is measured and laid out here: exactly the list width
        // inside the padding, and an unbounded height so it takes the height it asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        stickyHeader.measure(widthSpec, heightSpec);
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());

        int offset = 0;
        // When the next visible row starts a new section and its top is within the header's
        // height, the header shifts up by the overlap: a 48 px header with the next row's top at
        // 30 gets offset 30 - 48 = -18, so the incoming header seems to push it out.
        if (getChildCount() > 1 && first + 1 < stickyAdapter.getCount() && startsSection(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < stickyHeader.getMeasuredHeight()) {
                offset = nextTop - stickyHeader.getMeasuredHeight();
            }
        }
        // Save and restore keep the translation from affecting anything drawn later on this
        // canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** puts each section's header above its first item */
    private final class SectionAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter delegate;

        /**
         * Bridges the delegate's notifications to the list; onChanged also drops the pinned header
         * since the section at the top may have changed.
         */
        private final DataSetObserver delegateObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                stickyHeader = null;
                stickyHeaderId = Long.MIN_VALUE;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * Number of list observers registered on this wrapper.
         */
        private int observerCount;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Subscribes on the first observer only, so the delegate holds a single observer from
            // this wrapper however many the list adds.
            if (observerCount++ == 0) {
                // Changes made while no one listened reached no observer: the pinned header is
                // built anew.
                stickyHeader = null;
                stickyHeaderId = Long.MIN_VALUE;
                delegate.registerDataSetObserver(delegateObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // The count never goes below zero; the delegate is released when the last list
            // observer leaves.
            if (observerCount > 0 && --observerCount == 0) {
                delegate.unregisterDataSetObserver(delegateObserver);
            }
        }

        @Override
        public int getCount() {
            // Counts, ids, view types and enabled states are the delegate's unchanged, so
            // positions match the delegate one to one.
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SectionRow hands its previous item and header views back to the delegate
            // as convertView; any other view is replaced by a new row.
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(parent.getContext());
            // The row is passed as parent for inflation, while setItem places the result inside
            // itemContainer.
            View item = delegate.getView(position, row.item, row);
            row.setItem(item);
            if (startsSection(position)) {
                View header = delegate.getHeaderView(position, row.header, row);
                row.setHeader(header);
            } else {
                // Rows after a section's first hide the header container but keep the header view,
                // which getHeaderView may receive back when the row is reused.
                row.setHeader(null);
            }
            return row;
        }
    }

    /** one list row: an optional header over the adapter's item view */
    private static final class SectionRow extends LinearLayout {

        final FrameLayout headerContainer;
        final FrameLayout itemContainer;
        /**
         * The views currently held; kept to pass back to the delegate and to skip re-adding an
         * unchanged view.
         */
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
            headerContainer = new FrameLayout(context);
            itemContainer = new FrameLayout(context);
            addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setItem(View view) {
            if (view != item) {
                itemContainer.removeAllViews();
                if (view != null) {
                    // A view still in another parent is detached first, since addView throws for a
                    // view that already has one.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    itemContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                item = view;
            }
        }

        void setHeader(View view) {
            // Null only hides the container; the held header view stays for reuse.
            if (view == null) {
                headerContainer.setVisibility(GONE);
                return;
            }
            if (view != header) {
                headerContainer.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                header = view;
            }
            headerContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A sticky adapter passed as a plain ListAdapter still goes through the wrapper; any other
        // adapter clears stickyAdapter so no pinned header is drawn.
        if (adapter instanceof StickyListHeadersAdapter) {
            setAdapter((StickyListHeadersAdapter) adapter);
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }
}

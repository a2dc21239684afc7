/*
 * Shows up to three adapter items stacked on each other, the item at topPosition uppermost. A
 * horizontal drag past a tenth of the width is taken from the cards and moves the top card;
 * letting go past a third of the width, or calling a swipe method, animates it off screen,
 * advances topPosition, rebuilds the stack and then tells the callback the swiped position. The
 * stack is rebuilt from the adapter on every change, including data-set notifications.
 */
package com.ixsano.ui.swipedeck;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter; the top card is swiped away left or right, by touch or by
 * code, and the callback hears which card went which way.
 */
public class SwipeDeck extends FrameLayout {

    public interface SwipeDeckCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);
    }

    /**
     * Cards built at once from topPosition onwards; fewer when the adapter runs out of items.
     */
    private static final int VISIBLE_CARDS = 3;

    private Adapter adapter;
    private SwipeDeckCallback callback;
    /**
     * Adapter position of the uppermost card; reset to 0 whenever a new adapter is set.
     */
    private int topPosition;
    /**
     * X where the current gesture went down, shared by interception and touch handling.
     */
    private float downX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillDeck();
        }
    };

    public SwipeDeck(Context context) {
        super(context);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // Resetting before the rebuild below means the new adapter's stack starts from its first
        // item.
        topPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillDeck();
    }

    public void setCallback(SwipeDeckCallback deckCallback) {
        callback = deckCallback;
    }

    private void fillDeck() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Index of the deepest card: 10 items with topPosition 8 gives 9, so cards 9 and then 8
        // are added; with topPosition 10 it is still 9 and the loop adds nothing.
        int last = Math.min(adapter.getCount(), topPosition + VISIBLE_CARDS) - 1;
        // the top card is added last so it is drawn above the others
        for (int position = last; position >= topPosition; position--) {
            // No view is handed back for reuse, so the adapter builds a fresh card each time the
            // stack is rebuilt.
            View card = adapter.getView(position, null, this);
            addView(card);
        }
    }

    private View topCard() {
        // The last child is drawn on top and belongs to topPosition.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void swipeTopCardLeft(int duration) {
        swipeTopCard(false, duration);
    }

    public void swipeTopCardRight(int duration) {
        swipeTopCard(true, duration);
    }

    private void swipeTopCard(final boolean right, int duration) {
        final View card = topCard();
        if (card == null) {
            return;
        }
        // Kept before the animation so the end action advances from, and reports, the card that
        // was actually swiped.
        final int position = topPosition;
        // Twice the deck's width takes the card fully off screen; before layout, when the width is
        // 0, the card's own width plus one is used.
        float distance = getWidth() > 0 ? getWidth() : card.getWidth() + 1;
        card.animate().translationX(right ? distance * 2 : -distance * 2).setDuration(duration)
                .withEndAction(() -> {
                    // The stack is rebuilt before the callback runs, so the callback already sees
                    // the next card on top.
                    topPosition = position + 1;
                    fillDeck();
                    if (callback != null) {
                        if (right) {
                            callback.cardSwipedRight(position);
                        } else {
                            callback.cardSwipedLeft(position);
                        }
                    }
                }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // Takes the gesture from the cards only once it has moved horizontally more than a tenth
        // of the width, 100 px on a 1000 px deck; taps and small moves stay with the children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) {
            // With no card the events are declined, so they pass on to other views.
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Beyond a third of the width, about 333 px on a 1000 px deck, the card leaves in
                // the drag's direction; otherwise it springs back to the centre.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeTopCard(dx > 0, 180);
                } else {
                    card.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

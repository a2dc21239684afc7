/*
 * Abstract swipe callback for a RecyclerView ItemTouchHelper that turns off drag-and-drop and
 * leaves onSwiped to subclasses. While an item is being swiped, onChildDraw paints a solid
 * background behind it in the colour set through setLeftcolorCode. The drawing resources are
 * created lazily on the first draw, using the Context kept from the constructor.
 */
package com.ixsano.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;

public abstract class SwipeUtils extends
        ItemTouchHelper.SimpleCallback {
    /**
     * The system delete icon, tinted white in init. It stays null until the first onChildDraw.
     */
    private Drawable deleteIcon;
    private int xMarkMargin;
    /**
     * Set by init, so the drawables and the margin are created only once per callback instance.
     */
    private boolean initiated;
    /**
     * The background colour as an ARGB int. It is 0, fully transparent, until setLeftcolorCode is
     * called.
     */
    private int leftcolorCode;
    private Drawable background;

    private Context context;

    public SwipeUtils(int dragDirs, int swipeDirs, Context ctx) {
        super(dragDirs, swipeDirs);
        context = ctx;
    }

    /**
     * Must run before any field it sets is read; onChildDraw guarantees this. The margin comes
     * from a dimension resource, already converted to pixels, and SRC_ATOP tints only the icon's
     * opaque pixels white.
     */
    private void init() {
        background = new ColorDrawable();
        xMarkMargin = (int) context.getResources().getDimension(R.dimen.iconTextMargin);
        deleteIcon = ContextCompat.getDrawable(context,
                android.R.drawable.ic_menu_delete);
        deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        initiated = true;
    }

    public int getLeftcolorCode(){
        return leftcolorCode;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder) {


        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    // Drag and drop is not supported
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder viewHolder1) {
        return false;
    }


    /**
     * Re-declared as abstract so each subclass must decide what a completed swipe does, such as
     * removing the item from its adapter.
     */
    @Override
    public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int i);


    /**
     * Called on every frame of a swipe. The background is drawn first and the item view is drawn
     * over it by the superclass.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        if (!initiated) {
            init();
        }

        int itemHeight = itemView.getBottom() - itemView.getTop();

           ((ColorDrawable) background).setColor(getLeftcolorCode());


            // Spans from the right edge back by the swipe distance. When swiping left, dX is
            // negative: with right=1080 and dX=-200, the rectangle covers x 880 to 1080, the strip
            // the item has uncovered.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());


        background.draw(c);

        // Calculate position of delete icon
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        // Boxes a square of the icon's intrinsic width, inset xMarkMargin from the right edge and
        // centred vertically. For example, with height 200 and width 48, its top is top+76.
        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - xMarkMargin;
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicWidth) / 2;
        int xMarkBottom = xMarkTop + intrinsicWidth;

        // Translates and draws the item view by dX over the background painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setLeftcolorCode(int leftcolorCode) {
        this.leftcolorCode = leftcolorCode;
    }
}

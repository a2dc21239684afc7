package com.ixsano.utils.coachmarks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small text bubble shown below an anchor view. make returns the one tooltip of a builder, so
 * the tooltip shown earlier can later be hidden or removed through the same builder.
 */
public class Tooltip {

    private final Builder builder;
    private PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        this.builder = builder;
    }

    public static Tooltip make(Context context, Builder builder) {
        if (builder.tooltip == null) {
            builder.tooltip = new Tooltip(builder);
        }
        builder.tooltip.context = context;
        return builder.tooltip;
    }

    private Context context;

    public void show() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View anchor = builder.anchor;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        Context ctx = context != null ? context : anchor.getContext();
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, ctx.getResources().getDisplayMetrics()));
        TextView textView = new TextView(ctx);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(builder.backgroundColor);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** hides the tooltip and forgets it, so the builder makes a fresh one next time */
    public void remove() {
        hide();
        popupWindow = null;
        builder.tooltip = null;
    }

    public boolean isShown() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * What a tooltip shows and where: the anchor view, the text and the bubble colour.
     */
    public static class Builder {

        private final View anchor;
        private final CharSequence text;
        private int backgroundColor = Color.argb(230, 33, 33, 33);
        private Tooltip tooltip;

        public Builder(View anchor, CharSequence text) {
            this.anchor = anchor;
            this.text = text;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }
    }
}

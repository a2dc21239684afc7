/*
 * Displays product reviews in a RecyclerView, one card per review. Each card shows the author name
 * rendered as HTML, the review text with markup tags removed and then rendered, and a rating bar.
 * Views are looked up once per row in the holder and refilled on each bind from the list given to
 * the constructor.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.ReviewsRowItem;

import java.util.ArrayList;

public class ReviewsTabsListViewAdapter extends RecyclerView.Adapter<ReviewsTabsListViewAdapter.ViewHolder> {
    private ArrayList<ReviewsRowItem> rowitem;
    private Context sContext;

    public ReviewsTabsListViewAdapter(Context context, ArrayList<ReviewsRowItem> rowitem) {
        this.rowitem = rowitem;
        sContext = context;
    }

    @Override
    public ReviewsTabsListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviews_tabs_listing_row, parent, false);

        ReviewsTabsListViewAdapter.ViewHolder viewHolder = new ReviewsTabsListViewAdapter.ViewHolder(itemView);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,int position) {
        // The author name is also passed through Html.fromHtml, so any entities in it are decoded.
        viewHolder.author_name.setText(Html.fromHtml(this.rowitem.get(position).getAuthor()));
        // Strip markup tags from the review before rendering it
        String stripped_review_text = rowitem.get(position).getReview().replaceAll("\\<.*?\\>", "");
        viewHolder.review.setText(Html.fromHtml(stripped_review_text));

        // The row's rating is passed straight to the RatingBar, which clamps it to its star count.
        viewHolder.product_rating.setRating(rowitem.get(position).getRating());

    }

    @Override
    public int getItemCount() {
        // An empty review list shows no cards.
        return rowitem.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView author_name;
        TextView review;
        RatingBar product_rating;

        public ViewHolder(View v) {
            super(v);
            author_name = (TextView) v.findViewById(R.id.author_name);
            review = (TextView) v.findViewById(R.id.author_review);
            product_rating = (RatingBar)v.findViewById(R.id.rating_star_reviews);
        }
    }
}

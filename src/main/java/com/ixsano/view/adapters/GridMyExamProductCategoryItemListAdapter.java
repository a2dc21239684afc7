/*
 * Feeds a grid of product cards and shows at most the first three entries of the given list. Each
 * getView call inflates a card and fills in the HTML-rendered title. It also sets either a rupee
 * price or the free label, and loads the product image through Picasso with a placeholder. Tapping
 * a card opens ProductInfoActivity with the product id, the item's exam category and the class
 * name of the adapter's context.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.Localytics.LocalyticsModel.StoreRecorder;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridMyExamProductCategoryItemListAdapter extends BaseAdapter
{
    Context context;
    /**
     * Held by reference, so changes to this list show after the next layout pass; only its first
     * three entries ever get a card.
     */
    private ArrayList<RecommendedUserCardListRowItem> productItems;
    int     examCategory;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageLoader imageLoader;
    /**
     * Each adapter instance keeps the inflater of its own context.
     */
    private LayoutInflater inflater=null;
    StoreRecorder storeRecorder;
    public GridMyExamProductCategoryItemListAdapter(Context context, ArrayList<RecommendedUserCardListRowItem> rowitem,int Category)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productItems = rowitem;
        this.examCategory = Category;
        storeRecorder = StoreRecorder.getInstance();
    }

    @Override
    public int getCount() {
        // Caps the count at three: a list of 5 gives 3, a list of 2 gives 2, and an empty list
        // gives 0.
        return productItems.size()<=3?productItems.size():3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row object; the row data is read from
        // productItems by index instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Groups one card's views for a single bind; a new Holder is built on every getView call and
     * is not attached to the row view.
     */
    public class Holder
    {
        ImageView product_img;
        TextView product_name;
        TextView product_price;
        CardView cardView;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        Holder holder = new Holder();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // A fresh card is inflated on every call. The parent is passed so its layout params apply,
        // and attachToRoot is false because the adapter view adds the row itself.
        View rowView = inflater.inflate(R.layout.store_page_category_item_layout, parent, false);
        holder.product_img = (ImageView) rowView.findViewById(R.id.product_image);
        holder.product_name = (TextView) rowView.findViewById(R.id.product_name);
        holder.product_price = (TextView) rowView.findViewById(R.id.product_price);
        holder.cardView = (CardView) rowView.findViewById(R.id.storeCategoryItemLyt);
        imageLoader = AskAnswerCommon.GetImageLoader(context);
        try {
            holder.product_name.setText(Html.fromHtml(productItems.get(position).card_title));
            // A price above zero shows the rupee symbol, a space and the number, so 149 is shown
            // as the symbol followed by 149; a price of zero or less shows the free label.
            if (productItems.get(position).product_price > 0)
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.rupees_symbol) + " " + productItems.get(position).product_price));
            else
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.free)));

            // The image path is built by ProductCommon from the item's image URL, and the
            // placeholder stays until Picasso finishes loading.
            Picasso.with(context).load(new ProductCommon().getProductImagePath(productItems.get(position).getImage_url())).placeholder(R.drawable.product_page_placeholder_with_text).into(holder.product_img);

            //opening the product details when the card is clicked
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductInfoActivity.class);
                    // The extra carries the class name of the context that built the adapter.
                    intent.putExtra("calling_activity", context.getClass().getName());
                    // position is captured at bind time, so the click reads whatever item sits at
                    // that index when the tap happens.
                    intent.putExtra(IntentConstants.PRODUCT_ID, productItems.get(position).getProduct_id());
                    intent.putExtra("exam_category", productItems.get(position).getExam_category());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // An exception anywhere in binding, such as a null title, is logged, and the row is
            // still returned with the fields set so far.
            DebugHandler.LogException(e);
        }
        return rowView;
    }

}

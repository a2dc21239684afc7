/*
 * Fills a grid of similar products from a list of ProductRowItem, with one row per entry and no
 * cap. Each getView call inflates a fresh row, shows the HTML-rendered name and either a rupee
 * price or the free label, and loads the product image through Picasso. An ebook icon serves as
 * the placeholder. Binding errors are logged through DebugHandler and the row is returned as far
 * as it was filled.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.ProductRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridSimilarProductListAdapter extends BaseAdapter
{
    Context context;
    private ArrayList<ProductRowItem> rowItems;
    String productCategory;
    ImageLoader imageLoader;
    /**
     * Per instance, set by the constructor from the adapter's own context.
     */
    private LayoutInflater inflater=null;
    public GridSimilarProductListAdapter(Context context, ArrayList<ProductRowItem> rowitem,String category)
    {
        this.context = context;
        this.rowItems = rowitem;
        this.productCategory=category;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Every entry gets a row; an empty list gives an empty grid.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ProductRowItem; getView reads rowItems by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder
    {
        ImageView product_img;
        TextView product_name;
        TextView product_price;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        Holder holder = new Holder();
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // grid supplies default ones.
        View rowView = inflater.inflate(R.layout.dialog_similar_product_layout_common, null);
        holder.product_img = (ImageView) rowView.findViewById(R.id.product_image);
        holder.product_name = (TextView) rowView.findViewById(R.id.product_name);
        holder.product_price = (TextView) rowView.findViewById(R.id.product_price);
        imageLoader = AskAnswerCommon.GetImageLoader(context);
        try {

            holder.product_name.setText(Html.fromHtml(rowItems.get(position).getProductName()));
            // Prices above zero print as the rupee symbol, a space and the number (250 gives the
            // symbol followed by 250); zero or less prints the free label.
            if (rowItems.get(position).getPrice() > 0)
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.rupees_symbol) + " " + rowItems.get(position).getPrice()));
            else
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.free)));
            // The image path comes from ProductCommon applied to the item's image value.
            Picasso.with(context).load(new ProductCommon().getProductImagePath(rowItems.get(position).getImage())).placeholder(R.drawable.ebook_icon).into(holder.product_img);
        } catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
        return rowView;
    }

}

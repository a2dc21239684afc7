/*
 * Binds a RecyclerView for a navigation drawer from one user info object and a mixed list of row
 * objects. The class of entry p - 1 picks the view type of position p, and onBindViewHolder casts
 * the entry back to that class, so the two must agree. The user header and item rows get a click
 * listener fixed to their position at bind time, which calls the context cast to
 * OnItemSelectedListener in the constructor; heading rows get none.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.NavUserInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.view.rowitems.NavDrawerListRowItem;
import com.ixsano.view.rowitems.NavHeadingItem;

import java.util.ArrayList;

/**
 * Shows the navigation drawer: the user's header at position 0, then the rows of navDrawerItems,
 * row i at position i + 1. NavHeadingItem rows are section titles and take no taps; a tap on the
 * header or a NavDrawerListRowItem is reported to the context with its adapter position.
 */
public class NavDrawerListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives adapter positions: entry i of navDrawerItems arrives as i + 1 and the header as 0.
     */
    public interface OnItemSelectedListener {
        public void OnNavItemSelected(int position);
    }

    /**
     * View types for the user header, a section title row and a tappable item row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HEADING = 1;
    private static final int TYPE_ITEM = 2;

    private Context context;
    private NavUserInfo userInfo;
    /**
     * NavHeadingItem and NavDrawerListRowItem objects in display order; a null list counts as
     * empty in getItemCount.
     */
    private ArrayList<Object> navDrawerItems;
    private OnItemSelectedListener listener;

    /**
     * The context must implement OnItemSelectedListener, or this cast throws ClassCastException
     * when the adapter is built.
     */
    public NavDrawerListViewAdapter(Context context, NavUserInfo userInfo, ArrayList<Object> navDrawerItems) {
        this.context = context;
        this.userInfo = userInfo;
        this.navDrawerItems = navDrawerItems;
        this.listener = (OnItemSelectedListener) context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With entries [heading, row], position 1 reads entry 0 and is a heading, position 2 reads
        // entry 1 and is an item.
        if (navDrawerItems.get(position - 1) instanceof NavHeadingItem) {
            return TYPE_HEADING;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, which shows even with a null list.
        return navDrawerItems == null ? 1 : navDrawerItems.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type inflates its own layout, whose view ids the matching holder looks up.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.nav_drawer_list_header, parent, false));
        } else if (viewType == TYPE_HEADING) {
            return new HeadingViewHolder(inflater.inflate(R.layout.nav_drawer_list_heading, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.nav_drawer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // With no user info the fields are left as they are, but the header still takes taps.
            if (userInfo != null) {
                header.userName.setText(userInfo.userName);
                header.language.setText(userInfo.languageSelected);
                header.wallet.setText(String.valueOf(userInfo.walletAmount));
                if (userInfo.userImageLoader != null) {
                    // The profile image is loaded only when a loader came with the user info.
                    userInfo.userImageLoader.DisplayImage(AccountCommon.GetProfileImagePath(context), header.userImage, 1);
                }
            }
            setClick(header.itemView, 0);
        } else if (holder instanceof HeadingViewHolder) {
            NavHeadingItem heading = (NavHeadingItem) navDrawerItems.get(position - 1);
            ((HeadingViewHolder) holder).title.setText(heading.getTitle());
            // Headings take no taps; clearing the listener keeps it so.
            holder.itemView.setOnClickListener(null);
        } else {
            ItemViewHolder item = (ItemViewHolder) holder;
            NavDrawerListRowItem row = (NavDrawerListRowItem) navDrawerItems.get(position - 1);
            item.title.setText(row.getTitle());
            // Set both ways because holders are recycled between rows with and without icons.
            if (row.getIcon() != 0 && !row.isConnectRow()) {
                item.icon.setImageResource(row.getIcon());
                item.icon.setVisibility(View.VISIBLE);
            } else {
                item.icon.setVisibility(View.GONE);
            }
            // The position passed is the entry index plus one.
            setClick(item.itemView, position);
        }
    }

    private void setClick(View view, final int position) {
        // The position is fixed at bind time; the listener field is read only when the click
        // fires.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnNavItemSelected(position);
                }
            }
        });
    }

    /**
     * Holders look up their views once, so binding does no findViewById.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView userName, language, wallet;
        ImageView userImage;

        HeaderViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.nav_user_name);
            language = (TextView) view.findViewById(R.id.nav_language_selected);
            wallet = (TextView) view.findViewById(R.id.nav_wallet_amount);
            userImage = (ImageView) view.findViewById(R.id.nav_user_image);
        }
    }

    static class HeadingViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeadingViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.nav_heading_title);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.nav_item_title);
            icon = (ImageView) view.findViewById(R.id.nav_item_icon);
        }
    }
}

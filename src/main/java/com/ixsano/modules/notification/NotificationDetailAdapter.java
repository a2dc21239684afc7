/*
 * Feeds the notification pager one NotificationDetailFragment per position, built from the shared
 * article list and notification group. The page count is not taken from the list: it starts at 0
 * and changes only through setCount, which the activity calls with the list size.
 * FragmentStatePagerAdapter keeps only nearby fragments alive and saves the state of the others.
 * The remaining overrides only call the parent.
 */
package com.ixsano.modules.notification;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixsano.view.rowitems.ArticlesListRowItem;

import java.util.ArrayList;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class NotificationDetailAdapter extends FragmentStatePagerAdapter
{
    /**
     * Starts at 0, so the pager shows no pages until setCount is called.
     */
    private int rowCount;
    ArrayList<ArticlesListRowItem> rowitemAllArticles;
    int notification_group;

    public NotificationDetailAdapter(FragmentManager fm, ArrayList<ArticlesListRowItem> rowitem, int notification_group)
    {
        super(fm);
        this.rowitemAllArticles = rowitem;
        this.notification_group = notification_group;
    }


    @Override
    public int getCount()
    {
        return rowCount;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Each page receives its position, its own notification id, and the whole list with the
        // group; a position at or beyond the list size throws.
        return NotificationDetailFragment.newInstance(position, rowitemAllArticles.get(position).getNotificationId(), rowitemAllArticles, notification_group);
    }

    public void setCount(int size)
    {
        // Once the pager is already showing, callers must also call notifyDataSetChanged, as
        // setCountForAdapter does.
        this.rowCount = size;

    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return super.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState()
    {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        super.restoreState(state, loader);
    }
}

/*
 * Feeds an animated expandable list with one header row per section group and child rows beneath
 * it. Both kinds of row come from a list of MockTestPerformanceActivity.GroupItem, whose items
 * field holds the MockTestSectionalDetailData children. setData must run before the list asks for
 * counts, because every lookup reads that list. Group rows show the group title and child rows
 * inflate a sectional performance layout. Both keep their looked-up views in a holder stored as
 * the view tag, so recycled rows skip findViewById.
 */
package com.ixsano.modules.performance.mocktest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.modules.performance.ResultPieChart;
import com.ixsano.modules.performance.data.MockTestSectionalDetailData;

import java.util.List;

public class MockTestSectionDetailAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter

    {
        /**
         * Built once from the constructor's context and shared by group and child rows.
         */
        private LayoutInflater inflater;

        /**
         * Null until setData is called, and getGroupCount and the other lookups would then throw
         * NullPointerException. setData keeps the given reference rather than a copy.
         */
        private List<MockTestPerformanceActivity.GroupItem> items;

        public static class ChildItem
        {
            String title;
            String hint;
        }

        /**
         * Cache for a child row's views; getRealChildView fills the text views for correct, wrong
         * and unattempted questions.
         */
        public static class ChildHolder
        {
            TextView txtCorrectQue;
            TextView txtWrongQue;
            TextView txtScore;
            ResultPieChart resultPieChart;
            TextView unAttempted;
        }

        public MockTestSectionDetailAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<MockTestPerformanceActivity.GroupItem> items) {
            this.items = items;
        }

        @Override
        public MockTestSectionalDetailData getChild(int groupPosition, int childPosition)
        {
            // Two-level lookup: groupPosition picks the GroupItem and childPosition indexes its
            // items list, so group 1, child 2 is items.get(1).items.get(2).
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are positions within a group, so the same id appears under every group.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                     View convertView, ViewGroup parent)
        {
            MockTestSectionalDetailData item = getChild(groupPosition, childPosition);
            ChildHolder holder;
            // A null convertView means there is nothing to recycle; attachToRoot is false so the
            // list adds the row itself.
            if (convertView == null)
            {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.mock_test_performance_sectional, parent, false);
                holder.txtCorrectQue = (TextView) convertView.findViewById(R.id.txt_correct_question);
                holder.txtWrongQue = (TextView) convertView.findViewById(R.id.txt_wrong_question);
                holder.unAttempted = (TextView) convertView.findViewById(R.id.txt_unattempted_question);
                // The else branch reads this tag back to reuse the holder.
                convertView.setTag(holder);
            }
            else
            {
                holder = (ChildHolder) convertView.getTag();
            }

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition)
        {
            // The child count of a group is the size of that group's items list.
            return items.get(groupPosition).items.size();
        }

        @Override
        public MockTestPerformanceActivity.GroupItem getGroup(int groupPosition)
        {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent)
        {
            MockTestPerformanceActivity.GroupItem item = getGroup(groupPosition);
            MockTestPerformanceActivity.GroupHolder holder;
            if (convertView == null)
            {
                holder = new MockTestPerformanceActivity.GroupHolder();
                convertView = inflater.inflate(R.layout.mock_test_rank_sectional_layout, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.txt_section_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (MockTestPerformanceActivity.GroupHolder) convertView.getTag();
            }
            // Set on new and recycled rows alike, so a reused header never keeps a previous
            // group's title.
            holder.title.setText(item.title);

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Every child row accepts selection, whatever its position.
            return true;
        }
}

/*
 * Backs the contact list with two lists: a private copy of every contact, and a filtered list that
 * search rebuilds and that drives the rows. Each row's state comes from two id sets,
 * invitedContacts, which is saved through AccountCommon, and invitationfailedContacts, which lives
 * only in memory. Both the row Invite button and inviteAll check for a network connection and a
 * login first. They then accept numbers that match Patterns.PHONE and are exactly 10 characters,
 * record the ids and send the invite through InviteThread off the UI thread. Afterwards they
 * refresh the rows and call back into the host, so the context must be a ContactListActivity.
 */
package com.ixsano.modules.referral;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Passed to every InviteThread and stays 0 unless a caller sets it.
     */
    public int requestId = 0;
    private ArrayList<ContactModel> contactModelArrayList = new ArrayList<>();
    private ArrayList<ContactModel> searchContactModelArrayList = new ArrayList<>();
    private Context context;
    private Set<String> invitedContacts = new HashSet<>();
    private Set<String> invitationfailedContacts = new HashSet<>();

    public ContactListAdapter(Context context, ArrayList<ContactModel> contactModelArrayList, Set<String> invitedContacts, Set<String> invitationfailedContacts) {
        this.context = context;
        // The caller's list is copied, so later changes to it do not reach this adapter.
        this.contactModelArrayList.addAll(contactModelArrayList);
        this.invitedContacts = invitedContacts;
        this.invitationfailedContacts = invitationfailedContacts;
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so nothing shows until search has run at least once.
        return searchContactModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches views only for new rows. Recycled rows reuse their ViewHolder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contacts_list_view, null, true);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile_image);
            viewHolder.inviteView = (TextView) convertView.findViewById(R.id.tv_invite_friends);
            viewHolder.invitedLabel = (TextView) convertView.findViewById(R.id.tv_already_invited);
            viewHolder.invitedIcon = (ImageView) convertView.findViewById(R.id.iv_already_invited);
            viewHolder.invitedLayout = (LinearLayout) convertView.findViewById(R.id.ll_already_invited);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(searchContactModelArrayList.get(position).getName());
        viewHolder.numberView.setText(searchContactModelArrayList.get(position).getNumber());

        // Invited status wins over failed status if an id is in both sets.
        if (invitedContacts != null && invitedContacts.contains(searchContactModelArrayList.get(position).getId())) {
            viewHolder.inviteView.setVisibility(View.GONE);
            viewHolder.invitedLayout.setVisibility(View.VISIBLE);
            viewHolder.invitedIcon.setBackgroundResource(R.drawable.tick);
            viewHolder.invitedLabel.setText(context.getString(R.string.invited_sucessfully));
            viewHolder.invitedLabel.setTextColor(context.getResources().getColor(R.color.green_opaque));
        } else if (invitationfailedContacts != null && invitationfailedContacts.contains(searchContactModelArrayList.get(position).getId())) {
            viewHolder.inviteView.setVisibility(View.GONE);
            viewHolder.invitedLayout.setVisibility(View.VISIBLE);
            viewHolder.invitedIcon.setBackgroundResource(R.drawable.cross_red);
            viewHolder.invitedLabel.setText(context.getString(R.string.invalid_number_));
            viewHolder.invitedLabel.setTextColor(context.getResources().getColor(R.color.red_opaque));
        } else {
            viewHolder.inviteView.setVisibility(View.VISIBLE);
            viewHolder.invitedLayout.setVisibility(View.GONE);
        }

        viewHolder.inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection a dialog is shown and nothing is recorded, so the row stays
                // invitable.
                if (!NetworkCommon.IsConnected(context)) {
                    UICommon.ShowDialog(context, context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
                    return;
                }
                // A logged-out user is sent to login, and the contact is not marked.
                if (!AccountCommon.IsLoggedIn(context)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // Only 10-character numbers pass. A simplified 8-digit number such as "12345678"
                // goes to the failed set and its row shows the invalid-number label.
                if (Patterns.PHONE.matcher(searchContactModelArrayList.get(position).getNumber()).matches() && searchContactModelArrayList.get(position).getNumber().trim().length() == 10) {
                    searchContactModelArrayList.get(position).setRequestStatus(1);
                    invitedContacts.add(searchContactModelArrayList.get(position).getId());
                    // Saves the invited ids before the send starts, so the row shows as invited
                    // even if the network call later fails.
                    AccountCommon.setInviteContactStatus(context, invitedContacts);
                    (new InviteThread(context, searchContactModelArrayList.get(position).getNumber(), requestId)).start();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Invite Contacts", "Invite intent", "Success");
                    } catch (Exception e) {
                    }
                } else {
                    invitationfailedContacts.add(searchContactModelArrayList.get(position).getId());
                }

                // Redraws the rows and then lets the host update the invite-all button. This line
                // and the next need the context to be a ContactListActivity.
                notifyDataSetChanged();
                ((ContactListActivity) context).handleInviteAllButtonVisibility();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public ImageView profileImage;
        public TextView inviteView;
        public TextView invitedLabel;
        public ImageView invitedIcon;
        public LinearLayout invitedLayout;


    }

    /**
     * Compares sizes only, not membership. For example 5 contacts with 3 invited and 2 failed
     * gives true.
     */
    public Boolean handleBottomButtonVisibility() {
        int listSize = contactModelArrayList.size();
        int invitedSize = invitedContacts.size();
        int invitationFailedSize = invitationfailedContacts.size();

        return listSize == invitedSize + invitationFailedSize;
    }

    /**
     * Walks the full contact list, not the filtered one, so contacts hidden by a search are
     * invited too.
     */
    public void inviteAll() {
        try {

            Set<String> numberList = new HashSet<>();

            if (!NetworkCommon.IsConnected(context)) {
                UICommon.ShowDialog(context, context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
                return;
            }
            if (!AccountCommon.IsLoggedIn(context)) {
                Intent intent = new Intent(context, NewLoginActivity.class);
                context.startActivity(intent);
                return;
            }

            for (ContactModel model : contactModelArrayList) {
                if (Patterns.PHONE.matcher(model.getNumber()).matches() && model.getNumber().trim().length() == 10) {
                    model.setRequestStatus(1);
                    // Numbers of contacts already invited are skipped, so a repeat tap sends
                    // nothing new for them.
                    if (!invitedContacts.contains(model.getId())) {
                        invitedContacts.add(model.getId());
                        numberList.add(model.getNumber());
                    }
                    // Saves the invited set again for each valid contact inside the loop.
                    AccountCommon.setInviteContactStatus(context, invitedContacts);
                } else {
                    invitationfailedContacts.add(model.getId());
                }
            }

            notifyDataSetChanged();
            ((ContactListActivity) context).handleInviteAllButtonVisibility();

            // Joins the new numbers with commas into one request, for example
            // "9876543210,9123456789". HashSet gives no fixed order. No thread starts when no new
            // numbers were found.
            String number = TextUtils.join(",", numberList);
            if (!number.isEmpty() && number.trim().length() != 0) {
                (new InviteThread(context, number, requestId)).start();
            }
            // The label carries the count of new numbers, so two sends give "Success2".
            AnalyticsManager.sendAnalyticsEvent(context, "Invite Contacts", "Invite All Intent", "Success" + numberList.size());
        } catch (Exception e) {
        }
    }

    /**
     * Sends one referral message request per thread, so the network call stays off the UI thread.
     * Any failure is swallowed with no retry and no report back to the adapter.
     */
    public class InviteThread extends Thread {
        public Context context;
        public String number;
        public int requestId = 0;

        public InviteThread(Context context, String number, int requestId) {
            this.context = context;
            this.number = number;
            this.requestId = requestId;
        }

        @Override
        public void run() {
            super.run();
            try {
                SendToNewApi sendApi = new SendToNewApi(context);
                sendApi.sendReferralMessage(context, number, requestId);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Matches a case-insensitive substring of the name, so "ab" matches "Abc" and "xAB". Blank
     * text restores every contact.
     */
    public void search(String text) {
        try {
            searchContactModelArrayList.clear();
            if (text.trim().isEmpty()) {
                searchContactModelArrayList.addAll(contactModelArrayList);
            } else {
                for (ContactModel model : contactModelArrayList) {
                    if (model.getName().toUpperCase().contains(text.toUpperCase())) {
                        searchContactModelArrayList.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}

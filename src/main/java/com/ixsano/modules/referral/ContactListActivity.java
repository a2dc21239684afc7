/*
 * Lists device contacts that have phone numbers so the user can invite them, one at a time or all
 * at once. onCreate asks for READ_CONTACTS on Android M and above, then runs initViews, which
 * binds views, reads and filters phone rows in fetchContacts and hands the result to a
 * ContactListAdapter. initViews runs again when the permission is granted and rebuilds the contact
 * list from empty. The search box and the invite-all button both act through the adapter. The
 * adapter calls handleInviteAllButtonVisibility back after each invite so the button's colour and
 * listener stay in step.
 */
package com.ixsano.modules.referral;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class ContactListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Must match the request code passed in checkforPermissions, which is the literal 1.
     */
    private final int PERMISSION_CODE = 1;
    public ArrayList<ContactModel> contactModelArrayList;
    public ListView listView;
    public TextView tvNoContacts;
    public TextView tvInviteAll;
    public EditText etSeacrh;
    public LinearLayout llSearchlayout;
    private String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    /**
     * Stays null when no contacts were found, and every later use either checks for null or sits
     * inside a catch.
     */
    private ContactListAdapter customAdapter;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous, so initViews below runs before the user answers.
            // Without the permission the contact query fails inside fetchContacts' catch and the
            // list stays empty until the grant callback runs initViews again.
            checkforPermissions();
        }

        initViews();

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkforPermissions() {

        try {
            // Asks only when at least one permission is missing, so a second visit with the
            // permission granted shows no dialog.
            if (!hasPermissions(this, PERMISSIONS)) {
                this.requestPermissions( PERMISSIONS, 1);
            }
        } catch (Exception e) {
        }


    }

    private void fetchContacts() {

        try {

            ArrayList<String> idList = new ArrayList<>();
            // Sorted by display name. A contact with several numbers yields one row per number,
            // which the id check below reduces to one entry.
            Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (phones != null) {
                try {
                while (phones.moveToNext()) {

                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // Rejects rows with an empty name or number, numbers that
                    // Utils.isValidMobileNumber refuses and names that Utils.isNumber accepts.
                    if (name != null && phoneNumber != null && !name.isEmpty() && !phoneNumber.isEmpty() && Utils.isValidMobileNumber(phoneNumber) && !Utils.isNumber(name)) {
                        ContactModel model = new ContactModel();
                        model.setName(name);
                        model.setNumber(getSimplifiedNumber(phoneNumber));
                        model.setId(id);
                        // Keeps only the first accepted row per contact id. If a contact's first
                        // number fails the checks, a later valid number for that contact is still
                        // added.
                        if (!idList.contains(id)) {
                            idList.add(id);
                            contactModelArrayList.add(model);
                        }
                    }
                }
                } finally {
                    // Closes the cursor in finally, so it is released even when reading a column
                    // throws.
                    phones.close();
                }

                // With nothing accepted, the search bar, list and invite-all button are hidden and
                // the empty-state text is shown instead.
                if (contactModelArrayList.size() < 1) {
                    llSearchlayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    tvNoContacts.setVisibility(View.VISIBLE);
                    tvInviteAll.setVisibility(View.GONE);
                } else {
                    // Ids invited earlier are loaded from AccountCommon so they show as invited.
                    // The failed set starts empty on each load.
                    customAdapter = new ContactListAdapter(this, contactModelArrayList, AccountCommon.getInviteContactStatus(this), new HashSet<String>());
                    listView.setAdapter(customAdapter);
                    // The adapter's visible list is empty until search runs, and an empty query
                    // copies in every contact.
                    customAdapter.search("");
                }
            } else {
                llSearchlayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                tvNoContacts.setVisibility(View.VISIBLE);
                tvInviteAll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Strips brackets, dashes, spaces and plus signs, then keeps the last 10 characters. For
     * example "+91 (987) 654-3210" becomes "919876543210" (12 characters) and then "9876543210".
     * Other characters such as dots are left in.
     */
    private String getSimplifiedNumber(String phoneNumber) {
        try {
            phoneNumber = phoneNumber.replace("(", "");
            phoneNumber = phoneNumber.replace(")", "");
            phoneNumber = phoneNumber.replace("-", "");
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("+", "");
        } catch (Exception e) {
        }
        if (phoneNumber.trim().length() > 10) {
            return phoneNumber.substring(phoneNumber.length() - 10);
        } else {
            return phoneNumber;
        }
    }

    /**
     * Returns true below Android M, or when the context or permission array is null, and returns
     * false at the first permission that has not been granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_CODE:
                // Only the first result is checked because one permission is requested. A denial
                // leaves the screen as it is and shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    Toast.makeText(this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void initViews() {
        try {
            listView = (ListView) findViewById(R.id.listView);
            tvNoContacts = (TextView) findViewById(R.id.tv_no_contacts);
            final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
            llSearchlayout = findViewById(R.id.ll_search_layout);
            tvInviteAll = findViewById(R.id.tv_invite_all);
            etSeacrh = findViewById(R.id.et_search);
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
            // A remote-config flag decides whether the invite-all button is offered at all.
            if(remoteConfigCommon.getIsInviteAllContacts()){
                tvInviteAll.setVisibility(View.VISIBLE);
            }
            else{
                tvInviteAll.setVisibility(View.GONE);
            }
            // A new list on every call, so a second run after the permission grant does not add
            // contacts twice.
            contactModelArrayList = new ArrayList<>();
            mToolbar.setTitle(getString(R.string.invite_friends));
            setSupportActionBar(mToolbar);
            try {
                // Kept in its own catch so a missing action bar does not stop the rest of the
                // setup.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
            }

            mToolbar.setBackgroundResource(R.color.toolbarPrimary);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            fetchContacts();

            etSeacrh.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(final CharSequence text, int start, int before, int count) {
                    // Each text change schedules its own search 200 ms later. The timer runs on a
                    // background thread, so the search is posted back to the UI thread because it
                    // refreshes the list.
                    final Timer searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (customAdapter != null) {
                                        customAdapter.search(text.toString().trim());
                                    }
                                    // Ends this timer's thread after its single run.
                                    searchTimer.cancel();
                                }
                            });
                        }
                    }, 200);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // When fetchContacts built no adapter, this call throws and its catch leaves the
            // button unchanged.
            handleInviteAllButtonVisibility();
        } catch (Exception e) {
        }
    }

    public void handleInviteAllButtonVisibility(){
        try {
            // True means every contact is invited or failed, so the button turns grey and stops
            // responding. Otherwise it is coloured and routes clicks to onClick.
            if (customAdapter.handleBottomButtonVisibility()) {
                tvInviteAll.setBackgroundColor(getResources().getColor(R.color.gray_2));
                tvInviteAll.setOnClickListener(null);

            } else {
                tvInviteAll.setBackgroundColor(getResources().getColor(R.color.accentColor));
                tvInviteAll.setOnClickListener(ContactListActivity.this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int v_id = view.getId();
        if (v_id == R.id.tv_invite_all) {
            // Only reachable while the button has this activity as its listener, which
            // handleInviteAllButtonVisibility sets.
            customAdapter.inviteAll();
        }
    }
}

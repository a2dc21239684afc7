/*
 * Shows the personal details of the profile held in UserProfileData and opens a section list when
 * one of five rows is tapped. onCreate looks up the four text views and hooks the five rows to
 * this activity's click handler. onResume redraws the details from the shared profile each time
 * the page comes back. onClick turns the tapped row into a section number and passes it to
 * ProfileViewAllActivity.
 */
package com.ixsano.modules.profile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.DebugHandler;

/**
 * The user's profile page: the personal details of the stored profile, and one row for each
 * section (1 coaching, 2 education, 3 employment, 4 exams enrolled, 5 exams taken) that opens
 * ProfileViewAllActivity on it. The page is redrawn on every resume, so edits made in a section
 * show on return.
 */
@DeepLink({"inapp://prephub.example/profile", "https://prephub.example/profile",
        "inapp://studyapp.example/profile", "https://studyapp.example/profile"})
public class NewProfileActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView nameTxt, emailTxt, phoneTxt, cityTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while setting up the layout is caught, shown as a toast and reported, so the
        // page stays open even when the views could not be found.
        try {
            setContentView(R.layout.activity_new_profile);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle(getString(R.string.profile_page_title));
            nameTxt = (TextView) findViewById(R.id.profile_name_txt);
            emailTxt = (TextView) findViewById(R.id.profile_email_txt);
            phoneTxt = (TextView) findViewById(R.id.profile_phone_txt);
            cityTxt = (TextView) findViewById(R.id.profile_city_txt);
            findViewById(R.id.profile_coaching_row).setOnClickListener(this);
            findViewById(R.id.profile_education_row).setOnClickListener(this);
            findViewById(R.id.profile_employment_row).setOnClickListener(this);
            findViewById(R.id.profile_exams_enrolled_row).setOnClickListener(this);
            findViewById(R.id.profile_exams_taken_row).setOnClickListener(this);
        } catch (Exception e) {
            Toast.makeText(NewProfileActivity.this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(this, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the profile here rather than in onCreate lets changes saved on the section pages
        // show when the user comes back.
        showPersonalDetails();
    }

    // Empty values are shown as they are; the rows stay so the layout does not jump on reload.
    private void showPersonalDetails() {
        // nameTxt stays null when onCreate threw before it was looked up; drawing is then skipped
        // instead of failing on each resume.
        if (nameTxt == null) {
            return;
        }
        // A missing UserData, a missing customer or a null field each become an empty string, so
        // text from an earlier profile is cleared rather than left in place.
        UserData userData = UserProfileData.getInstance().getUserData();
        CustomerInfo customer = userData != null ? userData.getCustomer() : null;
        nameTxt.setText(customer != null && customer.getName() != null ? customer.getName() : "");
        emailTxt.setText(customer != null && customer.getEmail() != null ? customer.getEmail() : "");
        phoneTxt.setText(customer != null && customer.getContact_num() != null ? customer.getContact_num() : "");
        cityTxt.setText(customer != null && customer.getCity() != null ? customer.getCity() : "");
    }

    @Override
    public void onClick(View v) {
        // 0 means the click came from a view other than the five rows, and nothing is started.
        int viewType = 0;
        int id = v.getId();
        if (id == R.id.profile_coaching_row) {
            viewType = 1;
        } else if (id == R.id.profile_education_row) {
            viewType = 2;
        } else if (id == R.id.profile_employment_row) {
            viewType = 3;
        } else if (id == R.id.profile_exams_enrolled_row) {
            viewType = 4;
        } else if (id == R.id.profile_exams_taken_row) {
            viewType = 5;
        }
        if (viewType != 0) {
            // The section number goes in the "profile_view_type_id" extra; for example, tapping
            // the education row sends 2.
            Intent intent = new Intent(this, ProfileViewAllActivity.class);
            intent.putExtra("profile_view_type_id", viewType);
            startActivity(intent);
        }
    }
}

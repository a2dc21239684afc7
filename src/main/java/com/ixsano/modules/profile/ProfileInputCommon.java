/*
 * Builds profile prompt cards and works out which profile fields still need filling.
 * getInputInfoCards and getInputInfoCardsForHome turn a signed-in user's UserData into an ordered
 * map from field key to flag. getInputInfoCardsForGuests builds the same kind of map from guest
 * values kept in the default shared preferences under a "guest_info_" prefix. A caller hands each
 * key, inside a ProfileInputShowModel, to getViewForInputKey, which inflates the matching card.
 * The cards do not collect values themselves: every listener they set calls clickHandle, which
 * opens the profiling screen for a signed-in user or the guest sign-up screen otherwise. Most
 * builders and getters swallow exceptions and return null, a partly built view or a partial map
 * instead of throwing.
 */
package com.ixsano.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Has only static methods and no fields. The data it reads comes from the UserProfileData
 * singleton, AccountCommon.IsLoggedIn and the default shared preferences.
 */
public class ProfileInputCommon {

    /**
     * Login status is checked against the application context from IxsaNoApp, while the passed
     * context is the one that starts the activity. The intent has no FLAG_ACTIVITY_NEW_TASK, so
     * the passed context is expected to be an Activity.
     */
    public static void clickHandle(Context context)
    {
        if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))
        {
            context.startActivity(new Intent(context, ProfilingInputCardActivity.class));
        }
        else
        {
            context.startActivity(new Intent(context, GuestSignUpActivity.class));
        }
    }

    /**
     * Builds the date-of-birth card, where only the enter icon and the date text react, both by
     * calling clickHandle. There is no try block, so a failed inflation or view lookup reaches
     * getViewForInputKey, which then returns null.
     */
    private static View drawDOBCard(LayoutInflater inflater, final Context context)
    {
        // Inflated with a null root, so the view comes back detached and without parent layout
        // params; the caller attaches it to a container.
        View view = inflater.inflate(R.layout.profile_dob_card,null);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.icon_enter);
        TextView txtDob = (TextView) view.findViewById(R.id.txt_dob);

        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               clickHandle(context);
            }
        });

        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickHandle(context);
            }
        });

        return  view;
    }
    /**
     * Reuses the generic outer card and the phone input layout to show the user's email with a
     * text label in place of the enter icon. The email is read from the UserProfileData singleton
     * at build time, so the card shows whatever that object holds then.
     */
    private static View drawEmailVerifyCard(LayoutInflater inflater, final Context context)
    {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);

            TextView card_subheading = (TextView) view.findViewById(R.id.card_subheading);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);
            // The text label replaces the arrow icon on this card. The input cards below do the
            // reverse, and each builder sets both visibilities explicitly.
            View imgEnter = view.findViewById(R.id.icon_enter);
            imgEnter.setVisibility(View.GONE);
            card_text.setVisibility(View.VISIBLE);
            LinearLayout inner_box_parent_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);
            // The lookups below go through the outer view, whose findViewById also searches this
            // added layout once it is attached.
            View phone = inflater.inflate(R.layout.profiling_card_phone_input_layout, null);
            inner_box_parent_ll.addView(phone);

            // The editable digit row is hidden and the read-only number row is shown.
            // drawInputPhoneCard sets the same two rows the other way round.
            view.findViewById(R.id.edit_phone_ll).setVisibility(View.GONE);
            View cardInfoText = view.findViewById(R.id.card_info_type_text);
            cardInfoText.setVisibility(View.GONE);

            View ll_phone_verify = view.findViewById(R.id.phone_ll);
            ll_phone_verify.setVisibility(View.VISIBLE);

            TextView txtPhoneNumber = (TextView) view.findViewById(R.id.phone_number);

            UserData userData = UserProfileData.getInstance().getUserData();

            // Each link of the chain is null-checked. A null or empty email leaves the field with
            // its layout text.
            if(userData != null && userData.getCustomer() != null && userData.getCustomer().getEmail() != null && !userData.getCustomer().getEmail().isEmpty())
            {
                txtPhoneNumber.setText(userData.getCustomer().getEmail());
            }

            card_subheading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.verify_your_email_to_stay_updated));
            card_text.setText(IxsaNoApp.getCustomAppContext().getString(R.string.verify));
            // Removes any compound drawables the layout gives this field, leaving only the email
            // text.
            txtPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // The email text and the label both open the profile flow through clickHandle; no
            // verification request is sent from this card.
            txtPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            card_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   clickHandle(context);
                }
            });


        }
        catch (Exception e)
        {

        }
        // Returns null if inflation failed, or the partly set-up card if a later step threw,
        // because the exception above is swallowed.
        return  view;
    }

    /**
     * Builds the gender card. The male row, the female row and the enter icon each call
     * clickHandle, and no choice is recorded. There is no try block, so failures propagate to
     * getViewForInputKey.
     */
    private static View drawGenderVerifyCard(LayoutInflater inflater, final Context context)
    {
        View view = inflater.inflate(R.layout.profile_gender_verify_card,null);

        LinearLayout ll_male = (LinearLayout) view.findViewById(R.id.male_ll);
        LinearLayout ll_female = (LinearLayout) view.findViewById(R.id.female_ll);

        ImageView imgMale = (ImageView) view.findViewById(R.id.img_male);
        ImageView imgFemale = (ImageView) view.findViewById(R.id.img_female);
        ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);

        TextView txtMale = (TextView) view.findViewById(R.id.txt_male);
        TextView txtFemale = (TextView) view.findViewById(R.id.txt_female);

        // A tap on either gender row does not mark that row as chosen; it only opens the profile
        // flow.
        ll_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickHandle(context);
            }
        });

        ll_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickHandle(context);
            }
        });

        imgEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              clickHandle(context);
            }
        });

        return  view;
    }

    /**
     * Builds the city prompt from the outer card and the shared input layout, with a search hint,
     * a magnifier icon at the start of the field and a visible auto-detect link. All three
     * touchable parts call clickHandle; no city is searched or detected here.
     */
    private static View drawInputCityCard(LayoutInflater inflater, final Context context) {
        View view = null;

        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);
            TextView cardSubHeading = (TextView) view.findViewById(R.id.card_subheading);
            ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);
            card_text.setVisibility(View.GONE);

            imgEnter.setVisibility(View.VISIBLE);

            LinearLayout inner_box_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);

            // The same inner layout serves the name, email, password and city cards. Each builder
            // then sets the hint, the start icon and the secondary text to tell them apart.
            View city_layout_input = inflater.inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            inner_box_ll.addView(city_layout_input);

            EditText edtCity = (EditText) view.findViewById(R.id.card_info_type_edittext);
            TextView txtAutoDetect = (TextView) view.findViewById(R.id.secondary_text);

            edtCity.setHint(IxsaNoApp.getCustomAppContext().getString(R.string.search_my_city));

            cardSubHeading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.which_city_do_you_live_in));
            // setCompoundDrawablesWithIntrinsicBounds puts the magnifier on the left at its own
            // size. The name, email and password builders pass four nulls here instead.
            edtCity.setCompoundDrawablesWithIntrinsicBounds( IxsaNoApp.getCustomAppContext().getResources().getDrawable(R.drawable.ic_magnify), null, null, null);
            txtAutoDetect.setVisibility(View.VISIBLE);
            txtAutoDetect.setText(IxsaNoApp.getCustomAppContext().getString(R.string.auto_detect));
            // Kept non-focusable so that a tap on the auto-detect text is handled as a click.
            txtAutoDetect.setFocusable(false);

            txtAutoDetect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            // In touch mode, the first tap on a focusable EditText takes focus and raises the
            // keyboard instead of firing the click listener. With focus off, the field acts as a
            // button that calls clickHandle.
            edtCity.setFocusable(false);
            edtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            imgEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   clickHandle(context);
                }
            });
        }
        catch (Exception e){

        }

        // Null when inflation failed. Otherwise this is the card, possibly missing some listeners
        // if a later step threw.
        return  view;
    }

    /**
     * Builds the email prompt on the same shared layout as the city card, but with no start icon
     * and the secondary text hidden. A tap on the field or on the enter icon calls clickHandle.
     */
    private static View drawInputEmailCard(LayoutInflater inflater, final Context context) {
        View view = null;

        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);
            TextView cardSubHeading = (TextView) view.findViewById(R.id.card_subheading);
            ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);
            card_text.setVisibility(View.GONE);

            imgEnter.setVisibility(View.VISIBLE);

            LinearLayout inner_box_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);

            View city_layout_input = inflater.inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            inner_box_ll.addView(city_layout_input);

            EditText edtEmail = (EditText) view.findViewById(R.id.card_info_type_edittext);
            TextView txtAutoDetect = (TextView) view.findViewById(R.id.secondary_text);

            edtEmail.setHint(IxsaNoApp.getCustomAppContext().getString(R.string.enter_email_id));

            cardSubHeading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.your_email_id));
            // Passing four nulls clears any icon the inflated layout puts on the field.
            edtEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtAutoDetect.setVisibility(View.GONE);

            imgEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   clickHandle(context);
                }
            });

            edtEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHandle(context);
                }
            });

            // Non-focusable, so a tap fires the listener above rather than opening the keyboard.
            // No text in this field is read back anywhere in this class.
            edtEmail.setFocusable(false);

        }
        catch (Exception e)
        {

        }

        // Null when inflation failed, otherwise the built card.
        return  view;


    }

    /**
     * Builds the full-name prompt on the shared input layout. Apart from its hint and subheading
     * text, it is set up like the email card.
     */
    private static View drawInputNameCard(LayoutInflater inflater, final Context context) {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);
            TextView cardSubHeading = (TextView) view.findViewById(R.id.card_subheading);
            ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);
            card_text.setVisibility(View.GONE);

            imgEnter.setVisibility(View.VISIBLE);

            LinearLayout inner_box_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);

            View name_layout_input = inflater.inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            inner_box_ll.addView(name_layout_input);

            // This is the card_info_type_edittext field that the other input cards also use; here
            // it carries the full-name hint.
            EditText edtCity = (EditText) view.findViewById(R.id.card_info_type_edittext);
            edtCity.setHint(IxsaNoApp.getCustomAppContext().getString(R.string.full_name));

            TextView txtAutoDetect = (TextView) view.findViewById(R.id.secondary_text);

            cardSubHeading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.whats_your_full_name));
            edtCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtAutoDetect.setVisibility(View.GONE);

            imgEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   clickHandle(context);
                }
            });

            edtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHandle(context);
                }
            });

            // Focus is turned off last, after both listeners are in place; the field ends up
            // non-focusable and clickable.
            edtCity.setFocusable(false);

        }
        catch (Exception e)
        {

        }

        // Null when inflation failed, otherwise the built card.
        return  view;
    }

    /**
     * Builds the set-password prompt, which getInputInfoCardsForGuests always requests. As with
     * the other input cards, its field only opens clickHandle and never accepts a password.
     */
    private static View drawInputPassword(LayoutInflater inflater, final Context context)
    {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);
            TextView cardSubHeading = (TextView) view.findViewById(R.id.card_subheading);
            ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);
            card_text.setVisibility(View.GONE);

            imgEnter.setVisibility(View.VISIBLE);
            LinearLayout inner_box_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);

            View name_layout_input = inflater.inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            inner_box_ll.addView(name_layout_input);

            EditText edtCity = (EditText) view.findViewById(R.id.card_info_type_edittext);
            edtCity.setHint(IxsaNoApp.getCustomAppContext().getString(R.string.enter_password));
            // Here focus is turned off before the listener is set, whereas the name and email
            // cards do it after. Both orders leave the field non-focusable, and setting the
            // listener makes it clickable.
            edtCity.setFocusable(false);

            TextView txtAutoDetect = (TextView) view.findViewById(R.id.secondary_text);

            cardSubHeading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.set_your_password));
            edtCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtAutoDetect.setVisibility(View.GONE);

            edtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickHandle(context);
                }
            });

            imgEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   clickHandle(context);
                }
            });
        }
        catch (Exception e)
        {

        }

        // Null when inflation failed, otherwise the built card.
        return  view;
    }

    /**
     * Builds the phone prompt as a row of ten one-character fields filled from the stored number,
     * with the text label shown and the enter icon hidden. The number comes from the signed-in
     * profile or, for a guest, from the guest_info_phone preference. Each digit field and the
     * label call clickHandle.
     */
    private static View drawInputPhoneCard(LayoutInflater inflater, final Context context, ProfileInputShowModel profileInputShowModel) {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.profile_input_card_outer_layout,null);
            TextView cardSubHeading = (TextView) view.findViewById(R.id.card_subheading);
            ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
            TextView card_text = (TextView) view.findViewById(R.id.icon_enter_text);

            imgEnter.setVisibility(View.GONE);
            LinearLayout inner_box_ll = (LinearLayout) view.findViewById(R.id.inner_box_parent_ll);

            View phone_input_layout = inflater.inflate(R.layout.profiling_card_phone_input_layout, null);
            inner_box_ll.addView(phone_input_layout);

            // This is the reverse of drawEmailVerifyCard: the digit row is shown and the read-only
            // number row is hidden.
            view.findViewById(R.id.edit_phone_ll).setVisibility(View.VISIBLE);
            View ll_phone_verify = view.findViewById(R.id.phone_ll);
            ll_phone_verify.setVisibility(View.GONE);

            cardSubHeading.setText(IxsaNoApp.getCustomAppContext().getString(R.string.whats_your_number));

            imgEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   clickHandle(context);
                }
            });

            // The fields are looked up as et_pin_1 to et_pin_9 and then et_pin_0; the tenth digit
            // of the number goes into et_pin_0.
            EditText edtPin1 = (EditText) view.findViewById(R.id.et_pin_1);
            EditText edtPin2 = (EditText) view.findViewById(R.id.et_pin_2);
            EditText edtPin3 = (EditText) view.findViewById(R.id.et_pin_3);
            EditText edtPin4 = (EditText) view.findViewById(R.id.et_pin_4);
            EditText edtPin5 = (EditText) view.findViewById(R.id.et_pin_5);
            EditText edtPin6 = (EditText) view.findViewById(R.id.et_pin_6);
            EditText edtPin7 = (EditText) view.findViewById(R.id.et_pin_7);
            EditText edtPin8 = (EditText) view.findViewById(R.id.et_pin_8);
            EditText edtPin9 = (EditText) view.findViewById(R.id.et_pin_9);
            EditText edtPin0 = (EditText) view.findViewById(R.id.et_pin_0);

            // Every digit field is non-focusable, so the number cannot be typed here and each tap
            // reaches its click listener.
            edtPin0.setFocusable(false);
            edtPin1.setFocusable(false);
            edtPin2.setFocusable(false);
            edtPin3.setFocusable(false);
            edtPin4.setFocusable(false);
            edtPin5.setFocusable(false);
            edtPin6.setFocusable(false);
            edtPin7.setFocusable(false);
            edtPin8.setFocusable(false);
            edtPin9.setFocusable(false);

            card_text.setVisibility(View.VISIBLE);

            // Starts empty, so if no number is found the digit fields keep their layout text and
            // the label keeps its colour.
            String phone = "";

            // Signed-in users get the number from the profile. Guests get the value that
            // saveGuestInputInSharedPreference stored for "phone", which is null if it was never
            // saved.
            if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))
            {
                UserDataWrapper.getInstance().getProfile();
                UserData userData = UserProfileData.getInstance().getUserData();

                if(userData !=null && userData.getCustomer() != null && userData.getCustomer().getContact_num() != null)
                {
                    phone = userData.getCustomer().getContact_num();
                }
            }
            else
            {
                phone = getGuestInfoFromSharedPreference(context, "phone");
            }


            // Needs at least ten characters. For "0123456789", et_pin_1 gets "0", et_pin_2 gets
            // "1", and so on up to et_pin_0, which gets "9"; anything after the tenth character is
            // not shown. A shorter number makes substring throw, the catch below swallows it, and
            // the card is returned without digit or label listeners.
            if(phone != null && !phone.isEmpty())
            {
                edtPin1.setText(phone.substring(0, 1));
                edtPin2.setText(phone.substring(1, 2));
                edtPin3.setText(phone.substring(2, 3));
                edtPin4.setText(phone.substring(3, 4));
                edtPin5.setText(phone.substring(4, 5));
                edtPin6.setText(phone.substring(5, 6));
                edtPin7.setText(phone.substring(6, 7));
                edtPin8.setText(phone.substring(7, 8));
                edtPin9.setText(phone.substring(8, 9));
                edtPin0.setText(phone.substring(9, 10));
                // The label turns the accent colour only after all ten digits have been set, so it
                // marks a card that shows a number.
                card_text.setTextColor(ContextCompat.getColor(context,R.color.accentColor));
            }

            // All ten digit fields behave the same way: a tap calls clickHandle with the context
            // captured by this builder.
            edtPin0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            card_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

            edtPin8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickHandle(context);
                }
            });

        }
        catch (Exception e)
        {

        }

        // Null when inflation failed. Otherwise this is the card, which has no listeners if the
        // digit fill threw.
        return  view;
    }

    /**
     * Builds the qualification card around a spinner whose entries are a prompt string followed by
     * four level constants. The spinner, the card_view_pdf card and the enter icon all route to
     * clickHandle, and no chosen level is read or stored. There is no try block, so failures reach
     * getViewForInputKey.
     */
    private static View drawQualificationCard(LayoutInflater inflater, final Context context) {

        View view = inflater.inflate(R.layout.profile_qualification_choose_card,null);
        ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
        final CardView cardViewPdf = (CardView) view.findViewById(R.id.card_view_pdf);
        AppCompatSpinner spinnerIncome = (AppCompatSpinner) view.findViewById(R.id.spinner);

        // Position 0 holds the localised prompt, so the four levels sit at positions 1 to 4.
        ArrayList<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.select_qualification));
        list.add(ProfileInputConstants.QUALIFICATION_TENTH_LEVEL);
        list.add(ProfileInputConstants.QUALIFICATION_INTERMEDIATE);
        list.add(ProfileInputConstants.QUALIFICATION_GRADUATE);
        list.add(ProfileInputConstants.QUALIFICATION_POST_GRADUATE);

        // The same item layout is used for the closed spinner and for its dropdown rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_default_profile_padding_layout, list);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item_default_profile_padding_layout);

        spinnerIncome.setAdapter(dataAdapter);


        cardViewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickHandle(context);
            }
        });

        // Calls clickHandle when the finger lifts and returns false, so the spinner still receives
        // the touch and may open its dropdown as well.
        spinnerIncome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickHandle(context);
                }
                return false;
            }
        });

        // Handles a D-pad centre press for non-touch input. Returning true consumes that key so
        // the spinner does not also open; other keys return false and keep their normal handling.
        spinnerIncome.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                    clickHandle(context);
                    return true;
                }
                return false;
            }
        });

        imgEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickHandle(context);
            }
        });


        return  view;
    }

    /**
     * Builds one two-checkbox card for three keys, study_mode, attempt_history and
     * employment_status, matched ignoring case; each key picks its own pair of labels. A key that
     * matches none of them keeps the layout's labels. Ticking or unticking either box, or tapping
     * the enter icon, calls clickHandle.
     */
    private  static  View drawStudyModeCommonCard(String key, LayoutInflater inflater, final Context context)
    {
        View view = inflater.inflate(R.layout.profile_study_mode_common_card,null);
        ImageView imgEnter = (ImageView) view.findViewById(R.id.icon_enter);
        // Both views are cast to AppCompatCheckBox. If the layout held another kind of view, the
        // cast would throw, and with no try here getViewForInputKey would return null.
        CheckBox chkLeft = (AppCompatCheckBox) view.findViewById(R.id.left_checkbox);
        CheckBox chkRight = (AppCompatCheckBox) view.findViewById(R.id.right_checkbox);

        if(key.equalsIgnoreCase("study_mode"))
        {
            chkLeft.setText(context.getString(R.string.coaching));
            chkRight.setText(context.getString(R.string.self_study));

        } else if(key.equalsIgnoreCase("attempt_history"))
        {
            chkLeft.setText(context.getString(R.string.fresher));
            chkRight.setText(context.getString(R.string.repeater));

        } else if(key.equalsIgnoreCase("employment_status"))
        {
            chkLeft.setText(context.getString(R.string.working));
            chkRight.setText(context.getString(R.string.not_working));
        }

        // onCheckedChanged runs on every state change, so ticking or unticking a box opens the
        // profile flow, and nothing here resets the box afterwards.
        chkLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                clickHandle(context);
            }
        });

        chkRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                clickHandle(context);
            }
        });

        imgEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               clickHandle(context);
            }
        });

        return  view;
    }

    // A true value marks a profile field that still needs input from the user
    public static LinkedHashMap<String,Boolean> getInputInfoCards(UserData userData)
    {
        // A LinkedHashMap keeps first-insertion order, and a later put on the same key only
        // changes its value. The keys therefore come out as name, email, phone, city, email_verify
        // (only when an email is present), gender, qualification, dob, study_mode,
        // attempt_history, employment_status. A null userData or customer gives an empty map; an
        // exception from a getter is swallowed and the keys added before it are returned.
        LinkedHashMap<String,Boolean> hashMap = new LinkedHashMap<>();

        try
        {
            if(userData != null)
            {
                if(userData.getCustomer() != null)
                {
                    // trim makes a name of only spaces count as missing; the email, phone and city
                    // checks below do the same.
                    if(userData.getCustomer().getName() == null || userData.getCustomer().getName().trim().equalsIgnoreCase(""))
                    {
                        hashMap.put("name",true);
                    }
                    else
                    {
                        hashMap.put("name",false);
                    }

                    if(userData.getCustomer().getEmail() == null || userData.getCustomer().getEmail().trim().equalsIgnoreCase("")) {

                        hashMap.put("email", true);
                    } else {

                        hashMap.put("email", false);
                    }

                    // This first pass sets phone from emptiness alone; the block below may
                    // overwrite it from the verification flag.
                    if(userData.getCustomer().getContact_num() == null || userData.getCustomer().getContact_num().trim().equalsIgnoreCase("")) {

                        hashMap.put("phone", true);
                    } else {

                        hashMap.put("phone", false);
                    }

                    // For a non-empty number, the verification flag decides: null or 1 gives
                    // false, and any other value, such as 0, gives true. This test has no trim, so
                    // a number of only spaces is true after the first pass but still reaches this
                    // check, and with a null flag it ends up false.
                    if(userData.getCustomer().getContact_num() != null && !userData.getCustomer().getContact_num().equalsIgnoreCase(""))
                    {
                        if(userData.getCustomer().getTelephoneVerified() != null && userData.getCustomer().getTelephoneVerified() != 1)
                        {
                            hashMap.put("phone", true);
                        }
                        else
                        {
                            hashMap.put("phone", false);
                        }
                    }

                    if(userData.getCustomer().getCity() == null || userData.getCustomer().getCity().trim().equalsIgnoreCase("")) {

                        hashMap.put("city",true);
                    } else {

                        hashMap.put("city",false);
                    }

                    // email_verify is added only when an email exists, and a null flag counts as
                    // done, as with the phone. With no email, email is put again as true, which
                    // keeps its position and adds no email_verify key.
                    if(userData.getCustomer().getEmail() != null && !userData.getCustomer().getEmail().isEmpty())
                    {
                        if(userData.getCustomer().getEmailVerified() != null && userData.getCustomer().getEmailVerified() != 1)
                        {
                            hashMap.put("email_verify", true);
                        }
                        else
                        {
                            hashMap.put("email_verify", false);
                        }
                    }
                    else
                    {
                        hashMap.put("email",true);
                    }

                    // Only a positive gender counts as set; zero or a negative value is treated as
                    // missing.
                    if(userData.getCustomer().getGender() > 0) {

                        hashMap.put("gender", false);
                    } else {

                        hashMap.put("gender", true);
                    }

                    // Unlike gender, any non-zero qualification counts as set, negative values
                    // included.
                    if(userData.getCustomer().getQualificationType() != 0) {

                        hashMap.put("qualification", false);
                    } else {

                        hashMap.put("qualification", true);
                    }



                    // A date of birth of 1970-01-01 counts as unset, and so does text that
                    // SimpleDateFormat cannot parse. Both strings go through the same formatter,
                    // so the comparison holds in any default time zone. The formatter is lenient
                    // by default, so "2000-13-01" rolls over to a valid date and counts as set.
                    // Parsing also stops after the pattern, so "1970-01-01 10:00" still matches
                    // the epoch date.
                    if(userData.getCustomer().getDateofbirth() != null && !userData.getCustomer().getDateofbirth().equalsIgnoreCase(""))
                    {

                            try {

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date d1 = format.parse(userData.getCustomer().getDateofbirth());
                                Date d2 = format.parse("1970-01-01");

                                if( d1.getTime() == d2.getTime())
                                {
                                    hashMap.put("dob", true);
                                }
                                else
                                {
                                    hashMap.put("dob", false);
                                }

                            } catch (ParseException e) {

                                hashMap.put("dob", true);
                            }
                    }
                    else
                    {
                        hashMap.put("dob", true);
                    }

                    // Study mode, attempt history and employment status each count as set for any
                    // non-zero value.
                    if(userData.getCustomer().getModeOfStudy() != 0) {

                        hashMap.put("study_mode", false);
                    } else {

                        hashMap.put("study_mode", true);
                    }

                    if(userData.getCustomer().getExamAttempted() != 0) {

                        hashMap.put("attempt_history", false);
                    } else {

                        hashMap.put("attempt_history", true);
                    }

                    if(userData.getCustomer().getIsEmployed() != 0) {

                        hashMap.put("employment_status", false);
                    } else {

                        hashMap.put("employment_status", true);
                    }
                }

            }


        }
        catch (Exception e)
        {

        }

        return  hashMap;
    }

    /**
     * Builds the guest map from values stored by saveGuestInputInSharedPreference, with keys in
     * the order name, email, phone, city, password. Values are checked with isEmpty and no trim,
     * so a value of only spaces counts as given. There is no try block; the getter swallows its
     * own exceptions.
     */
    public static LinkedHashMap<String,Boolean> getInputInfoCardsForGuests(Context context)
    {
        LinkedHashMap<String,Boolean> hashMap = new LinkedHashMap<>();

        String name, email, phone, phone_verify,city;

        // A missing preference reads as null and is treated the same as an empty string.
        name = getGuestInfoFromSharedPreference(context, "name");
        email = getGuestInfoFromSharedPreference(context, "email");
        phone = getGuestInfoFromSharedPreference(context, "phone");
        phone_verify = getGuestInfoFromSharedPreference(context, "phone_verify");
        city = getGuestInfoFromSharedPreference(context, "city");

        if(name == null || name.isEmpty())
        {
            hashMap.put("name",true);
        }
        else
        {
            hashMap.put("name",false);
        }

        if(email == null || email.isEmpty()) {

            hashMap.put("email", true);
        } else {

            hashMap.put("email", false);
        }

        // The phone_verify check below puts phone again and replaces this result, so the flag
        // follows phone_verify alone. A stored number with no phone_verify value gives true, and a
        // phone_verify value with no stored number gives false.
        if(phone == null || phone.isEmpty()) {

            hashMap.put("phone", true);
        } else {

            hashMap.put("phone", false);
        }

        if(phone_verify == null || phone_verify.isEmpty()) {

            hashMap.put("phone", true);
        } else {

            hashMap.put("phone", false);
        }

        if(city == null || city.isEmpty()) {

            hashMap.put("city",true);
        } else {

            hashMap.put("city",false);
        }

        // Password is always requested, so every guest map ends with password set to true.
        hashMap.put("password", true);


        return  hashMap;
    }

    /**
     * Computes the same map as getInputInfoCards, with identical checks in the same order and the
     * same key positions. Neither method calls the other, so a rule changed in one has to be
     * changed in the other to keep them in step.
     */
    public static LinkedHashMap<String,Boolean> getInputInfoCardsForHome(UserData userData)
    {
        // Empty when userData or its customer is null, and partial when a getter throws partway
        // through.
        LinkedHashMap<String,Boolean> hashMap = new LinkedHashMap<>();

        try
        {
            if(userData != null)
            {
                if(userData.getCustomer() != null)
                {
                    if(userData.getCustomer().getName() == null || userData.getCustomer().getName().trim().equalsIgnoreCase(""))
                    {
                        hashMap.put("name",true);
                    }
                    else
                    {
                        hashMap.put("name",false);
                    }

                    if(userData.getCustomer().getEmail() == null || userData.getCustomer().getEmail().trim().equalsIgnoreCase("")) {

                        hashMap.put("email", true);
                    } else {

                        hashMap.put("email", false);
                    }

                    // Example: a contact number of "" or null gives true here; a non-empty number
                    // then goes to the verification check below.
                    if(userData.getCustomer().getContact_num() == null || userData.getCustomer().getContact_num().trim().equalsIgnoreCase("")) {

                        hashMap.put("phone", true);
                    } else {

                        hashMap.put("phone", false);
                    }

                    // Example: number "0123456789" with telephoneVerified 0 gives phone true; with
                    // 1 or null it gives false.
                    if(userData.getCustomer().getContact_num() != null && !userData.getCustomer().getContact_num().equalsIgnoreCase(""))
                    {
                        if(userData.getCustomer().getTelephoneVerified() != null && userData.getCustomer().getTelephoneVerified() != 1)
                        {
                            hashMap.put("phone", true);
                        }
                        else
                        {
                            hashMap.put("phone", false);
                        }
                    }

                    if(userData.getCustomer().getCity() == null || userData.getCustomer().getCity().trim().equalsIgnoreCase("")) {

                        hashMap.put("city",true);
                    } else {

                        hashMap.put("city",false);
                    }

                    // Example: an email that is set, with emailVerified 0, gives email_verify
                    // true; with emailVerified null or 1 it gives false.
                    if(userData.getCustomer().getEmail() != null && !userData.getCustomer().getEmail().isEmpty())
                    {
                        if(userData.getCustomer().getEmailVerified() != null && userData.getCustomer().getEmailVerified() != 1)
                        {
                            hashMap.put("email_verify", true);
                        }
                        else
                        {
                            hashMap.put("email_verify", false);
                        }
                    }
                    else
                    {
                        hashMap.put("email",true);
                    }

                    // As in getInputInfoCards, only a positive gender counts as given.
                    if(userData.getCustomer().getGender() > 0) {

                        hashMap.put("gender", false);
                    } else {

                        hashMap.put("gender", true);
                    }

                    if(userData.getCustomer().getQualificationType() != 0) {

                        hashMap.put("qualification", false);
                    } else {

                        hashMap.put("qualification", true);
                    }

                    // Example: "1970-01-01" or "abc" gives dob true, while "1999-05-20" gives
                    // false.
                    if(userData.getCustomer().getDateofbirth() != null && !userData.getCustomer().getDateofbirth().equalsIgnoreCase(""))
                    {

                        try {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date d1 = format.parse(userData.getCustomer().getDateofbirth());
                            Date d2 = format.parse("1970-01-01");

                            if( d1.getTime() == d2.getTime())
                            {
                                hashMap.put("dob", true);
                            }
                            else
                            {
                                hashMap.put("dob", false);
                            }

                        } catch (ParseException e) {

                            hashMap.put("dob", true);
                        }
                    }
                    else
                    {
                        hashMap.put("dob", true);
                    }

                    // Any non-zero code for study mode, attempts or employment counts as answered.
                    if(userData.getCustomer().getModeOfStudy() != 0) {

                        hashMap.put("study_mode", false);
                    } else {

                        hashMap.put("study_mode", true);
                    }

                    if(userData.getCustomer().getExamAttempted() != 0) {

                        hashMap.put("attempt_history", false);
                    } else {

                        hashMap.put("attempt_history", true);
                    }

                    if(userData.getCustomer().getIsEmployed() != 0) {

                        hashMap.put("employment_status", false);
                    } else {

                        hashMap.put("employment_status", true);
                    }
                }

            }


        }
        catch (Exception e)
        {

        }

        return  hashMap;
    }

    /**
     * Maps the key held by ProfileInputShowModel to its card builder, matching case-insensitively,
     * and returns the inflated card. An unknown key gives null, and so does any exception raised
     * here or in a builder without its own try, including a null model or a null key. Callers
     * therefore need to check for null. Only the phone builder also receives the model.
     */
    public static View getViewForInputKey(LayoutInflater inflater, ProfileInputShowModel profileInputShowModel, final  Context context)
    {
        try {

            if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("name"))
            {
               return drawInputNameCard(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("email"))
            {
                return drawInputEmailCard(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("phone"))
            {
                return drawInputPhoneCard(inflater, context,profileInputShowModel);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("city"))
            {
                return drawInputCityCard(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("password"))
            {
                return drawInputPassword(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("email_verify"))
            {
                return drawEmailVerifyCard(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("gender"))
            {
                return drawGenderVerifyCard(inflater, context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("qualification"))
            {
                return drawQualificationCard(inflater,context);
            }
            else if(profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("dob"))
            {
                return drawDOBCard(inflater,context);
            }
            else if( profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("employment_status") || profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("attempt_history") || profileInputShowModel.getToDisplayStringKey().equalsIgnoreCase("study_mode"))
            {
                return drawStudyModeCommonCard(profileInputShowModel.getToDisplayStringKey(),inflater,context);
            }

        }
        catch (Exception e)
        {

        }

        return null;
    }

    /**
     * Stores a guest value under "guest_info_" plus fieldName in the default shared preferences,
     * the same file and prefix that getGuestInfoFromSharedPreference reads. commit writes
     * synchronously on the calling thread; its boolean result is ignored and any exception is
     * swallowed.
     */
    public static void saveGuestInputInSharedPreference(Context context, String fieldName, String value)
    {
        try
        {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Per SharedPreferences.Editor, a null value removes the key, so that field then reads
            // back as null.
            edit.putString("guest_info_"+fieldName, value);
            edit.commit();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns the stored guest value for fieldName, or null when it was never saved or reading
     * failed. This class reads it for name, email, phone, phone_verify and city.
     */
    public static String getGuestInfoFromSharedPreference(Context context, String fieldName)
    {
        try
        {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // getString throws ClassCastException if a non-string is stored under this key; the
            // catch below turns that into null.
            String value = sharedPreferences.getString("guest_info_"+fieldName,null);
            return  value;
        }
        catch (Exception e)
        {

        }

        return  null;
    }
}

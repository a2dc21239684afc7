/*
 * Shows the user's saved delivery addresses as a list of checkable cards, lets the user add, edit,
 * remove or pick one, and returns a result to the launching screen. Each server or storage request
 * runs on its own LoadProductInfo thread, keyed by a request-type constant. The thread writes
 * shared fields such as addressesData or pinCheck, then posts an EventBusContext carrying the same
 * constant to this activity's private EventBus. onEventMainThread receives that post on the UI
 * thread and redraws the list or updates the open dialogs. The flow starts in onCreate with a
 * LOAD_DATA request whose result feeds drawAddressLayout; the buttons in each card then open the
 * add/edit or remove dialogs, which start the other requests.
 */
package com.ixsano.modules.physicalstore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.AddressesInfo;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.physicalstore.PinCheck;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Serves as the click listener for two buttons only: the "use this address" button and the
 * empty-state add button. Every other button gets its own anonymous listener.
 */
public class PdProductAddressActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Written by the background threads and read on the UI thread. It is null until the first
     * LOAD_DATA request assigns it.
     */
    AddressesData addressesData;
    MaterialProgressBar progressBar;
    TextView loadingText;
    TextView noResult;
    LinearLayout progressLayout;
    LinearLayout dynamicLyt;
    RelativeLayout addressLyt;
    ProgressDialog progressDialog;
    EventBus eventBus;
    /**
     * Request and event codes. Each code is passed to LoadProductInfo and echoed back in the
     * EventBusContext it posts. ERROR is posted only when an add or remove call returns null.
     */
    private static final int LOAD_DATA = 1;
    private static final int CHECK_PIN_CODE = 2;
    private static final int ADD_ADDRESS = 3;
    private static final int REMOVE_ADDRESS = 4;
    private static final int CHANGE_DEFAULT_ADDRESS = 5;
    private static final int ERROR = 6;
    Button noDataBtn;
    /**
     * In edit mode this holds the entry being edited, so the dialog can pre-fill its fields.
     * Pressing OK replaces it with a new object built from the form, and the ADD_ADDRESS thread
     * then sends that object.
     */
    AddressesInfo addEditAddressInfo;
    /**
     * Holds the most recent add/edit dialog, so the ADD_ADDRESS, REMOVE_ADDRESS and ERROR events
     * can dismiss it.
     */
    Dialog dialog;
    /**
     * Points at the pin-code field of the most recently opened add/edit dialog, so the
     * CHECK_PIN_CODE event can mark it.
     */
    EditText pincode;
    /**
     * Result of the last pin-code lookup, written by the background thread. The event handler
     * treats a null result, or one without a district, as not serviceable.
     */
    PinCheck pinCheck;
    /**
     * Points at the city field of the most recently opened add/edit dialog. The pin-code result
     * fills this field and locks it.
     */
    EditText city;
    /**
     * Result code sent back to the caller both when an address is chosen and on back press.
     */
    private static final int ADD_ADDRESS_RESULT_CODE = 100;
    private boolean isPincodeServiceable = false;
    AddressesInfo selectedAddressesInfo;
    Button useThisAddressBtn;
    /**
     * Defaults to -1 when the extra is absent. It is used only, together with snapShotCode, in the
     * pin-code availability check.
     */
    int productId;
    String snapShotCode;
    /**
     * Checkbox of the first card drawn. It is checked automatically when no address carries the
     * default flag.
     */
    CheckBox firstCheckbox;
    /**
     * Zero means no address is selected. The "use this address" button refuses to continue while
     * it is zero.
     */
    int selectedAddressId;
    LinearLayout noDataLyt;
    ImageView noDataIcon;
    TextView noDataTxt1;
    TextView noDataTxt2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Layout and view lookups come first, because every later call, including
            // showHideLoading, touches these views.
            setContentView(R.layout.activity_physical_store_product_address);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle(getString(R.string.address));
            Utils.hideSoftKeyboard(PdProductAddressActivity.this);
            dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLytPdAddress);
            addressLyt = (RelativeLayout) findViewById(R.id.addressLytPd);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            useThisAddressBtn = (Button) findViewById(R.id.use_this_address);
            noDataLyt = (LinearLayout) findViewById(R.id.no_data_layout);
            noDataIcon = (ImageView) findViewById(R.id.dynamicIcon);
            noDataIcon.setVisibility(View.GONE);
            noDataTxt1 = (TextView) findViewById(R.id.no_items_text1);
            noDataTxt2 = (TextView) findViewById(R.id.no_items_txt2);
            noDataBtn = (Button) findViewById(R.id.dynamic_btn_no_data);
            noDataBtn.setText(getString(R.string.add_address));
            noDataBtn.setOnClickListener(this);
            useThisAddressBtn.setOnClickListener(this);
            Intent intent = getIntent();
            // Both extras are read once here and used only by the CHECK_PIN_CODE request.
            snapShotCode = intent.getStringExtra("snapshot_code");
            productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);

            // A dedicated EventBus instance, not the default one, so only this activity's threads
            // post to it. Registering lets greenrobot deliver posts to onEventMainThread on the
            // main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            try{
                // The offline check only shows a warning. Loading still starts, and the LOAD_DATA
                // thread skips the server fetch and reads whatever AddressesList already holds.
                if(!NetworkCommon.IsConnected(PdProductAddressActivity.this))
                    UICommon.showSnakeBar(dynamicLyt,PdProductAddressActivity.this);
            }catch (Exception e){
                DebugHandler.LogException(e);
            }

            // The loading state is shown before the thread starts. The LOAD_DATA event switches it
            // off again.
            showHideLoading(true);
            // The single-argument constructor with LOAD_DATA falls into the final else branch of
            // run().
            new LoadProductInfo(LOAD_DATA).start();
        } catch (Exception e) {
            DebugHandler.ReportException(PdProductAddressActivity.this, e);
        }
    }

    /**
     * True shows the empty-state block with the "no address" texts. False hides it.
     */
    public void showNoDataLayout(boolean status) {
        try {
            if (status) {
                noDataLyt.setVisibility(View.VISIBLE);
                noDataTxt1.setText(getString(R.string.no_address_found));
                noDataTxt2.setText(getString(R.string.add_new_address));
            } else {
                noDataLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * True hides the address list and shows the progress views. False hides the spinner and picks
     * the list or the no-result text, which requires addressesData to be already assigned by the
     * LOAD_DATA thread.
     */
    public void showHideLoading(boolean status) {
        try {
            if (status) {
                addressLyt.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                // progressLayout is hidden only when there is at least one address. With none, it
                // stays visible alongside the no-result text.
                if (addressesData.getAddresses() == null || addressesData.getAddresses().size() <= 0) {
                    noResult.setVisibility(View.VISIBLE);
                    addressLyt.setVisibility(View.GONE);
                } else {
                    addressLyt.setVisibility(View.VISIBLE);
                    noResult.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Reuses one ProgressDialog for the activity's lifetime. Every caller in this class passes
     * true, which sets the message and shows the dialog. The event handler closes it by calling
     * dismiss directly.
     */
    public void showDialog(String message, boolean status) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PdProductAddressActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // Passing false dismisses the dialog only while it is showing. Any other combination
            // updates the message and shows it.
            if (progressDialog.isShowing() && !status) {
                progressDialog.dismiss();
            } else {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Dispatches on the action code posted by LoadProductInfo. The greenrobot naming convention
     * makes it run on the main thread, so it may touch views that the posting thread could not.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContext) {
        try {
            // On failure, both dialogs are closed. The failure toast has already been shown by the
            // thread through ShowToastWithHandler.
            if (eventBusContext.getActionCode() == ERROR) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            // After an add, edit or remove, the thread has already reassigned addressesData, so
            // the list is rebuilt before the dialogs close.
            if (eventBusContext.getActionCode() == ADD_ADDRESS || eventBusContext.getActionCode() == REMOVE_ADDRESS) {
                drawAddressLayout();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            // The wait dialog shown when six pin-code digits were typed is closed here, whatever
            // the lookup returned.
            if (eventBusContext.getActionCode() == CHECK_PIN_CODE) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A lookup counts as serviceable only when it returned a district. The city field
                // then shows "District, State", for example district "A" and state "B" give "A,
                // B", and a missing state gives just "A". The field is locked because its value
                // comes from the lookup.
                if (pinCheck != null && city != null && pinCheck.getDistrict() != null) {
                    isPincodeServiceable = true;
                    pincode.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.correct_pd), null);
                    String cityInfoName = "";
                    if (pinCheck.getDistrict() != null)
                        cityInfoName = cityInfoName + pinCheck.getDistrict();
                    if (pinCheck.getState() != null)
                        cityInfoName = cityInfoName + ", " + pinCheck.getState();

                    city.setText(Html.fromHtml(cityInfoName));
                    city.setEnabled(false);
                } else {
                    // With no usable result, the tick icon is removed and the city field is
                    // cleared and unlocked for manual entry.
                    isPincodeServiceable = false;
                    pincode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    city.setText("");
                    city.setEnabled(true);
                }
            }
            if (eventBusContext.getActionCode() == LOAD_DATA) {
                // Loading is switched off before drawing. An empty list draws no cards and leaves
                // the no-result text from showHideLoading.
                showHideLoading(false);
                if (addressesData != null) {
                    if (addressesData.getAddresses() != null && addressesData.getAddresses().size() > 0)
                        drawAddressLayout();
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.use_this_address:
                // Zero means no card's checkbox is ticked, either because there were no addresses
                // or because the user unticked the selected one.
                if (selectedAddressId == 0) {
                    UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.select_an_address_for_delivery));
                } else {
                    // Returns the launching intent with code 100 and closes the screen. The
                    // CHANGE_DEFAULT_ADDRESS thread then starts, and it runs independently of the
                    // finishing activity to store the chosen address as the default.
                    setResult(ADD_ADDRESS_RESULT_CODE, getIntent());
                    finish();
                    new LoadProductInfo(CHANGE_DEFAULT_ADDRESS, selectedAddressId).start();
                    AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADDRESS, AnalyticsConstants.USE_SELECTED_ADDRESS);
                }
                break;
            case R.id.dynamic_btn_no_data:
                // The empty-state button opens the dialog in add mode.
                showAddressDialog(true);
                break;
        }
    }

    /**
     * Rebuilds the whole address card from addressesData. It is called on LOAD_DATA, ADD_ADDRESS
     * and REMOVE_ADDRESS events, always on the UI thread.
     */
    public void drawAddressLayout() {
        try {
            // Old views are removed first so that a redraw after an add or remove does not stack a
            // second card under the first.
            if (dynamicLyt.getChildCount() > 0)
                dynamicLyt.removeAllViews();

            // The header card holds the "shipping address" title, an Add link, and the container
            // that receives one row per address.
            View headerLyt = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
            TextView dynamicHeaderPd = (TextView) headerLyt.findViewById(R.id.dynamicHeaderPd);
            TextView viewAllBtnPd = (TextView) headerLyt.findViewById(R.id.viewAllBtnPd);
            LinearLayout dynamicLytItemPd = (LinearLayout) headerLyt.findViewById(R.id.dynamicLytItemPd);
            dynamicLytItemPd.setVisibility(View.VISIBLE);
            viewAllBtnPd.setVisibility(View.VISIBLE);
            viewAllBtnPd.setText(Html.fromHtml(getString(R.string.add)));
            viewAllBtnPd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressDialog(true);
                    AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADDRESS, AnalyticsConstants.ADD_ADDRESS);
                }
            });
            dynamicHeaderPd.setText(getString(R.string.shipping_address));
            // One slot per address, zero when there are none. Each row's checkbox listener walks
            // this array to untick the others, so it must be final and sized before the rows are
            // created.
            final CheckBox[] boxs = new CheckBox[addressesData != null && addressesData.getAddresses() != null ? addressesData.getAddresses().size() : 0];
            // Becomes 1 if any address carries the default flag. If it stays 0, the first row's
            // checkbox is ticked after the loop.
            int defaultFlag = 0;
            if (addressesData != null && addressesData.getAddresses() != null && addressesData.getAddresses().size() > 0) {
                int count = 0;
                showNoDataLayout(false);
                // Rows appear in the iteration order of the map returned by getAddresses. "First
                // row" and "last row" below refer to that order.
                for (final Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
                    View addressViewLyt = getLayoutInflater().inflate(R.layout.physical_store_product_address_available_layout, null);
                    LinearLayout addressLyt = (LinearLayout) addressViewLyt.findViewById(R.id.addressLyt);
                    final CheckBox defaultCbPd = (CheckBox) addressViewLyt.findViewById(R.id.defaultCbPd);
                    TextView nameUser = (TextView) addressViewLyt.findViewById(R.id.nameUser);
                    TextView addressUser = (TextView) addressViewLyt.findViewById(R.id.addressUser);
                    TextView editAddressBtnPd = (TextView) addressViewLyt.findViewById(R.id.editAddressBtnPd);
                    TextView removeAddressBtnPd = (TextView) addressViewLyt.findViewById(R.id.removeAddressBtnPd);
                    if (entry.getValue().getIsDefaultPayment() == 1)
                        defaultFlag = 1;

                    if (count == 0)
                        firstCheckbox = defaultCbPd;

                    // setChecked runs here, before the listener below is attached, so it does not
                    // trigger the untick-others logic. The selection is set directly from the
                    // flagged entry instead.
                    if (entry.getValue().getIsDefaultPayment() == 1) {
                        defaultCbPd.setChecked(true);
                        selectedAddressesInfo = entry.getValue();
                        selectedAddressId = entry.getValue().getAddressId();
                    } else {
                        defaultCbPd.setChecked(false);
                    }
                    boxs[count] = defaultCbPd;
                    nameUser.setText(Html.fromHtml(entry.getValue().getFirstname()));
                    // Rendered as HTML, giving three lines: address line, then "city, state", then
                    // postcode.
                    addressUser.setText(Html.fromHtml(entry.getValue().getAddress1() + "<br>" + entry.getValue().getCity() + ", " + entry.getValue().getState() + "<br>" + entry.getValue().getPostcode()));
                    // Edit stores the row's own entry in addEditAddressInfo. showAddressDialog
                    // reads its fields and id from that field in edit mode.
                    editAddressBtnPd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addEditAddressInfo = new AddressesInfo();
                            addEditAddressInfo = entry.getValue();
                            showAddressDialog(false);
                            AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADDRESS, AnalyticsConstants.EDIT_ADDRESS);

                        }
                    });
                    // Removal goes through a confirmation dialog, passing this row's address id to
                    // the REMOVE_ADDRESS request.
                    removeAddressBtnPd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMessageDialogForAddressRemove(entry.getValue().getAddressId());
                        }
                    });


                    // Makes the checkboxes behave like radio buttons. Suppose ticking row B while
                    // row A is ticked. The loop unticks A, whose own listener sets
                    // selectedAddressId to 0. The assignment after the loop then sets B's id, so
                    // this order must be kept. Unticking the ticked row by hand leaves the
                    // selection at 0.
                    defaultCbPd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                for (CheckBox checkBox2 : boxs) {
                                    if (defaultCbPd != checkBox2) {
                                        checkBox2.setChecked(false);
                                    }
                                }
                                selectedAddressId = entry.getValue().getAddressId();
                            } else {
                                selectedAddressId = 0;
                            }
                        }
                    });


                    // Only the last row gets the borderless background.
                    if (count == (addressesData.getAddresses().size() - 1)) {
                        addressLyt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_effect_without_border));
                    }
                    dynamicLytItemPd.addView(addressViewLyt);
                    count++;
                }
            } else {
                // With no addresses, the selection and the first-row reference are cleared and the
                // empty-state block is shown.
                selectedAddressId = 0;
                firstCheckbox = null;
                showNoDataLayout(true);
            }
            dynamicLyt.addView(headerLyt);
            // Falls back to the first row when no address is flagged default. Listeners are
            // attached by now, so this sets selectedAddressId through the listener.
            if (defaultFlag == 0 && firstCheckbox != null) {
                try {
                    firstCheckbox.setChecked(true);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code as the selection path, but with an empty intent instead of the
        // launching one.
        setResult(ADD_ADDRESS_RESULT_CODE, new Intent());
        super.onBackPressed();
        finish();
    }


    /**
     * Builds a fresh dialog on every call. Add mode sends id 0. Edit mode (isAddNew false) needs
     * addEditAddressInfo to be set by the row's edit button first.
     */
    public void showAddressDialog(final boolean isAddNew) {
        try {
            int addressId = 0;
            dialog = new Dialog(PdProductAddressActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);
            if (!isAddNew) {
                // The id is read before the form is built, because pressing OK replaces
                // addEditAddressInfo with a new object.
                addressId = addEditAddressInfo.getAddressId();
            }
            TextView headerTxtView = (TextView) dialog.findViewById(R.id.header_dialog);
            LinearLayout addLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
            if (isAddNew) {
                headerTxtView.setText(Html.fromHtml(getString(R.string.add_address)));
            } else {
                headerTxtView.setText(Html.fromHtml(getString(R.string.edit_address)));
            }
            cancel_btn.setText(Html.fromHtml(getString(R.string.cancel_)));
            okBtn.setText(Html.fromHtml(getString(R.string.add_this_address)));

            View view = getLayoutInflater().inflate(R.layout.physical_store_product_address_dialog_layout, null);


            // pincode and city are stored in activity fields rather than locals so the
            // CHECK_PIN_CODE event can update this dialog's views.
            pincode = (EditText) view.findViewById(R.id.pin_code_edittext);
            final EditText address = (EditText) view.findViewById(R.id.full_address_edittext);
            city = (EditText) view.findViewById(R.id.city_edittext);
            final EditText name = (EditText) view.findViewById(R.id.name_edittext);
            final EditText mobile = (EditText) view.findViewById(R.id.mobile_edittext);
            final CheckBox isDefault = (CheckBox) view.findViewById(R.id.isDefault_cb);
            // Pre-filling happens before the text watcher is attached, so opening the edit dialog
            // does not start a pin-code lookup. The city shows "City, State" and is locked, as
            // after a successful lookup.
            if (!isAddNew && addEditAddressInfo != null) {
                pincode.setText(Html.fromHtml(addEditAddressInfo.getPostcode()));
                address.setText(Html.fromHtml(addEditAddressInfo.getAddress1()));
                name.setText(Html.fromHtml(addEditAddressInfo.getFirstname()));
                mobile.setText(Html.fromHtml(addEditAddressInfo.getMobileNo()));
                city.setText(Html.fromHtml(addEditAddressInfo.getCity() + ", " + addEditAddressInfo.getState()));
                city.setEnabled(false);
                // The default box starts ticked if this address is the one currently selected in
                // the list, or if it carries the default flag.
                if (selectedAddressId == addEditAddressInfo.getAddressId()) {
                    isDefault.setChecked(true);
                } else if (addEditAddressInfo.getIsDefaultPayment() == 1) {
                    isDefault.setChecked(true);
                } else {
                    isDefault.setChecked(false);
                }

            } else {
                // In add mode, name and mobile are pre-filled from the user profile when those
                // values are present and non-empty.
                if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null) {
                    if (UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase(""))
                        mobile.setText(UserProfileData.getInstance().getUserData().getCustomer().getContact_num());
                    if (UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase(""))
                        name.setText(UserProfileData.getInstance().getUserData().getCustomer().getName());
                }
            }
            pincode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Exactly six characters after trimming starts a lookup and shows the wait
                    // dialog, which the CHECK_PIN_CODE event closes. Typing a seventh character
                    // falls into the reset branch.
                    if (s.toString().trim().length() == 6) {
                        showDialog(getString(R.string.please_wait), true);
                        new LoadProductInfo(CHECK_PIN_CODE, s.toString()).start();

                        if (isAddNew) {
                            AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.ADD_INFORMATION + " | " + s.toString());
                        } else {
                            AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.ADD_INFORMATION + " | " + s.toString());

                        }
                    } else {
                        // Any length other than six clears the tick icon and the city, and unlocks
                        // the city field again.
                        isPincodeServiceable = false;
                        pincode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        city.setText("");
                        city.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isAddNew) {
                        AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.CANCEL);
                    } else {
                        AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.CANCEL);
                    }
                }
            });

            // Copied into a final local so the OK listener can use the edit id after
            // addEditAddressInfo has been replaced.
            final int addressIdFinal = addressId;
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure, each with its own toast.
                    // Mobile is rejected below 10 trimmed characters, or at exactly 10 when it
                    // does not start with 9, 8 or 7. For example, "9876543210" passes and
                    // "6876543210" fails. Next come pin code (exactly 6), address (at least 5),
                    // name (at least 3) and city (at least 5).
                    if ((mobile.getText().toString().trim().length() < 10 || (mobile.getText().toString().trim().length() == 10 && (!mobile.getText().toString().startsWith("9") && !mobile.getText().toString().startsWith("8") && !mobile.getText().toString().startsWith("7"))))) {
                        UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.please_enter_ten_digits));
                    } else if (pincode.getText().toString().trim().length() != 6)
                        UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.please_enter_correct_pincode));
                    else if (address.getText().toString().trim().length() < 5)
                        UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.please_enter_correct_address));
                    else if (name.getText().toString().trim().length() < 3)
                        UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.please_enter_correct_name));
                    else if (city.getText().toString().trim().length() < 5)
                        UICommon.ShowToast(PdProductAddressActivity.this, getString(R.string.please_enter_correct_city));
                    else {
                        // The object is built from the form text. The city string is stored whole,
                        // so an auto-filled "District, State" value goes into the city field
                        // without a separate state.
                        addEditAddressInfo = new AddressesInfo();
                        addEditAddressInfo.setAddress1(address.getText().toString());
                        addEditAddressInfo.setCity(city.getText().toString());
                        addEditAddressInfo.setPostcode(pincode.getText().toString());
                        addEditAddressInfo.setFirstname(name.getText().toString());
                        addEditAddressInfo.setMobileNo(mobile.getText().toString());
                        if (isDefault.isChecked()) {
                            addEditAddressInfo.setIsDefaultPayment(1);
                            if (isAddNew) {
                                AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.SELECTED);
                            } else {
                                AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.SELECTED);
                            }
                        } else {
                            addEditAddressInfo.setIsDefaultPayment(0);
                            if (isAddNew) {
                                AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.DESELECTED);
                            } else {
                                AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.DESELECTED);
                            }
                        }
                        // Add and edit share the ADD_ADDRESS request. Id 0 marks a new address,
                        // and the captured id marks the one being edited.
                        if (isAddNew)
                            addEditAddressInfo.setAddressId(0);
                        else
                            addEditAddressInfo.setAddressId(addressIdFinal);
                        // The add/edit dialog stays open behind the wait dialog. Both are closed
                        // by the ADD_ADDRESS or ERROR event.
                        showDialog(PdProductAddressActivity.this.getString(R.string.please_wait), true);
                        new LoadProductInfo(ADD_ADDRESS).start();
                    }
                }
            });
            addLyt.addView(view);
            dialog.show();
        } catch (Exception e) {
            DebugHandler.LogException(e);

        }
    }

    /**
     * Uses a local Dialog, not the dialog field. The event handlers therefore never dismiss it, so
     * it dismisses itself on OK before starting the request.
     */
    public void showMessageDialogForAddressRemove(final int addressId) {
        try {
            final Dialog dialog = new Dialog(PdProductAddressActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);
            TextView headerTxtView = (TextView) dialog.findViewById(R.id.header_dialog);
            LinearLayout addLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
            headerTxtView.setVisibility(View.GONE);
            cancel_btn.setText(Html.fromHtml(getString(R.string.cancel_)));
            okBtn.setText(Html.fromHtml(getString(R.string.ok)));

            View view = getLayoutInflater().inflate(R.layout.single_textview_message, null);
            TextView dynamicTextView = (TextView) view.findViewById(R.id.dynamicTextView);
            dynamicTextView.setText(Html.fromHtml(getString(R.string.do_you_really_want_to_remove_this_address)));
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showDialog(getString(R.string.please_wait), true);
                    // The wait dialog shown here is closed by the REMOVE_ADDRESS or ERROR event.
                    new LoadProductInfo(REMOVE_ADDRESS, addressId).start();
                    AnalyticsManager.sendAnalyticsEvent(PdProductAddressActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.REMOVE_ADDRESS);

                }
            });
            addLyt.addView(view);
            dialog.show();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * One thread per request. The constructor is chosen by the extra value a request needs: none,
     * a pin code, or an address id. Fields left unset stay null or 0.
     */
    public class LoadProductInfo extends Thread {
        private int requestType;
        private String pincode;
        private int address_id;

        public LoadProductInfo(int type) {
            requestType = type;
        }

        public LoadProductInfo(int type, String pincode) {
            requestType = type;
            this.pincode = pincode;
        }

        public LoadProductInfo(int type, int address_id) {
            requestType = type;
            this.address_id = address_id;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Rebuilds the address map under the same keys, flagging only the entry whose id
                // matches as default. For example, with ids 42 and 57 and 57 chosen, 57 gets 1 and
                // 42 gets 0. The result is stored in AddressesList, saved locally as JSON through
                // UserDataWrapper, and sent to the server.
                if (requestType == CHANGE_DEFAULT_ADDRESS) {
                    AddressesData addressesData1 = new AddressesData();
                    Map<String, AddressesInfo> addressesInfoMap = new HashMap<String, AddressesInfo>();
                    for (final Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
                        // get returns the same AddressesInfo instance the map already holds, so
                        // the flag is set on the objects shared with addressesData.
                        AddressesInfo addressesInfo = addressesData.getAddresses().get(entry.getKey());
                        if (entry.getValue().getAddressId() == address_id)
                            addressesInfo.setIsDefaultPayment(1);
                        else
                            addressesInfo.setIsDefaultPayment(0);
                        addressesInfoMap.put(entry.getKey(), addressesInfo);
                    }
                    addressesData1.setAddresses(addressesInfoMap);
                    AddressesList.getInstance().setAddressesData(addressesData1);
                    addressesData = new AddressesData();
                    addressesData = AddressesList.getInstance().getAddressesData();
                    Gson objectMapper = new Gson();
                    String data = objectMapper.toJson(addressesData);
                    UserDataWrapper.getInstance().saveAddresses(data);
                    // The lookups use String.valueOf(address_id), so this path needs each map key
                    // to be the address id as text, for example id 42 under key "42". City and
                    // state are sent joined as "City, State".
                    new SendToNewApi(PdProductAddressActivity.this).addNewAddress(addressesData.getAddresses().get(String.valueOf(address_id)).getFirstname(),
                            addressesData.getAddresses().get(String.valueOf(address_id)).getMobileNo(), addressesData.getAddresses().get(String.valueOf(address_id)).getAddress1(), addressesData.getAddresses().get(String.valueOf(address_id)).getCity() + ", " + addressesData.getAddresses().get(String.valueOf(address_id)).getState(), 3,
                            addressesData.getAddresses().get(String.valueOf(address_id)).getIsDefaultPayment(), addressesData.getAddresses().get(String.valueOf(address_id)).getPostcode(), address_id);


                } else if (requestType == REMOVE_ADDRESS) {
                    // A null return counts as failure. The toast goes through a handler because
                    // this code runs off the UI thread, and ERROR then closes the dialogs.
                    if (new SendToNewApi(PdProductAddressActivity.this).removeAddress(address_id, 3) == null) {
                        UICommon.ShowToastWithHandler(PdProductAddressActivity.this, getString(R.string.please_try_again));
                        eventBus.post(new EventBusContext(ERROR));
                    } else {
                        // On success, the address list is re-read from the AddressesList singleton
                        // so the redraw reflects the server's state.
                        addressesData = AddressesList.getInstance().getAddressesData();
                        eventBus.post(new EventBusContext(requestType));
                    }

                } else if (requestType == ADD_ADDRESS) {
                    // If addEditAddressInfo is null, no call is made, but ADD_ADDRESS is still
                    // posted and the current list is redrawn.
                    if (addEditAddressInfo != null) {
                        if (new SendToNewApi(PdProductAddressActivity.this).addNewAddress(addEditAddressInfo.getFirstname(),
                                addEditAddressInfo.getMobileNo(), addEditAddressInfo.getAddress1(), addEditAddressInfo.getCity(), 3,
                                addEditAddressInfo.getIsDefaultPayment(), addEditAddressInfo.getPostcode(), addEditAddressInfo.getAddressId()) == null) {
                            UICommon.ShowToastWithHandler(PdProductAddressActivity.this, getString(R.string.please_try_again));
                            eventBus.post(new EventBusContext(ERROR));
                            // Returning here keeps the ADD_ADDRESS event from following the ERROR
                            // event.
                            return;
                        } else {
                            addressesData = AddressesList.getInstance().getAddressesData();
                        }
                    }

                    eventBus.post(new EventBusContext(requestType));
                } else if (requestType == CHECK_PIN_CODE) {
                    // The six-character pin code is parsed as an int. The result goes into the
                    // shared pinCheck field, which the CHECK_PIN_CODE event reads on the UI
                    // thread.
                    pinCheck = new SendToNewApi(PdProductAddressActivity.this).checkPinCodeAvailability(Integer.parseInt(pincode), productId, snapShotCode);
                    eventBus.post(new EventBusContext(CHECK_PIN_CODE));

                } else {
                    // LOAD_DATA, and any other type not matched above, land here. The server fetch
                    // happens only when connected, while the read from AddressesList and the event
                    // happen in both cases.
                    if (NetworkCommon.IsConnected(PdProductAddressActivity.this))
                        new SendToNewApi(PdProductAddressActivity.this).getAllAddresses(3);
                    addressesData = AddressesList.getInstance().getAddressesData();
                    eventBus.post(new EventBusContext(requestType));
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
}

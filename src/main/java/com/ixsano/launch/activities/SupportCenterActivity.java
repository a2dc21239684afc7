/*
 * Shows a support form with category and subcategory spinners, a mobile number, an email and a
 * query text, and sends the query to the server. submitProblem validates the input and packs seven
 * key/value pairs in a fixed order. It shows a progress dialog and starts a Supportthread, which
 * posts them through OTUserAPI and stores the response body in resultJson. The thread then posts
 * an EventBusContext on this activity's own EventBus, and onEventMainThread dismisses the dialog,
 * shows the server message and opens the home screen. sendNegativeReview sends the same kind of
 * request marked as a rating and sets negativeReview so that no event is posted.
 */
package com.ixsano.launch.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.help.HelpConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SupportCenterActivity extends CommonBaseActivity {

    /**
     * Value of the "coming_from" intent extra that makes the activity finish itself after a reply
     * arrives.
     */
    public final int ComingFromPdOrderDetail=1;
    public ArrayList<String> subcategoryList,categoryList,cousre_related_sublcategory,technical_subcategory;
    public Spinner category,subcategory;
    public ArrayAdapter<String> subcategory_adapter,Category_adapter;
    public EditText email,mobile,problem;
    public TextView submit,cancel;
    public AlertDialog.Builder alDialog;
    public HelpConstants helpConstants;
    public ProgressDialog progressDialog;
    public String mobilenumber;
    public String supportquery;
    public EventBus eventBus;
    /**
     * Stays -1 until the category spinner reports a selection; submitProblem rejects anything at
     * or below 0, so index 0 of the category list counts as no choice.
     */
    public int categoryPosition=-1;
    public int subcategoryPosition=-1;
    /**
     * Written on the Supportthread worker and read on the main thread after the event arrives. It
     * is set to an empty string when the request throws.
     */
    public String resultJson = "";
    /**
     * Once true, Supportthread posts no event, so neither onEventMainThread's dialog handling nor
     * its toast runs for that request.
     */
    private boolean negativeReview = false;
    public int userTracking;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.support_center);
            setToolBarTitle(getString(R.string.support_center_activity_actionbar_title));

            helpConstants = new HelpConstants();

            // A private bus instance rather than the shared default, so onEventMainThread only
            // receives events posted to it by this activity's Supportthread.
            eventBus = new EventBus();
            eventBus.register(this);

            alDialog=new AlertDialog.Builder(this);
            email=(EditText)findViewById(R.id.email_support);
            mobile=(EditText)findViewById(R.id.mobile_support);
            problem=(EditText)findViewById(R.id.support_text);

            submit=(TextView)findViewById(R.id.submit_support);
            cancel=(TextView)findViewById(R.id.cancel_support);
            // Defaults to 0 when the extra is absent, which does not match
            // ComingFromPdOrderDetail.
            userTracking=getIntent().getIntExtra("coming_from",0);
            cousre_related_sublcategory=new ArrayList<String>();
            cousre_related_sublcategory.add(getString(R.string.wrong_answer));
            cousre_related_sublcategory.add(getString(R.string.material_quality_not_good));
            cousre_related_sublcategory.add(getString(R.string.more_material_needed));
            cousre_related_sublcategory.add(getString(R.string.material_not_downloading));
            cousre_related_sublcategory.add(getString(R.string.ask_an_expert));

            technical_subcategory=new ArrayList<String>();
            technical_subcategory.add(getString(R.string.not_able_download));
            technical_subcategory.add(getString(R.string.app_slow));
            technical_subcategory.add(getString(R.string.app_not_working));
            technical_subcategory.add(getString(R.string.not_able_login));
            technical_subcategory.add(getString(R.string.report_problem));

            // Until a category is picked, the subcategory spinner shows the list for category 0.
            subcategoryList=helpConstants.getSubcategoryList(0);
            categoryList=helpConstants.getCategoryList();

            category=(Spinner)findViewById(R.id.select_supprt_category);
            category.setPrompt(getString(R.string.select_support_category));
            Category_adapter= new ArrayAdapter<String>(this,  R.layout.help_spinner_child, categoryList);
            Category_adapter.setDropDownViewResource(R.layout.help_spinner_child);
            category.setAdapter(Category_adapter);

            subcategory=(Spinner)findViewById(R.id.select_supprt_subcategory);
            subcategory.setPrompt(getString(R.string.select_sub_category));

            subcategory_adapter= new ArrayAdapter<String>(this,  R.layout.help_spinner_child, subcategoryList);
            subcategory_adapter.setDropDownViewResource(R.layout.help_spinner_child);
            subcategory.setAdapter(subcategory_adapter);

            email.setText(AccountCommon.GetEmailId(this));
            mobile.setText(AccountCommon.GetContactNum(this));

            category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before rebuilding the subcategory adapter so submitProblem sees the
                    // index that matches the list now shown.
                    categoryPosition=position;
                    setSubcategory(categoryPosition);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the first character is checked. When the field holds exactly one
                    // character that is not 9, 8 or 7, it is cleared; typing "6" empties the field
                    // while "9" is kept. A longer string that arrives in one change is not
                    // checked.
                    if (s.toString().length()==1){
                        if (!(s.toString().equals("9")||s.toString().equals("8")||s.toString().equals("7"))){
                            mobile.setText("");
                        }
                    }
                }
            });

            subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    subcategoryPosition=position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitProblem();
                }
            });
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.SUPPORT_CENTER_PAGE);
        }catch(Exception ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.suppor_center, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class Supportthread extends Thread {
        public  Context con;
        public EventBus eventBus;
        public int error = 0;
        public List<Pair<String, String>> data;

        public Supportthread(Context con, EventBus eventBus, List<Pair<String, String>> data) {
            this.con = con;
            this.eventBus = eventBus;
            this.data = data;
        }

        public Supportthread() {
        }

        /**
         * Reads the pairs by index, so the order built in submitProblem and sendNegativeReview
         * must be customer_id, token_id, customer_phone, cat_id, sub_cat_id, support_query,
         * is_rating.
         */
        @Override
        public void run() {
            super.run();
            try {
                Response response = OTUserAPI.postSupportQuery(data.get(0).second, data.get(1).second,
                                                               data.get(2).second, data.get(3).second,
                                                               data.get(4).second, data.get(5).second,
                                                               data.get(6).second);

                if(response != null) {
                    // Keeps the body's string form for Gson to parse on the main thread; a null
                    // response leaves the previous value.
                    resultJson = response.body().toString();
                }

                if (!negativeReview) {
                    // error is never changed from 0 here, so every event carries true and 0.
                    EventBusContext eventBusContext = new EventBusContext(true, error);
                    eventBus.post(eventBusContext);
                }
            } catch (Exception ex) {
                resultJson = "";
                // The failure path still posts the event so the progress dialog gets dismissed.
                if (!negativeReview) {
                    eventBus.post(new EventBusContext(true, error));
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus because of the onEventMainThread name, even though
     * the post comes from the worker thread. It relies on progressDialog having been created in
     * submitProblem.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        progressDialog.dismiss();
        try {
            // Gson returns null for an empty string, so a failed request makes the message lookup
            // throw and lands in the error toast below.
            ResponseData responseData = new Gson().fromJson(resultJson, ResponseData.class);
            UICommon.ShowToastShort(this, responseData.message);
            // When opened from an order detail the activity finishes, but the home screen is
            // started in both cases.
            if(userTracking==ComingFromPdOrderDetail){
                this.finish();
            }
            Intent intent = new Intent(this, NewHomeActivity.class);
            startActivity(intent);


        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.error_send_report), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Replaces both the list and the adapter, because the adapter holds the list it was built
     * from.
     */
    public void setSubcategory(int spinnerValue){
        subcategoryList=helpConstants.getSubcategoryList(spinnerValue);
        subcategory_adapter= new ArrayAdapter<String>(this,  R.layout.help_spinner_child, subcategoryList);
        subcategory_adapter.setDropDownViewResource(R.layout.help_spinner_child);
        subcategory.setAdapter(subcategory_adapter);
    }


    public void submitProblem(){

        try {
            boolean ToSubmit = true;
            String text = "";
            mobilenumber = mobile.getText().toString();
            supportquery = problem.getText().toString();

            // The checks stop at the first failure, so only one message is shown; with category 0
            // and a short number, only the invalid-category text appears.
            if(categoryPosition <= 0) {
                text = getString(R.string.invalid_support_category);
                ToSubmit = false;
            }else if (mobilenumber.length() != 10) {
                text = text + getString(R.string.please_enter_ten_digits) + "\n";
                ToSubmit = false;
            } else if (supportquery.trim().equals("") || supportquery.trim().compareTo("") == 0 || supportquery.trim().length() == 0) {
                text = text + getString(R.string.please_enter_your_query) + "\n";
                ToSubmit = false;
            }
            if (ToSubmit) {
                {
                    if(!NetworkCommon.IsConnected(this)){
                        UICommon.ShowDialog(this,"",getString(R.string.no_internet_connection));
                    }
                    else  {
                        // Order matters: Supportthread reads these entries by position.
                        List<Pair<String, String>> data=new ArrayList<Pair<String, String>>();
                        data.add(new Pair<String,String>("customer_id",""+AccountCommon.GetCustomerId(this)));
                        data.add(new Pair<String,String>("token_id",AccountCommon.GetUserToken(this)));
                        data.add(new Pair<String,String>("customer_phone",""+mobile.getText()));
                        // The category spinner index itself is sent as the category id.
                        data.add(new Pair<String,String>("cat_id",""+categoryPosition));
                        // Categories 0 and 5 send an empty subcategory. The others send the
                        // 1-based spinner index, so subcategory index 2 is sent as "3".
                        if(categoryPosition==0||categoryPosition==5) {
                            data.add(new Pair<String,String>("sub_cat_id",""));
                        }
                        else{
                            data.add(new Pair<String,String>("sub_cat_id",""+(subcategoryPosition+1)));
                        }

                        // Device maker, model and Android release are appended to the query so the
                        // server receives them inside support_query.
                        String deviceInfo = " DeviceName: " + Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL
                                + " AppVersion: 16.5.6 AndroidVersion: " + Build.VERSION.RELEASE;
                        String queryText = "Query: " + problem.getText() + deviceInfo;
                        data.add(new Pair<String,String>("support_query",queryText));
                        data.add(new Pair<String,String>("is_rating","0"));
                        // Shown before the thread starts and dismissed only in onEventMainThread,
                        // and touching outside cannot cancel it.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        Supportthread thread = new Supportthread(this,eventBus,data);
                        thread.start();
                    }
                }

            }

            else{
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.toString();
            Toast.makeText(this, getString(R.string.error_send_report), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.send_support: {
                try {
                    submitProblem();
                } catch (Exception ex) {
                    ex.toString();
                    Toast.makeText(this, getString(R.string.error_send_report), Toast.LENGTH_LONG).show();
                }
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the same seven pairs as submitProblem, taking the customer id and phone from the
     * UserProfileData singleton. It sends empty category fields and is_rating set to "1". The flag
     * is set before the thread starts, so the worker sees it and posts no event.
     */
    public void sendNegativeReview(Context context, String supportQueryText) {
        // to track that negative review is asked by the user
        negativeReview = true;
        UserData userData = UserProfileData.getInstance().getUserData();
        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
        data.add(new Pair<String, String>("customer_id", "" + userData.getCustomer().getCustomer_id()));
        data.add(new Pair<String, String>("token_id", AccountCommon.GetUserToken(context)));
        data.add(new Pair<String, String>("customer_phone", userData.getCustomer().getContact_num()));
        data.add(new Pair<String, String>("cat_id", ""));
        data.add(new Pair<String, String>("sub_cat_id", ""));
        String queryText = " DeviceName: " + Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL
                + " AppVersion: 16.5.6 AndroidVersion: " + Build.VERSION.RELEASE;
        queryText = "Query: " + supportQueryText + queryText;
        data.add(new Pair<String, String>("support_query", queryText));
        data.add(new Pair<String, String>("is_rating", "1"));

        Supportthread thread = new Supportthread(context, eventBus, data);
        thread.start();
    }

}

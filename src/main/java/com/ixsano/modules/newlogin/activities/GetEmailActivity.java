/*
 * Asks for an email address and hands it back to the activity that started it for a result. Submit
 * runs three checks in order: network, then non-empty text, then the platform email pattern. Only
 * when all pass does it return RESULT_OK with the trimmed address in the "email" extra and close.
 * Back, from the toolbar arrow or the system button, returns RESULT_CANCELED with an empty Intent
 * instead. FacebookProfileCallback opens this screen with request code 12345.
 */
package com.ixsano.modules.newlogin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.LocaleHelper;

public class GetEmailActivity extends AppCompatActivity {
  private Toolbar toolbar;
  private EditText etEnterEmail;
  private Button btnSubmitAndComplete;

  private void getEmailAndSendToSignUpScreen() {
    //hide keyboard
    hideKeyboard(this);
    // The network check comes first, so offline users see the connection dialog even when the
    // field is empty.
    if(!NetworkCommon.IsConnected(this)) {
      UICommon.ShowDialog(this, this.getString(R.string.internet_connection), this.getString(R.string.no_internet_connection));
    } else if(etEnterEmail.length() == 0) {
      Toast.makeText(this, R.string.email_cannot_be_blank, Toast.LENGTH_SHORT).show();
    } else if (!Patterns.EMAIL_ADDRESS.matcher(etEnterEmail.getText().toString().trim()).matches()) {
      Toast.makeText(this, R.string.invalid_email_check_it, Toast.LENGTH_SHORT).show();
    } else {
      Intent data = new Intent();
      // Trimmed the same way as in the pattern check, so the returned value is exactly what
      // matched.
      data.putExtra("email", etEnterEmail.getText().toString().trim());
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  /**
   * Casts the Context to Activity. A non-Activity context throws, and the catch turns that into a
   * no-op. When no view has focus there is no window token, so it returns early.
   */
  public static void hideKeyboard(Context activity)
  {
    try
    {
      InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      View currentFocus = ((Activity) activity).getCurrentFocus();
      if (currentFocus == null) {
        return;
      }
      in.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
    catch(Exception e)
    {
    }
  }

  /**
   * Must run after setContentView, since every findViewById here depends on the inflated layout.
   */
  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    etEnterEmail = (EditText) findViewById(R.id.et_enter_email);
    btnSubmitAndComplete = (Button) findViewById(R.id.btn_submit_and_complete);

    //change toolbar text
    toolbar.setTitle(getString(R.string.sign_up));

    // change toolbar
    setSupportActionBar(toolbar);

    // getSupportActionBar is read only after setSupportActionBar. The catch covers the case where
    // it still returns null.
    try
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    catch (Exception e)
    {

    }

    toolbar.setBackgroundResource(R.color.toolbarPrimary);

    // The toolbar arrow goes through onBackPressed, so it also returns RESULT_CANCELED and logs
    // the back-press event.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    btnSubmitAndComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getEmailAndSendToSignUpScreen();
      }
    });
  }

  @Override
  public void attachBaseContext(Context newBase) {
    // Resources for this screen load from the context LocaleHelper returns, so its strings follow
    // that locale.
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  @Override
  public void onBackPressed() {
    // The result must be set before finish for the caller to receive it. The empty Intent means no
    // "email" extra comes back.
    setResult(Activity.RESULT_CANCELED, new Intent());
    finish();
    hideKeyboard(this);
    try {
      AnalyticsManager.sendAnalyticsEvent(this, "SignUp PopUp", "Back Press", "Facebook Email Form Page");
    } catch (Exception e) {

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_email);

    initViews();
  }

  @Override
  public void onStart() {
    super.onStart();
    try {
      // Logged on every onStart, so returning to this screen from the background records the page
      // again.
      AnalyticsManager.AddTrackEvent(this, "Facebook Email Form Page");
    } catch (Exception e) {

    }
  }
}

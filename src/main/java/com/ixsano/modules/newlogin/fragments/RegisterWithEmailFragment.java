/*
 * Runs the sign-up screen, which collects a name, email, phone and password, checks them, and
 * passes them to the host activity's registerWithEmail. onActivityCreated stores the root view and
 * activity first, because initViews and every handler it wires read mActivity and rootView. Fields
 * are pre-filled in several ways: from saved guest data, from device accounts, from the device
 * phone number, and from Truecaller through autoFillFields, which the host calls. Device accounts
 * are read through AccountManager below API 26, or through the account picker (request 110) from
 * API 26 on. accountList is shared by the spinner, the submit handler and the autofill path.
 */
package com.ixsano.modules.newlogin.fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.AccountPicker;
import com.google.android.material.textfield.TextInputEditText;
import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.modules.profile.ProfileInputCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.truecaller.android.sdk.TrueButton;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The host activity is cast both to LoginApiSelection and to NewLoginActivity, so it must be both
 * for the clicks to work.
 */
public class RegisterWithEmailFragment extends Fragment {

	/**
	 * Passed as the fragment tag when push hands a new instance to the listener.
	 */
	private static final String TAG = RegisterWithEmailFragment.class.getSimpleName();

	private View rootView;
	private Activity mActivity;
	private String email;
	/**
	 * Holds distinct email names in spinner order, so a spinner position indexes straight into it
	 * at submit.
	 */
	public ArrayList<String> accountList = new ArrayList<String>();
    public String[] PERMISSIONS = { Manifest.permission.GET_ACCOUNTS };
    /**
     * Request code that onRequestPermissionsResult matches to handle the GET_ACCOUNTS answer.
     */
    public final int PERMISSION_CODE = 3;

	/**
	 * Reset at the start of every continue click and set to true by whichever check fails first.
	 */
	public boolean isError;

	// Views
	private Toolbar toolbar;
	private Button btnContinueToHome;
	private EditText etName, etEmail, etPhone;
	private TextInputEditText etPassword;
	private TextView tvLogin;
	private TrueButton trueButton;
	private LinearLayout llAutoFillWithTrueCaller;
	private ScrollView svScroll;
	private Spinner spinnerEmails;
	public View viewSpinnerUndeline;
	private TextView txtPolicyText;

	/**
	 * Holds the last ten digits of a Truecaller number, set only when that number was longer than
	 * ten characters. The empty default can never match at submit, because the phone field must
	 * then hold exactly ten characters.
	 */
	private String numberFromTruecaller = "";


	/**
	 * The boolean flags and empty string are passed through unchanged, and their meaning lies with
	 * the listener.
	 */
	public static void push(PushFragmentListener pushFragmentListener) {

		RegisterWithEmailFragment fragment = new RegisterWithEmailFragment();
		pushFragmentListener.pushFragments(fragment, TAG, true, true, false, "");
	}

	/**
	 * Without GET_ACCOUNTS, it requests the permission and resumes in onRequestPermissionsResult.
	 * With it, API 25 and below read accounts directly, while API 26 and up launch a picker
	 * limited to the "com.google" account type, whose answer arrives in onActivityResult with code
	 * 110.
	 */
	private void checkForPermissions() {
        if (!AccountCommon.hasPermissions(getContext(), PERMISSIONS)) {        	
            requestPermissions(PERMISSIONS, PERMISSION_CODE);
        } else {
            if(Build.VERSION.SDK_INT < 26)
            	initializeAccountList();
            else {
				startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
						false, null, null, null, null), 110);
			}
        }
    }
	
	/**
	 * Fills each field that has a non-empty saved guest value. It then marks one field focusable
	 * based on the flags: name, email and phone give password; name and email give phone; name
	 * alone gives email; otherwise name. For example, name and phone without email gives email,
	 * because the flag checks need a run from name onward. Any exception is swallowed.
	 */
	private void checkIfGuestDataAvailable() {
		
		try {
			String name = ProfileInputCommon.getGuestInfoFromSharedPreference(mActivity, "name");
			String email = ProfileInputCommon.getGuestInfoFromSharedPreference(mActivity, "email");
			String phone = ProfileInputCommon.getGuestInfoFromSharedPreference(mActivity, "phone");
			
			boolean flag1 = false, flag2 = false, flag3 = false;
			
			if(name != null && !name.isEmpty()) {
				etName.setText(name);
				flag1 = true;
			}
			
			if(email != null && !email.isEmpty()) {
				etEmail.setText(email);
				flag2 = true;
			}
			
			if(phone != null && !phone.isEmpty()) {
				etPhone.setText(phone);
				flag3 = true;
			}
			
			if(flag1 && flag2 && flag3)
				etPassword.setFocusable(true);
			else if(flag1 && flag2)
				etPhone.setFocusable(true);
			else if(flag1)
				etEmail.setFocusable(true);
			else
				etName.setFocusable(true);
		} catch (Exception e) {
			
		}
		
	} 

	// getting all the views from the layout
	private void initViews() {

		// Any exception escapes to the outer catch and silently skips every later step, so a
		// failed lookup leaves the buttons without listeners.
		try {
			toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
			btnContinueToHome = (Button) rootView.findViewById(R.id.btn_continue_to_home);
			etName = (EditText) rootView.findViewById(R.id.et_name);
			etEmail = (EditText) rootView.findViewById(R.id.et_email);
			etPhone = (EditText) rootView.findViewById(R.id.et_phone);
			etPassword = (TextInputEditText) rootView.findViewById(R.id.et_password);

			trueButton = (TrueButton) rootView.findViewById(R.id.com_truecaller_android_sdk_truebutton);
			llAutoFillWithTrueCaller = (LinearLayout) rootView.findViewById(R.id.ll_auto_fill_with_truecaller);
			svScroll = (ScrollView) rootView.findViewById(R.id.sv_scroll);
			spinnerEmails = (Spinner) rootView.findViewById(R.id.spinner_emails);
			viewSpinnerUndeline = rootView.findViewById(R.id.view_spinner_underline);
			tvLogin = (TextView) rootView.findViewById(R.id.tv_login);
			txtPolicyText = (TextView) rootView.findViewById(R.id.policyText);

			// Read once here, and the autofill row is hidden when it is false.
			boolean isTrueCallerUsable = trueButton.isUsable();

			RemoteConfigCommon remoteConfig = new RemoteConfigCommon();

			try {
				// Reading device accounts for email autofill happens only when the remote flag
				// allows it, and failures there do not stop the rest of initViews.
				if (remoteConfig.getContactPermissionAutofillEmailFlag()) {
					checkForPermissions();
				}
			} catch (Exception exp) {

			}

			try {
				// Only a non-null device number overwrites the phone field.
				if(remoteConfig.getContactPermissionAutofillPhoneFlag()) {
					String phoneNumberOfDevice = AccountCommon.GetPhoneNumberFromDevice(getContext());
					if(phoneNumberOfDevice != null && phoneNumberOfDevice != "")
						etPhone.setText(phoneNumberOfDevice);
				}
			} catch (Exception exp) {

			}

			if (!isTrueCallerUsable) {
				llAutoFillWithTrueCaller.setVisibility(View.GONE);
			}
			else {
				// Auto-fill with truecaller button seen till now
				try {
					AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp",
							"TrueCaller Autofill", "Visible");
				} catch (Exception e) {

				}
			}

			llAutoFillWithTrueCaller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Offline, it shows a dialog instead of starting Truecaller, but the "Intent"
					// analytics event is sent either way.
					if (!NetworkCommon.IsConnected(mActivity)) {
						UICommon.ShowDialog(mActivity, getString(R.string.internet_connection),
								getString(R.string.no_internet_connection));
					} else {
						((LoginApiSelection)mActivity).autoFillWithTruecaller();
					}

					// Autofill with truecaller button clicked on
					try {
						AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp",
								"TrueCaller Autofill", "Intent");
					} catch (Exception e) {

					}
				}
			});

			((AppCompatActivity) mActivity).setSupportActionBar(toolbar);

			try {
				((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Exception exp) {

			}

			toolbar.setTitle(getString(R.string.register));

			toolbar.setBackgroundResource(R.color.toolbarPrimary);

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the keyboard before going back, so it does not stay open over the
					// previous screen.
					NewLoginActivity.hideKeyboard(mActivity);
					mActivity.onBackPressed();
				}
			});

			// Waits 500 ms before focusing the name field and opening the keyboard, giving the
			// view time to settle. If the fragment has detached by then, getActivity fails and the
			// exception is caught.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						etName.setFocusableInTouchMode(true);
						etName.requestFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(etName, 0);
					} catch (Exception exp) {
					}
				}
			}, 500);

			// Runs before the posted focus task fires, so the name field is still the one given
			// focus 500 ms later.
			checkIfGuestDataAvailable();

			etPhone.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					// Clears the field when its trimmed text is exactly "0", so a phone number
					// cannot be typed starting with zero. A pasted "09…" is longer than one
					// character and is caught by the submit check instead.
					if(etPhone.getText().toString().trim().length() == 1) {
						if (etPhone.getText().toString().trim().equalsIgnoreCase("0")) {
							etPhone.setText("");
						}
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			tvLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginWithEmailFragment.push((NewLoginActivity) mActivity);
				}
			});

			btnContinueToHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Checks run in a fixed order: network, name, visible email blank, phone
						// blank, password blank, email pattern, phone length, password space, then
						// password length. The first failure shows its dialog and returns. For
						// example, "98765 43210" keeps its inner space after trim, so its length
						// is 11 and it is rejected as an invalid number.
						isError = false;

						if (!NetworkCommon.IsConnected(mActivity)) {
							UICommon.ShowDialog(mActivity, getString(R.string.internet_connection),
									getString(R.string.no_internet_connection));
							isError = true;
							return;
						} else if (etName.getText().toString().trim().length() == 0) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.name_cannot_be_blank));
							return;
						} else if (etEmail.getVisibility() == View.VISIBLE && etEmail.getText().toString().trim().length() == 0) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.email_cannot_be_blank));
							return;
						} else if (etPhone.getText().toString().trim().length() == 0) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.phone_no_cannot_be_blank));
							return;
						} else if (etPassword.getText().toString().trim().length() == 0) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.empty_filed));
							return;
						} else if (etEmail.getVisibility() == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.invalid_email_check_it));
							return;
						} else if (etPhone.getText().toString().trim().length() != 10) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.invalid_mobile_number));
							return;
						} else if (etPassword.getText().toString().contains(" ")) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.password_blank_space_error));
							return;
						} else if (etPassword.getText().toString().trim().length() < 5) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.password_shld_be_six_characters));
							return;
						}
						// charAt(0) cannot fail here because the length-10 check already passed.
						Character firstOfPhone = etPhone.getText().toString().trim().charAt(0);
						if (String.valueOf(firstOfPhone).equalsIgnoreCase("0")) {
							isError = true;
							UICommon.ShowDialog(mActivity, getString(R.string.error), getString(R.string.invalid_mobile_number));
							return;
						} else if (!isError) {

							try {
								NewLoginActivity.hideKeyboard(mActivity);
								// The text field wins when it is visible, otherwise the spinner's
								// selected account is used. If neither is visible, or the
								// selection index throws, email keeps its earlier value, which
								// starts as null.
								if(etEmail.getVisibility() == View.VISIBLE) {
									email = etEmail.getText().toString().trim();
								}
								else if(spinnerEmails.getVisibility() == View.VISIBLE) {
									int position = spinnerEmails.getSelectedItemPosition();
									email = accountList.get(position);
								}
							} catch (Exception exp) {

							}

							// Set to true only when the submitted phone still equals the trimmed
							// Truecaller number, meaning the user left it unchanged.
							boolean isTrueCallerData = etPhone.getText().toString().trim().equalsIgnoreCase(numberFromTruecaller);

							((LoginApiSelection)mActivity).registerWithEmail(etName.getText().toString().trim(), email,
									etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), isTrueCallerData);
						}
					} catch (Exception exp) {
					}
				}
			});

			// The anchors in this HTML become clickable only because LinkMovementMethod is set on
			// the view below.
			String text = "By signing Up, you accept and agree to " + "QuizHub's "+ "<a href=\"https://www.quizhub.example/privacy-policy\">Privacy Policy</a> and " +
					"<a href=\"https://www.quizhub.example/tos\">Terms of Use.</a>";

			txtPolicyText.setText(Html.fromHtml(text));
			txtPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

		} catch (Exception exp) {

		}
	}

	/**
	 * Below API 26, it collects account names that match the email pattern and skips duplicates:
	 * accounts a@x, a@x, b@y give [a@x, b@y]. On any version it then updates the UI from the list.
	 * One entry fills the text field. Two or more hide the text field and show the spinner, which
	 * makes submit read the spinner instead.
	 */
	private void initializeAccountList() {

        if(Build.VERSION.SDK_INT < 26) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(mActivity).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    if (!accountList.contains(account.name))
                        accountList.add(account.name);
                }
            }
        }
        if (!accountList.isEmpty()) {
            if(accountList.size() == 1)
                etEmail.setText(accountList.get(0));
            else {
                // setting the spinner to be seen
                spinnerEmails.setVisibility(View.VISIBLE);
                viewSpinnerUndeline.setVisibility(View.VISIBLE);

                // setting the old edittext to be gone
                etEmail.setVisibility(View.GONE);
                // setting its adapter
                setEmailSpinnerAdapter();

            }
        }

        RemoteConfigCommon remoteConfig = new RemoteConfigCommon();

		if(remoteConfig.getContactPermissionAutofillPhoneFlag()) {
			AccountCommon.GetPhoneNumberFromDevice(getContext());
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request arrives with empty results and is treated as denied. Either way, the
        // name field is focused 500 ms later.
        switch (requestCode) {
            case PERMISSION_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                	if(Build.VERSION.SDK_INT < 26)
                		initializeAccountList();
                	else {
						startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
								false, null, null, null, null), 110);
					}
                    try {
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp",
                                "Read Email Request", "Allow");
                    } catch (Exception e) {

                    }
                } else {
                    // permission denied
                    try {
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp",
                                "Read Email Request", "Deny");
                    } catch (Exception e) {

                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            etName.setFocusableInTouchMode(true);
                            etName.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etName, 0);
                        } catch (Exception exp) {
                        }
                    }
                }, 500);

                break;
        }
    }

	// setting the spinner adapter with the emails fetched from the device accounts
	private void setEmailSpinnerAdapter() {
		// The adapter is replaced only when no entry is null. A null name added from the picker or
		// from autofill leaves the spinner showing its previous list.
		if(accountList != null && !accountList.contains(null)) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout, accountList);
			adapter.setDropDownViewResource(R.layout.email_spinner_item);
			spinnerEmails.setAdapter(adapter);
		}
	}

	// auto filling name, phone and email with the data received from truecaller
	public void autoFillFields(String name, String phone, String email, Context context) {

		try {
			etName.setText(name);

			if(phone.length() > 10) {
				etPhone.setText(phone.substring(phone.length()-10));
				numberFromTruecaller = phone.substring(phone.length()-10);
			}
			else
				etPhone.setText(phone);

			// setting the email field...
			if (etEmail.getVisibility() == View.VISIBLE) {
				etEmail.setText(email);
			}
			if (spinnerEmails.getVisibility() == View.VISIBLE) {
				if(!accountList.contains(email))
					accountList.add(0, email);
				setEmailSpinnerAdapter();
			}
			try {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						try {
							etPassword.setFocusableInTouchMode(true);
							etPassword.requestFocus();
							// Uses the context passed in rather than getActivity, so it does not
							// depend on the fragment still being attached.
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(etPassword, 0);
						} catch (Exception exp) {
						}
					}
				}, 200);

			} catch (Exception exp) {

			}

			etPassword.postDelayed(new Runnable() {
				@Override
				public void run() {
					// location[1] is the field's y position on screen, and it is passed as the
					// scroll target.
					int[] location = new int[2];
					etPassword.getLocationOnScreen(location);
					svScroll.smoothScrollTo(0, location[1]);
				}
			}, 500);

			// The row is hidden after autofill so the same data cannot be requested again.
			llAutoFillWithTrueCaller.setVisibility(View.GONE);
		} catch (Exception exp) {

		}
	}

	// hide truecaller button from UI...
	public void hideTruecallerButton() {
		llAutoFillWithTrueCaller.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// getView is non-null here because onCreateView has already returned the inflated layout.
		// initViews needs both fields set.
		super.onActivityCreated(savedInstanceState);

		try {
			rootView = getView();
			mActivity = getActivity();
            // Resizing the window for the keyboard keeps the lower fields reachable inside the
            // scroll view.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} catch (Exception exp) {

		}

		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_register_with_email, container, false);

		return rootView;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only a confirmed pick from the account picker is handled, and cancelling leaves the list
		// as it was. A new name is appended and initializeAccountList rebuilds the email UI, while
		// a name already in the list changes nothing.
		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {

		    String userEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

            if(!accountList.contains(userEmail)) {
                accountList.add(userEmail);
                initializeAccountList();
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public void onStart() {

		super.onStart();

		try {
			// Runs on every onStart, so returning from the account picker logs the page again.
			AnalyticsManager.AddTrackEvent(getActivity(), "Email Register Page");
		} catch (Exception e) {

		}
	}
}

/*
 * Shows a dialog where a logged-in user types a correction for a question and submits it to the
 * server in the background. Either show method builds the dialog and stores its views in the
 * shared fields, then the submit listener packs the text into an ordered list of key-value pairs
 * or into a MockTestQueCorrectionData object and starts BackgroundTaskAsync. That inner task reads
 * the same fields: it shows the progress views, sends the request off the main thread into
 * resultJson, then parses it and shows an alert built from alDialog. A show method must therefore
 * run before any task, because the task relies on the fields it sets.
 */
package com.ixsano.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTProductAPI;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

public class SuggestCorrectionQB {

	public EditText correction_suggested;
	public Button cancel;
	public TextView submit;
	/**
	 * Shared by both dialogs; showSuggestCorrectionWindow points it at the MaterialProgressBar, so
	 * BackgroundTaskAsync can toggle it without knowing which layout is showing.
	 */
	public ProgressBar progressBar;
	public TextView loading_text;
	public Dialog viewDialog;
	/**
	 * Written by doInBackground and read in onPostExecute.
	 */
	public String resultJson = "";
	public View dialogView;
	public Context context;
	/**
	 * Created anew by each show method and reused in onPostExecute to create the response alert.
	 */
	public AlertDialog.Builder alDialog;
    /**
     * Set only by the mock-test branch of doInBackground; the question-bank branch uses its own
     * local variable.
     */
    public Response response = null;
    private MaterialProgressBar mProgressBar;


    /**
     * The stored context drives the dialogs, the alert builder, toasts, the login check and system
     * services.
     */
    public SuggestCorrectionQB(Context context){
		this.context=context;
	}

	/**
	 * Opens the inflated report dialog for a question and id pair when the user is logged in,
	 * otherwise calls UICommon.showLoginDialog. An exception while building the dialog is caught
	 * with no handling, so no dialog appears in that case.
	 */
	public void ShowReportWindowQB(final int qNo, final int qcId){
		try {

			alDialog=new AlertDialog.Builder(context);
			if (AccountCommon.IsLoggedIn(context)){
				viewDialog = new Dialog(context);

				LayoutInflater inflater = (LayoutInflater)
						context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				dialogView = inflater.inflate(R.layout.suggest_correction, null);
				correction_suggested = (EditText) dialogView.findViewById(R.id.correction);

				progressBar = (ProgressBar)dialogView.findViewById(R.id.progress_help);
				loading_text = (TextView)dialogView.findViewById(R.id.text_loading_help);

				cancel = (Button)dialogView.findViewById(R.id.cancel);
				submit = (TextView)dialogView.findViewById(R.id.btn_submit);
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						String correction = correction_suggested.getText() + "";
						// Empty text or no connection makes the tap do nothing, with no message
						// shown.
						if (!correction.equals("") && NetworkCommon.IsConnected(context)){
							// The order of these five pairs matters: doInBackground reads them by
							// position 0 to 4 as correction, question id, second id, name and
							// email.
							List<Pair<String, String>> data = new ArrayList<>();

							data.add(new Pair<>(HelpConstants.CorrectionSuggested, correction_suggested.getText() + ""));
							data.add(new Pair<>(HelpConstants.QuestionId, qNo + ""));
							data.add(new Pair<>(HelpConstants.QcId, qcId + ""));
							data.add(new Pair<>(HelpConstants.UserName, AccountCommon.GetName(context)));
							data.add(new Pair<>(HelpConstants.Email, AccountCommon.GetEmailId(context)));

							HelpConstants.GetReportQuestionUrlQB(context);
							data.toString();

							new SuggestCorrectionQB.BackgroundTaskAsync(data).execute();
						}
					}
				});


				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewDialog.cancel();
					}
				});
				// requestWindowFeature has to come before setContentView, because Android only
				// accepts window features before content is added.
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				viewDialog.setContentView(dialogView);
				viewDialog.show();
			}else{
				UICommon.showLoginDialog(context, -1, "", 0, LoginConstants.HomeActivityTracking);
			}
		}catch(Exception e){
		}
	}


	/**
	 * Full-screen variant used for both mock tests and the question bank. PRODUCT_CATEGORY 61
	 * sends a MockTestQueCorrectionData; any other value sends the five ordered pairs, with
	 * mockQuestionNumber as the question id and modelTestId under the QcId key. Unlike
	 * ShowReportWindowQB, a logged-out user gets a toast, and blank text or a missing network is
	 * reported by toast instead of being ignored.
	 */
	public void showSuggestCorrectionWindow(final int mockQuestionNumber , final int modelTestId, final int PRODUCT_CATEGORY) {
        try {
            alDialog = new AlertDialog.Builder(this.context);
            if (AccountCommon.IsLoggedIn(context)) {
                viewDialog = new Dialog(context,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                viewDialog.setContentView(R.layout.suggest_correction_dialog);
                correction_suggested = (EditText) viewDialog
                        .findViewById(R.id.editText);
                submit = (TextView) viewDialog.findViewById(R.id.btn_submit);

                ImageView close = (ImageView) viewDialog
                        .findViewById(R.id.toolbar_close_im);
                TextView title = (TextView) viewDialog
                        .findViewById(R.id.toolbar_title);

                mProgressBar = (MaterialProgressBar) viewDialog
                        .findViewById(R.id.progressBarHomepage);
                progressBar = mProgressBar;

                loading_text = (TextView) viewDialog
                        .findViewById(R.id.loadingTextHomepage);

                title.setText(context.getString(R.string.suggest_correction));
                loading_text.setText(context.getString(R.string.please_wait));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialog.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (NetworkCommon.IsConnected(context)) {
                            // Text made only of spaces also fails this check because of the trim
                            // test; for example "   " shows the toast and sends nothing.
                            if (correction_suggested.getText() == null
                                    || correction_suggested.getText().toString() == null
                                    || correction_suggested.getText().toString().isEmpty()
                                    || correction_suggested.getText().toString().equalsIgnoreCase("")
                                    || correction_suggested.getText().toString().trim().isEmpty()) {
                                UICommon.ShowToast(context,
                                        context.getString(R.string.suggest_correction));
                            }
                            else {
                                //mock test api call
                                if(PRODUCT_CATEGORY == 61){
                                    MockTestQueCorrectionData mockTestQueCorrectionData  = new MockTestQueCorrectionData();
                                    // Customer and language come from the application context, not
                                    // the dialog's context.
                                    mockTestQueCorrectionData.customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                                    mockTestQueCorrectionData.languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                                    mockTestQueCorrectionData.model_test_id = modelTestId;
                                    mockTestQueCorrectionData.mtqNo = mockQuestionNumber;
                                    mockTestQueCorrectionData.problemText = correction_suggested.getText()+"";

                                    // Passes 61, which the constructor stores as productCategory
                                    // so doInBackground takes the mock-test branch.
                                    SuggestCorrectionQB.BackgroundTaskAsync asyncTask = new SuggestCorrectionQB.BackgroundTaskAsync(mockTestQueCorrectionData,61);
                                    asyncTask.execute();
                                }else { //question bank api call
                                    List<Pair<String, String>> data = new ArrayList<>();
                                    data.add(new Pair<>(HelpConstants.CorrectionSuggested, correction_suggested.getText() + ""));
                                    data.add(new Pair<>(HelpConstants.QuestionId, mockQuestionNumber + ""));
                                    data.add(new Pair<>(HelpConstants.QcId, modelTestId + ""));
                                    data.add(new Pair<>(HelpConstants.UserName, AccountCommon.GetName(context)));
                                    data.add(new Pair<>(HelpConstants.Email, AccountCommon.GetEmailId(context)));
                                    HelpConstants.GetReportQuestionUrlQB(context);
                                    data.toString(); new SuggestCorrectionQB.BackgroundTaskAsync(data).execute();
                                }
                            }

                        }
                        else {
                            UICommon.ShowToast(context,
                                    context.getString(R.string.no_internet_connection));
                        }
                    }

                });

                viewDialog.show();

                // The keyboard request runs one second after show. The no-argument Handler binds
                // to the calling thread's looper, so this method must run on a looper thread such
                // as the main thread.
                new Handler().postDelayed(r, 1000);

            } else {
                UICommon.ShowToast(context,
                        context.getString(R.string.login_first));
            }
        } catch (Exception e) {
        }
    }


	/**
	 * Requests the soft keyboard for correction_suggested with SHOW_IMPLICIT; any exception is
	 * caught and ignored.
	 */
	private void openKeyBoard() {
		try {
			InputMethodManager inputMethodManager=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(correction_suggested, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	/**
	 * Created with the instance, so every call to showSuggestCorrectionWindow posts this same
	 * runnable.
	 */
	public final Runnable r = new Runnable() {
		@Override
		public void run() {
			openKeyBoard();
		}
	};

	/**
	 * Non-static inner class, so each task reads and writes the outer object's views, alDialog,
	 * viewDialog, response and resultJson. The constructor picks the branch: the list constructor
	 * leaves productCategory at 0 and uses data, while the other stores the mock object and its
	 * category.
	 */
	public class BackgroundTaskAsync extends AsyncTask<Integer, Void, Integer> {
		public List<Pair<String, String>> data = new ArrayList<>();
        public int productCategory = 0; // 0 for question bank category , 61 for mock test category
        public MockTestQueCorrectionData mockTestQueCorrectionData;
		public BackgroundTaskAsync(List<Pair<String, String>> data) {
			this.data = data;
		}

        public BackgroundTaskAsync(MockTestQueCorrectionData data, int productCategory){
            this.mockTestQueCorrectionData = data;
            this.productCategory = productCategory;
        }

		@Override
		public void onPreExecute() {
            // Runs on the main thread before the request; a show method must already have set
            // these fields.
            progressBar.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
		}

		@Override
		public Integer doInBackground(Integer... params) {

			try {
                // Cleared first so that a failed or empty response leaves no text from an earlier
                // task on this object.
                resultJson = "";
                if(productCategory == 61){
                    SendToNewApi mTest_apiClient  = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    response = mTest_apiClient.sendMockTestCorrection(mockTestQueCorrectionData);
                    if (response != null && response.body() != null) {
                        resultJson = response.body().toString();
                    }
                }else {
                    // data.get(0) to data.get(4) must hold the five pairs in the order the submit
                    // listeners add them; a list shorter than five throws, the exception is
                    // caught, and resultJson stays empty.
                    Response response = OTProductAPI.suggestCorrectionQB(data.get(0).second, data.get(1).second, data.get(2).second, data.get(3).second, data.get(4).second);

                    if (response != null && response.body() != null) {
                        resultJson = response.body().toString();
                    }

                }
			} catch (Exception e) {
			}
			// The result is always null; onPostExecute reads resultJson instead.
			return null;
		}

		@Override
		public void onPostExecute(Integer result) {
			// show the server's response
			try {
				Gson m_Gson = new Gson();
				// When parsing yields null the alert shows the generic error message; a parse
				// exception skips the alert entirely, because the outer catch ends the method.
				ResponseData error = m_Gson.fromJson(resultJson,
						ResponseData.class);

				AlertDialog alert = alDialog.create();
                alert.setTitle("Response");
                if(error != null){
                    alert.setMessage(error.success);
                    // Button -1 is DialogInterface.BUTTON_POSITIVE; tapping it closes the alert
                    // and the correction dialog together.
                    alert.setButton(-1, "OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    viewDialog.dismiss();
                                }
                            });
				}else {
                if (error != null) {
                    alert.setMessage(error.success);
                    alert.setButton(-1, "OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    viewDialog.dismiss();
                                }
                            });
                } else {
                    alert.setMessage("Error while sending your request:");
                    // Button -2 is DialogInterface.BUTTON_NEGATIVE; it also closes both dialogs.
                    alert.setButton(-2, "OK", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    viewDialog.dismiss();
                                }
                            });
                }
            }

				// Back closes both dialogs; returning true for every key means the alert consumes
				// all key events, not only Back.
				alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int key,
								KeyEvent event) {
							if (key == KeyEvent.KEYCODE_BACK) {
								try {
									 dialog.dismiss();
									 viewDialog.dismiss();
								 } catch(Exception e) {
								 }
							}
							return true;
						}
					});
				alert.show();
			} catch (Exception e) {
			}
		}
	}
}

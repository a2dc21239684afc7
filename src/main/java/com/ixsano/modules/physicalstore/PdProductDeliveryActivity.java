/*
 * Shows the delivery step of a physical-product checkout: one shipping address card, a price
 * summary and a place-order button that leads to payment. Each network call runs on a
 * LoadProductInfo worker thread. The worker writes its results into shared fields (addressesData,
 * addressesInfo, pinCheck, isPincodeServiceable) and posts an action code on a private EventBus.
 * onEventMainThread picks that code up on the UI thread and then redraws the screen or moves to
 * payment. Place order either submits the inline new-address form, whose ADD_ADDRESS event then
 * opens payment, or validates the chosen saved address and opens payment directly.
 */
package com.ixsano.modules.physicalstore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.AddressesInfo;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.physicalstore.PinCheck;
import com.ixsano.model.data.physicalstore.ProductPurchaseInfo;
import com.ixsano.model.data.physicalstore.SelectedProductSingleton;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.payment.PDPaymentOptionsActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PdProductDeliveryActivity extends CommonBaseActivity implements View.OnClickListener {
	TextView noResult, loadingText, totalPrice, productPrice, deliveryPrice;
	Button placeOrder;
	EventBus eventBus;
	LinearLayout dynamicLyt, progressLayout, buttonLyt;
	RelativeLayout deliveryLyt;
	/**
	 * Action codes carried from LoadProductInfo to onEventMainThread in an EventBusContext.
	 * ERROR_CODE is posted when the worker throws. ERROR is posted when an add, edit or remove
	 * call returns null. The other codes name the action that finished.
	 */
	private static final int LOAD_DATA = 1;
	private static final int ERROR_CODE = 0;
	private static final int CHECK_PIN_CODE = 2;
	private static final int ADD_ADDRESS = 3;
	private static final int REMOVE_ADDRESS = 4;
	private static final int EDIT_ADDRESS = 5;
	private static final int ERROR = 6;
	MaterialProgressBar progressBar;
	ProgressBar cartProgress;
	/**
	 * Request code for PdProductAddressActivity. onActivityResult reloads the address list for it,
	 * whatever the result code.
	 */
	private static final int ADD_ADDRESS_RESULT_CODE = 100;
	/**
	 * Saved addresses in a map keyed by string. The worker reads them from the AddressesList
	 * singleton and drawDeliveryLayout renders them.
	 */
	AddressesData addressesData;
	/**
	 * Address that checkout uses. The worker picks it (the default address, else the first entry)
	 * or addNewAddress builds it from the inline form. callPaymentPage refuses to continue while
	 * it is null.
	 */
	AddressesInfo addressesInfo;
	/**
	 * Result of the latest pincode check. Null means the check call returned nothing, which
	 * checkPincodeStatus treats as unserviceable.
	 */
	PinCheck pinCheck;
	/**
	 * finalPdPrice and finalDeliveryPrice come from the intent. finalPrice is their sum and is set
	 * only by drawPriceLayout, so it stays 0 until the price card has been drawn.
	 */
	int finalPrice,finalPdPrice, finalDeliveryPrice, totalCartItem = 0;
	/**
	 * Address behind the edit dialog. The dialog's OK button replaces it with a new object holding
	 * the typed values, and the EDIT_ADDRESS worker sends that object.
	 */
	AddressesInfo addEditAddressInfo;
	/**
	 * Cart snapshot identifier, sent instead of productId when isSingleProductCheckout is false.
	 */
	String snapShotCode;
	/**
	 * Add/edit dialog from showAddressDialog, kept so that onEventMainThread can dismiss it when
	 * the worker finishes.
	 */
	Dialog dialog;
	int productId;
	// address Layout EditTexts
	EditText pincodeEditText, address, city, name, mobile;
	/**
	 * The form fields above are rebound each time a form is inflated. drawDeliveryLayout sets all
	 * of them, while showAddressDialog sets only pincodeEditText and city, so pincode results
	 * always land in the most recently built form.
	 */
	CheckBox isDefault;
	int examCategory;
	/**
	 * needToAddAdress is true when drawDeliveryLayout found no saved address; Place order then
	 * submits the inline form instead of validating addressesInfo. isSingleProductCheckout chooses
	 * between productId and snapShotCode in each pincode check and in the payment intent.
	 */
	boolean needToAddAdress = false, isSingleProductCheckout = true;
	/**
	 * Single shared "please wait" dialog, created lazily by showDialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by checkPincodeStatus on the worker and by the pincode watchers on the UI thread. It
	 * gates the button row in onEventMainThread and the pincode rule in validateAddress and
	 * addNewAddress.
	 */
	private boolean isPincodeServiceable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_physical_store_product_delivery);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setToolBarTitle(this.getString(R.string.delivery_details));
			Utils.hideSoftKeyboard(PdProductDeliveryActivity.this);
			dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLytPdDelivery);
			deliveryLyt = (RelativeLayout) findViewById(R.id.deliveryLytPd);
			progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
			loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
			noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
			progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
			placeOrder = (Button) findViewById(R.id.place_order);
			cartProgress = (ProgressBar) findViewById(R.id.progressCartChange);
			buttonLyt = (LinearLayout) findViewById(R.id.buttonLyt);
			// Stays hidden until the first non-error event decides whether the pincode can be
			// served.
			buttonLyt.setVisibility(View.GONE);
			placeOrder.setOnClickListener(this);
			Intent intent = getIntent();
			// Missing extras fall back to single-product checkout, productId -1, exam category -1,
			// and zero prices and cart count.
			isSingleProductCheckout = intent.getBooleanExtra("is_single_product_checkout", true);
			snapShotCode = intent.getStringExtra("snapshot_code");
			productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
			examCategory = intent.getIntExtra("exam_category", -1);
			finalPdPrice = intent.getIntExtra("final_pd_price", 0);
			finalDeliveryPrice = intent.getIntExtra("delivery_price", 0);
			totalCartItem = intent.getIntExtra("total_cart", 0);
			// A private bus instance, so only this activity's workers post to it. Registering it
			// lets onEventMainThread receive their events on the UI thread.
			eventBus = new EventBus();
			eventBus.register(this);
			try {
				// Being offline only shows a snackbar; the initial load below still starts.
				if (!NetworkCommon.IsConnected(this)) {
					UICommon.showSnakeBar(dynamicLyt, this);
				}
			} catch (Exception e) {
				DebugHandler.LogException(e);
			}
			// The loading screen stays up until onEventMainThread receives LOAD_DATA or ERROR_CODE
			// from this first worker.
			showHideLoading(true);
			LoadProductInfo li = new LoadProductInfo(LOAD_DATA);
			li.start();
		} catch (Exception ex) {
			DebugHandler.ReportException(this, ex);
		}
	}


	/**
	 * Swaps the place-order button for a small spinner while a checkout step runs. The failure
	 * paths and onEventMainThread call it with false to bring the button back.
	 */
	public void showCartProgress(boolean isLoading) {
		try {
			if (isLoading) {
				placeOrder.setVisibility(View.GONE);
				cartProgress.setVisibility(View.VISIBLE);
			} else {
				placeOrder.setVisibility(View.VISIBLE);
				cartProgress.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Toggles between the full-screen loading block and the delivery content. The no-results text
	 * is hidden in both states.
	 */
	public void showHideLoading(boolean isLoading) {
		try {
			if (isLoading) {
				deliveryLyt.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				noResult.setVisibility(View.GONE);
				loadingText.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
				deliveryLyt.setVisibility(View.VISIBLE);
				noResult.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Worker thread for each network step of this screen. The constructor chosen fixes what run
	 * uses: the action alone, the action plus an address id for REMOVE_ADDRESS, or the action plus
	 * a pincode string for CHECK_PIN_CODE. Results go into the activity's fields and the outcome
	 * is posted on eventBus, because views may only be touched on the UI thread.
	 */
	public class LoadProductInfo extends Thread {
		private int actionCode;
		private String pincode;
		private int addressId;

		public LoadProductInfo(int action) {
			actionCode = action;
		}

		public LoadProductInfo(int action, int addrId) {
			actionCode = action;
			addressId = addrId;
		}

		public LoadProductInfo(int action, String pincode) {
			actionCode = action;
			this.pincode = pincode;
		}


		@Override
		public void run() {
			super.run();
			try {
				// a successful remove/add/edit falls through to reloading the address list below
				if (actionCode == REMOVE_ADDRESS && new SendToNewApi(PdProductDeliveryActivity.this).removeAddress(addressId, 3) == null) {
					UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, getString(R.string.please_try_again));
					eventBus.post(new EventBusContext(ERROR));
				} else if (actionCode == ADD_ADDRESS && addressesInfo != null && new SendToNewApi(PdProductDeliveryActivity.this).addNewAddress(
						addressesInfo.getFirstname(),
						addressesInfo.getMobileNo(),
						addressesInfo.getAddress1(),
						addressesInfo.getCity(),
						3,
						addressesInfo.getIsDefaultPayment(),
						addressesInfo.getPostcode(),
						addressesInfo.getAddressId()) == null) {
					UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, getString(R.string.please_try_again));
					eventBus.post(new EventBusContext(ERROR));
				} else if (actionCode == EDIT_ADDRESS && addEditAddressInfo != null && new SendToNewApi(PdProductDeliveryActivity.this).addNewAddress(
						addEditAddressInfo.getFirstname(),
						addEditAddressInfo.getMobileNo(),
						addEditAddressInfo.getAddress1(),
						addEditAddressInfo.getCity(),
						3,
						addEditAddressInfo.getIsDefaultPayment(),
						addEditAddressInfo.getPostcode(),
						addEditAddressInfo.getAddressId()) == null) {
					UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, getString(R.string.please_try_again));
					eventBus.post(new EventBusContext(ERROR));
				} else if (actionCode == CHECK_PIN_CODE) {
					if (isSingleProductCheckout) {
						pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(pincode), productId, "");
					} else {
						pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(pincode), 0, snapShotCode);
					}
					// Runs before the post, so isPincodeServiceable is already current when
					// onEventMainThread reads it to show or hide the button row.
					checkPincodeStatus();
					SelectedProductSingleton.getInstance().setPinCheck(pinCheck);
					eventBus.post(new EventBusContext(CHECK_PIN_CODE));
				} else {
					// Reset to an empty PinCheck so a reload that never reaches a pincode check does
					// not keep the previous result. checkPincodeStatus treats this non-null default as
					// serviceable.
					pinCheck = new PinCheck();
					addressesData = new AddressesData();
					// Uses the cached list. Actions other than LOAD_DATA never fetch from the
					// server and rely on whatever AddressesList holds.
					addressesData = AddressesList.getInstance().getAddressesData();
					// ADD_ADDRESS keeps the address that addNewAddress just built, so
					// callPaymentPage still has one if the list comes back empty. Every other
					// action clears it before a new choice is made below.
					if (actionCode != ADD_ADDRESS) {
						addressesInfo = null;
					}
					// Only LOAD_DATA with nothing cached asks the server. The call's return value
					// is unused, and the list is read back from AddressesList afterwards.
					if (actionCode == LOAD_DATA && addressesData == null) {
						new SendToNewApi(PdProductDeliveryActivity.this).getAllAddresses(3);
						addressesData = AddressesList.getInstance().getAddressesData();
					}
					boolean needToBreak = false;
					// Chooses the first entry flagged isDefaultPayment == 1 and checks its
					// pincode. drawDeliveryLayout uses the same rule to pick the card it shows, so
					// the checked address matches the displayed one.
					if (addressesData != null && addressesData.getAddresses() != null && addressesData.getAddresses().size() > 0) {
						for (Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
							if (entry.getValue().getIsDefaultPayment() == 1) {
								addressesInfo = entry.getValue();
								if (isSingleProductCheckout) {
									pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(entry.getValue().getPostcode()), productId, "");
								} else {
									pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(entry.getValue().getPostcode()), 0, snapShotCode);
								}
								checkPincodeStatus();
								needToBreak = true;
								break;
							}
						}
					}
					// With no default entry, takes the first entry in the map's iteration order,
					// the same fallback drawDeliveryLayout uses. An empty list leaves
					// addressesInfo as set above and runs no pincode check, so
					// isPincodeServiceable keeps its last value.
					if (!needToBreak) {
						if (addressesData != null && addressesData.getAddresses() != null && addressesData.getAddresses().size() > 0) {
							for (Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
								addressesInfo = entry.getValue();
								if (isSingleProductCheckout) {
									pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(entry.getValue().getPostcode()), productId, "");
								} else {
									pinCheck = new SendToNewApi(PdProductDeliveryActivity.this).checkPinCodeAvailability(Integer.parseInt(entry.getValue().getPostcode()), 0, snapShotCode);
								}
								checkPincodeStatus();
								break;
							}
						}
					}

					// Posts LOAD_DATA, ADD_ADDRESS, REMOVE_ADDRESS or EDIT_ADDRESS. An add, edit
					// or remove gets here only after its API call returned non-null, or when there
					// was nothing to send.
					eventBus.post(new EventBusContext(actionCode));
				}
			} catch (Exception ex) {
				// Any exception, such as a saved postcode that is not numeric, posts ERROR_CODE.
				// That hides the loading screen and redraws from whatever the fields hold.
				eventBus.post(new EventBusContext(ERROR_CODE));
				DebugHandler.LogException(ex);
			}
		}
	}

	/**
	 * Reuses one ProgressDialog. Passing IsShow false dismisses it only when it is showing; every
	 * other call sets Message and shows it. After worker results arrive, onEventMainThread
	 * dismisses it directly.
	 */
	public void showDialog(String Message, boolean IsShow) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			if (progressDialog.isShowing() && !IsShow) {
				progressDialog.dismiss();
			} else {
				progressDialog.setMessage(Message);
				progressDialog.show();
			}

		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}

	}

	/**
	 * Runs on the worker thread, hence the handler-based toasts. It resets to serviceable first so
	 * that an earlier failure does not stick. A null pinCheck is unserviceable and gets a retry
	 * toast. Neither cod nor prepaid is unserviceable, with a toast naming the pin. Only cod
	 * missing stays serviceable, with a notice that cash on delivery is unavailable.
	 */
	private void checkPincodeStatus() {
		isPincodeServiceable = true;
		if (pinCheck != null) {
			if (pinCheck.getCod() == null && pinCheck.getPrepaid() == null) {
				isPincodeServiceable = false;
				UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, String.format(this.getString(R.string.not_delivering_to), pinCheck.getPin()).toString());
			} else if (pinCheck.getCod() == null) {
				UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, getString(R.string.cash_on_delivery_not_available));
			}
		} else {
			isPincodeServiceable = false;
			UICommon.ShowToastWithHandler(PdProductDeliveryActivity.this, getString(R.string.please_try_again));
		}
	}

	/**
	 * greenrobot EventBus delivers events to a method named onEventMainThread on the UI thread, so
	 * all view work that follows a worker result happens here.
	 */
	public synchronized void onEventMainThread(EventBusContext eventBusContext) {
		try {
			// ERROR closes both dialogs and brings the place-order button back. It leaves
			// buttonLyt as it was, because the serviceability step at the end sits in the else
			// branch.
			if (eventBusContext.getActionCode() == ERROR) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				showCartProgress(false);
			} else {
				// ERROR_CODE redraws from the current fields, so a failed load still shows the
				// address card or the inline form.
				if (eventBusContext.getActionCode() == ERROR_CODE) {
					showHideLoading(false);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					drawDeliveryLayout();
				}
				// A finished add, edit or remove closes the wait dialog and the address dialog. In
				// the inline-form path, ADD_ADDRESS goes straight on to payment with the address
				// built by addNewAddress, then redraws.
				if (eventBusContext.getActionCode() == ADD_ADDRESS || eventBusContext.getActionCode() == REMOVE_ADDRESS || eventBusContext.getActionCode() == EDIT_ADDRESS) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (eventBusContext.getActionCode() == ADD_ADDRESS) {
						callPaymentPage();
					}
					drawDeliveryLayout();
				}
				if (eventBusContext.getActionCode() == CHECK_PIN_CODE) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// A non-null result puts a tick on the pincode field and fills city with
					// "district, state", locked against edits. For example, a null district and
					// state "Kerala" give ", Kerala". The tick depends only on pinCheck being
					// non-null; serviceability shows through buttonLyt below.
					if (pinCheck != null) {
						pincodeEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.correct_pd), null);
						String pinCheckAddress = "";
						if (pinCheck.getDistrict() != null) {
							pinCheckAddress = pinCheckAddress + pinCheck.getDistrict();
						}
						if (pinCheck.getState() != null) {
							pinCheckAddress = pinCheckAddress + ", " + pinCheck.getState();
						}
						city.setText(Html.fromHtml(pinCheckAddress));
						city.setEnabled(false);
					} else {
						pincodeEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						city.setText("");
						city.setEnabled(true);
					}
				}
				// Both the first load and reloads after the address screen or a cancelled dialog
				// end here.
				if (eventBusContext.getActionCode() == LOAD_DATA) {
					showHideLoading(false);
					drawDeliveryLayout();
				}


				// Every non-ERROR event re-applies serviceability: the button row appears, with
				// its spinner cleared, only while isPincodeServiceable is true.
				if (isPincodeServiceable) {
					showCartProgress(false);
					buttonLyt.setVisibility(View.VISIBLE);
				} else {
					buttonLyt.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.place_order:
			if (!NetworkCommon.IsConnected(this)) {
				UICommon.ShowToast(this, getString(R.string.no_internet_connection));
			} else {
				// The spinner is shown first, and each validation failure restores the button. In
				// the form path the spinner stays until ADD_ADDRESS or ERROR arrives; in the
				// saved-address path callPaymentPage clears it.
				showCartProgress(true);
				if (needToAddAdress) {
					if (!addNewAddress()) {
						showCartProgress(false);
					}
				} else {
					if (validateAddress()) {
						callPaymentPage();
					} else {
						showCartProgress(false);
					}

				}

			}
			break;
		}

	}

	/**
	 * Applies the inline form's rules to the chosen saved address. The trimmed mobile must be at
	 * least 10 characters, and a 10-character number must start with 9, 8 or 7: "9876543210"
	 * passes, "6123456789" fails, and 11 characters skip the prefix test. The postcode must be
	 * exactly 6 characters and serviceable. The address line needs 5 characters, the name 3 and
	 * the city 5.
	 */
	public boolean validateAddress() {
		try {
			if (addressesInfo.getMobileNo().trim().length() < 10 || (addressesInfo.getMobileNo().trim().length() == 10 && !addressesInfo.getMobileNo().startsWith("9") && !addressesInfo.getMobileNo().startsWith("8") && !addressesInfo.getMobileNo().startsWith("7"))) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_ten_digits));
				return false;
			} else if (addressesInfo.getPostcode().trim().length() != 6 || !isPincodeServiceable) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_pincode));
				return false;
			} else if (addressesInfo.getAddress1().trim().length() < 5) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_address));
				return false;
			} else if (addressesInfo.getFirstname().trim().length() < 3) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_name));
				return false;
			} else if (addressesInfo.getCity().trim().length() < 5) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_city));
				return false;
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
		return true;
	}

	/**
	 * Opens the payment screen for addressesInfo. For a single product, the price breakdown and
	 * address id are also stored in SelectedProductSingleton; a cart checkout passes snapShotCode
	 * instead of productId. finalPrice is the sum set by drawPriceLayout.
	 */
	public void callPaymentPage() {
		try {
			if (addressesInfo == null) {
				showCartProgress(false);
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.add_address_first));
			} else {
				if (isSingleProductCheckout) {
					ProductPurchaseInfo productPurchaseInfo = new ProductPurchaseInfo();
					productPurchaseInfo.setTotal(finalPrice);
					productPurchaseInfo.setDeliveryPrice(finalDeliveryPrice);
					productPurchaseInfo.setProductPrice(finalPdPrice);
					productPurchaseInfo.setAddressId(addressesInfo.getAddressId());
					SelectedProductSingleton.getInstance().setProductPurchaseInfo(productPurchaseInfo);
				}
				Intent intent = new Intent(PdProductDeliveryActivity.this, PDPaymentOptionsActivity.class);
				if (isSingleProductCheckout) {
					intent.putExtra(IntentConstants.PRODUCT_ID, productId);
				} else {
					intent.putExtra("snapshot_code", snapShotCode);
				}
				intent.putExtra("is_single_product_checkout", isSingleProductCheckout);
				intent.putExtra("exam_category", examCategory);
				intent.putExtra("price", finalPrice);
				intent.putExtra("address_id", addressesInfo.getAddressId());
				intent.putExtra("product_type", 68);
				intent.putExtra("total_cart", totalCartItem);

				// is_cod_available is added only when the last pincode check reported cash on
				// delivery; otherwise the extra is absent.
				if (pinCheck != null && pinCheck.getCod() != null) {
					intent.putExtra("is_cod_available", true);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// The spinner is cleared right after launch. Analytics records quantity 1 with the
				// product id for a single product, or the cart count with the snapshot code for a
				// cart.
				showCartProgress(false);
				if (isSingleProductCheckout) {
					AnalyticsManager.sendTransactionDetails(this,
							productId,
							null,
							null,
							AnalyticsConstants.PHYSICAL_BOOKS,
							1,
							finalPdPrice,
							null,
							null,
							finalPrice,
							null,
							2,
							AnalyticsConstants.PRODUCT_DETAILS);
				} else {
					AnalyticsManager.sendTransactionDetails(this,
							0,
							null,
							null,
							AnalyticsConstants.PHYSICAL_BOOKS,
							totalCartItem,
							finalPdPrice,
							null,
							snapShotCode,
							finalPrice,
							null,
							2,
							AnalyticsConstants.PRODUCT_DETAILS);
				}
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Rebuilds the screen body from addressesData. It clears dynamicLyt, adds the shipping-address
	 * card, and then drawPriceLayout appends the price card. With saved addresses it shows exactly
	 * one, with edit and remove actions. With none it shows an inline form and sets
	 * needToAddAdress. A redraw replaces the form, so any text typed into it is lost.
	 */
	public void drawDeliveryLayout() {
		try {
			if (dynamicLyt.getChildCount() > 0) {
				dynamicLyt.removeAllViews();
			}
			View view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
			TextView dynamicHeader = (TextView) view.findViewById(R.id.dynamicHeaderPd);
			dynamicHeader.setText(this.getString(R.string.shipping_address));
			TextView viewAllBtn = (TextView) view.findViewById(R.id.viewAllBtnPd);
			LinearLayout dynamicLytCard = (LinearLayout) view.findViewById(R.id.dynamicLytItemPdAboveCardViewWithBottomLayout);
			LinearLayout dynamicLytAddress = (LinearLayout) view.findViewById(R.id.dynamicLytItemLytTop);
			dynamicLytCard.setVisibility(View.VISIBLE);
			RelativeLayout addBottomBtnLayout = (RelativeLayout) view.findViewById(R.id.bottomBtnLytPd);
			ImageView imageBottom = (ImageView) view.findViewById(R.id.bottomArrowPd);
			TextView bottomText = (TextView) view.findViewById(R.id.bottomTextPd);
			imageBottom.setVisibility(View.GONE);
			bottomText.setVisibility(View.VISIBLE);
			viewAllBtn.setVisibility(View.GONE);
			addBottomBtnLayout.setVisibility(View.VISIBLE);
			bottomText.setText(Html.fromHtml(getString(R.string.add_or_change_address)));
			// Add-or-change opens PdProductAddressActivity for a result, and onActivityResult then
			// reloads the list.
			addBottomBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PdProductDeliveryActivity.this, PdProductAddressActivity.class);
					intent.putExtra(IntentConstants.PRODUCT_ID, productId);
					intent.putExtra("snapshot_code", snapShotCode);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, ADD_ADDRESS_RESULT_CODE);
					AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADDRESS, AnalyticsConstants.ADD_CHANGE_ADDRESS);

				}
			});
			if (addressesData != null && addressesData.getAddresses() != null && addressesData.getAddresses().size() > 0) {
				needToAddAdress = false;
				boolean needToBreak = false;
				// entry is final so the listeners can capture it. The loop stops at the first
				// entry flagged as default.
				for (final Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
					if (entry.getValue().getIsDefaultPayment() == 1) {
						View addressView = getLayoutInflater().inflate(R.layout.physical_store_product_address_available_layout, null);
						CheckBox checkBox = (CheckBox) addressView.findViewById(R.id.defaultCbPd);
						TextView nameText = (TextView) addressView.findViewById(R.id.nameUser);
						TextView addressText = (TextView) addressView.findViewById(R.id.addressUser);
						TextView editBtn = (TextView) addressView.findViewById(R.id.editAddressBtnPd);
						TextView removeBtn = (TextView) addressView.findViewById(R.id.removeAddressBtnPd);
						checkBox.setVisibility(View.GONE);
						nameText.setText(Html.fromHtml(entry.getValue().getFirstname()));
						addressText.setText(Html.fromHtml(entry.getValue().getAddress1() + "<br>" + entry.getValue().getCity() + ", " + entry.getValue().getState() + "<br>" + entry.getValue().getPostcode()));
						editBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Stores the entry so that showAddressDialog(false) can prefill
								// the form and keep the entry's id.
								addEditAddressInfo = entry.getValue();
								showAddressDialog(false);
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.EDIT_ADDRESS);
							}
						});
						removeBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showMessageDialogForAddressRemove(entry.getValue().getAddressId());
							}
						});
						dynamicLytAddress.addView(addressView);
						needToBreak = true;
						break;
					}
				}
				// No entry is flagged as default, so the first entry in iteration order is shown,
				// the same fallback LoadProductInfo uses to set addressesInfo.
				if (!needToBreak) {
					for (final Map.Entry<String, AddressesInfo> entry : addressesData.getAddresses().entrySet()) {
						View addressView = getLayoutInflater().inflate(R.layout.physical_store_product_address_available_layout, null);
						CheckBox checkBox = (CheckBox) addressView.findViewById(R.id.defaultCbPd);
						TextView nameText = (TextView) addressView.findViewById(R.id.nameUser);
						TextView addressText = (TextView) addressView.findViewById(R.id.addressUser);
						TextView editBtn = (TextView) addressView.findViewById(R.id.editAddressBtnPd);
						TextView removeBtn = (TextView) addressView.findViewById(R.id.removeAddressBtnPd);
						checkBox.setVisibility(View.GONE);
						nameText.setText(Html.fromHtml(entry.getValue().getFirstname()));
						addressText.setText(Html.fromHtml(entry.getValue().getAddress1() + "<br>" + entry.getValue().getCity() + ", " + entry.getValue().getState() + "<br>" + entry.getValue().getPostcode()));
						editBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								addEditAddressInfo = entry.getValue();
								showAddressDialog(false);
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.EDIT_ADDRESS);

							}
						});
						removeBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showMessageDialogForAddressRemove(entry.getValue().getAddressId());
							}
						});
						dynamicLytAddress.addView(addressView);
						break;
					}
				}

			} else {
				// No saved address: hides add-or-change and shows an inline form whose views
				// become the activity's form fields.
				needToAddAdress = true;
				addBottomBtnLayout.setVisibility(View.GONE);
				View addressView = getLayoutInflater().inflate(R.layout.physical_store_product_address_unavailable_layout, null);
				pincodeEditText = (EditText) addressView.findViewById(R.id.pin_code_edittext);
				address = (EditText) addressView.findViewById(R.id.full_address_edittext);
				city = (EditText) addressView.findViewById(R.id.city_edittext);
				name = (EditText) addressView.findViewById(R.id.name_edittext);
				mobile = (EditText) addressView.findViewById(R.id.mobile_edittext);
				isDefault = (CheckBox) addressView.findViewById(R.id.isDefault_cb);
				Button addAddress = (Button) addressView.findViewById(R.id.add_this_address_btn);
				// Prefills mobile and name from the profile when they are non-empty.
				if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null) {
					if (UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
						mobile.setText(UserProfileData.getInstance().getUserData().getCustomer().getContact_num());
					}
					if (UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")) {
						name.setText(UserProfileData.getInstance().getUserData().getCustomer().getName());
					}
				}
				// Six trimmed characters start a pincode check behind the wait dialog. Any other
				// length marks the pincode unserviceable and unlocks city, so a partly typed or
				// edited pincode cannot pass addNewAddress until a new check succeeds.
				pincodeEditText.addTextChangedListener(new TextWatcher(){
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (s.toString().trim().length() == 6) {
								showDialog(getString(R.string.please_wait), true);
								LoadProductInfo li = new LoadProductInfo(CHECK_PIN_CODE, s.toString());
								li.start();
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.ADD_INFORMATION + " | " + s.toString());
							} else {
								isPincodeServiceable = false;
								pincodeEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
								city.setText("");
								city.setEnabled(true);
							}
						}
						@Override
						public void afterTextChanged(Editable s) {}
					});
				// The form's own add button stays hidden, because Place order submits the form
				// through addNewAddress.
				addAddress.setVisibility(View.GONE);
				dynamicLytAddress.addView(addressView);
			}
			dynamicLyt.addView(view);
			drawPriceLayout();
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Appends the price card after the address card and relies on drawDeliveryLayout having
	 * cleared dynamicLyt first. finalPrice = finalPdPrice + finalDeliveryPrice, for example 450 +
	 * 40 = 490; a delivery price of 0 shows the free label, and the total then equals the product
	 * price.
	 */
	public void drawPriceLayout() {
		try {
			View view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
			TextView dynamicHeader = (TextView) view.findViewById(R.id.dynamicHeaderPd);
			dynamicHeader.setVisibility(View.GONE);
			TextView viewAllBtn = (TextView) view.findViewById(R.id.viewAllBtnPd);
			viewAllBtn.setVisibility(View.GONE);
			LinearLayout dynamicLytCard = (LinearLayout) view.findViewById(R.id.dynamicLytItemPd);
			dynamicLytCard.setVisibility(View.VISIBLE);
			View priceLyt = getLayoutInflater().inflate(R.layout.physical_store_product_price_layout, null);
			totalPrice = (TextView) priceLyt.findViewById(R.id.total_price);
			productPrice = (TextView) priceLyt.findViewById(R.id.product_price);
			deliveryPrice = (TextView) priceLyt.findViewById(R.id.delivery_charge);
			TextView discountPrice = (TextView) priceLyt.findViewById(R.id.discount_price);
			discountPrice.setVisibility(View.GONE);
			productPrice.setText(Html.fromHtml(String.valueOf(finalPdPrice)));
			if (finalDeliveryPrice == 0) {
				deliveryPrice.setText(getString(R.string.free));
			} else {
				deliveryPrice.setText(Html.fromHtml(String.valueOf(finalDeliveryPrice)));
			}
			finalPrice = finalPdPrice + finalDeliveryPrice;
			totalPrice.setText(Html.fromHtml(String.valueOf(finalPrice)));
			dynamicLytCard.addView(priceLyt);
			dynamicLyt.addView(view);
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Validates the inline form with the rules of validateAddress, then builds addressesInfo and
	 * starts an ADD_ADDRESS worker. It returns false only when a rule fails, after its toast. True
	 * means the worker started, or that an exception was logged.
	 */
	public boolean addNewAddress() {
		try {
			if (mobile.getText().toString().trim().length() < 10 || (mobile.getText().toString().trim().length() == 10 && !mobile.getText().toString().startsWith("9") && !mobile.getText().toString().startsWith("8") && !mobile.getText().toString().startsWith("7"))) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_ten_digits));
				return false;
			} else if (pincodeEditText.getText().toString().trim().length() != 6 || !isPincodeServiceable) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_pincode));
				return false;
			} else if (address.getText().toString().trim().length() < 5) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_address));
				return false;
			} else if (name.getText().toString().trim().length() < 3) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_name));
				return false;
			} else if (city.getText().toString().trim().length() < 5) {
				UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_city));
				return false;
			} else {
				// addressesInfo is set before the thread starts, because the ADD_ADDRESS branch of
				// run reads it.
				addressesInfo = new AddressesInfo();
				addressesInfo.setAddress1(address.getText().toString());
				addressesInfo.setCity(city.getText().toString());
				addressesInfo.setPostcode(pincodeEditText.getText().toString());
				addressesInfo.setFirstname(name.getText().toString());
				addressesInfo.setMobileNo(mobile.getText().toString());
				if (isDefault.isChecked()) {
					addressesInfo.setIsDefaultPayment(1);
					AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.SELECTED);
				} else {
					addressesInfo.setIsDefaultPayment(0);
				}
				// A new address is sent with id 0, while an edit sends the existing id through the
				// same API call.
				addressesInfo.setAddressId(0);
				LoadProductInfo li = new LoadProductInfo(ADD_ADDRESS);
				li.start();
			}

		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result from the address screen, including a cancel, reloads behind the loading
		// screen.
		case ADD_ADDRESS_RESULT_CODE:
			showHideLoading(true);
			LoadProductInfo li = new LoadProductInfo(LOAD_DATA);
			li.start();
			break;
		}
	}

	/**
	 * Builds the add/edit dialog. pincodeEditText and city are rebound to the dialog's views so
	 * that CHECK_PIN_CODE results fill the dialog. The other inputs are locals that shadow the
	 * activity fields. Adding prefills from the profile; editing prefills from addEditAddressInfo.
	 */
	public void showAddressDialog(boolean isAdd) {
		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.common_dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Recheck the shown address, since the dialog's pincode checks share its state.
					LoadProductInfo li = new LoadProductInfo(LOAD_DATA);
					li.start();
				}
			});
			// The id is read now, because OK later replaces addEditAddressInfo with a new object
			// that lacks it.
			int editAddressId = 0;
			if (!isAdd) {
				editAddressId = addEditAddressInfo.getAddressId();
			}
			TextView titleTextTV = (TextView) dialog.findViewById(R.id.header_dialog);
			LinearLayout addLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);
			TextView cancelTV = (TextView) dialog.findViewById(R.id.cancel_btn);
			TextView okTV = (TextView) dialog.findViewById(R.id.ok_btn);
			if (isAdd) {
				titleTextTV.setText(Html.fromHtml(this.getString(R.string.add_address)));
			} else {
				titleTextTV.setText(Html.fromHtml(this.getString(R.string.edit_address)));
			}
			cancelTV.setText(Html.fromHtml(this.getString(R.string.cancel)));
			okTV.setText(Html.fromHtml(this.getString(R.string.add_this_address)));
			View addressView = getLayoutInflater().inflate(R.layout.physical_store_product_address_dialog_layout, null);
			pincodeEditText = (EditText) addressView.findViewById(R.id.pin_code_edittext);
			final EditText address = (EditText) addressView.findViewById(R.id.full_address_edittext);
			city = (EditText) addressView.findViewById(R.id.city_edittext);
			final EditText name = (EditText) addressView.findViewById(R.id.name_edittext);
			final EditText mobile = (EditText) addressView.findViewById(R.id.mobile_edittext);
			final CheckBox isDefault = (CheckBox) addressView.findViewById(R.id.isDefault_cb);
			if (isAdd || addEditAddressInfo == null) {
				if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null) {
					if (UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
						mobile.setText(UserProfileData.getInstance().getUserData().getCustomer().getContact_num());
					}
					if (UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")) {
						name.setText(UserProfileData.getInstance().getUserData().getCustomer().getName());
					}
				}
			} else {
				if (addEditAddressInfo != null) {
					// These values are set before the pincode watcher below is attached, so
					// opening the edit dialog does not start a pincode check.
					pincodeEditText.setText(Html.fromHtml(addEditAddressInfo.getPostcode()));
					address.setText(Html.fromHtml(addEditAddressInfo.getAddress1()));
					name.setText(Html.fromHtml(addEditAddressInfo.getFirstname()));
					mobile.setText(Html.fromHtml(addEditAddressInfo.getMobileNo()));
					// City is shown as "city, state" and locked, the same form a successful
					// pincode check produces.
					city.setText(Html.fromHtml(addEditAddressInfo.getCity() + ", " + addEditAddressInfo.getState()));
					city.setEnabled(false);
					isDefault.setChecked(addEditAddressInfo.getIsDefaultPayment() == 1);
				}
			}
			pincodeEditText.addTextChangedListener(new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.toString().trim().length() == 6) {
							showDialog(getString(R.string.please_wait), true);
							LoadProductInfo li = new LoadProductInfo(CHECK_PIN_CODE, s.toString());
							li.start();
							if (isAdd) {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.ADD_INFORMATION + " | " + s.toString());
							} else {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.ADD_INFORMATION + " | " + s.toString());
							}
						} else {
							isPincodeServiceable = false;
							pincodeEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							city.setText("");
							city.setEnabled(true);
						}
					}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			cancelTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel(), unlike dismiss(), fires the OnCancelListener above, so cancelling
					// also reloads the shown address.
					dialog.cancel();
					if (isAdd) {
						AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.CANCEL);
					} else {
						AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.CANCEL);
					}
				}
			});
			final int finalEditAddressId = editAddressId;
			okTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same rules as the inline form, except that the pincode only needs six
					// characters here and serviceability is not checked.
					if (mobile.getText().toString().trim().length() < 10 || (mobile.getText().toString().trim().length() == 10 && !mobile.getText().toString().startsWith("9") && !mobile.getText().toString().startsWith("8") && !mobile.getText().toString().startsWith("7"))) {
						UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_ten_digits));
					} else if (pincodeEditText.getText().toString().trim().length() != 6) {
						UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_pincode));
					} else if (address.getText().toString().trim().length() < 5) {
						UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_address));
					} else if (name.getText().toString().trim().length() < 3) {
						UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_name));
					} else if (city.getText().toString().trim().length() < 5) {
						UICommon.ShowToast(PdProductDeliveryActivity.this, getString(R.string.please_enter_correct_city));
					} else {
						addEditAddressInfo = new AddressesInfo();
						addEditAddressInfo.setAddress1(address.getText().toString());
						addEditAddressInfo.setCity(city.getText().toString());
						addEditAddressInfo.setPostcode(pincodeEditText.getText().toString());
						addEditAddressInfo.setFirstname(name.getText().toString());
						addEditAddressInfo.setMobileNo(mobile.getText().toString());

						if (isDefault.isChecked()) {
							addEditAddressInfo.setIsDefaultPayment(1);
							if (isAdd) {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.SELECTED);
							} else {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.SELECTED);
							}
						} else {
							addEditAddressInfo.setIsDefaultPayment(0);
							if (isAdd) {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.ADD_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.DESELECTED);
							} else {
								AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.EDIT_ADDRESS, AnalyticsConstants.SET_AS_DEFAULT + " | " + AnalyticsConstants.DESELECTED);
							}
						}
						// Add sends id 0 and edit sends finalEditAddressId. The dialog stays open
						// until onEventMainThread dismisses it on success or ERROR.
						if (isAdd) {
							addEditAddressInfo.setAddressId(0);
							showDialog(getString(R.string.please_wait), true);
							LoadProductInfo li = new LoadProductInfo(ADD_ADDRESS);
							li.start();
						} else {
							addEditAddressInfo.setAddressId(finalEditAddressId);
							showDialog(getString(R.string.please_wait), true);
							LoadProductInfo li = new LoadProductInfo(EDIT_ADDRESS);
							li.start();

						}
					}
				}
			});
			addLyt.addView(addressView);
			dialog.show();
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Asks for confirmation in the shared common_dialog layout with the title hidden. OK closes
	 * the dialog, shows the wait dialog and starts a REMOVE_ADDRESS worker for addressId, whose
	 * success reloads and redraws. Cancel only closes the dialog and does not reload.
	 */
	public void showMessageDialogForAddressRemove(final int addressId) {
		try {
			final Dialog messageDialog = new Dialog(this);
			messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			messageDialog.setContentView(R.layout.common_dialog);
			messageDialog.setCanceledOnTouchOutside(true);
			TextView titleTextTV = (TextView) messageDialog.findViewById(R.id.header_dialog);
			LinearLayout addLyt = (LinearLayout) messageDialog.findViewById(R.id.addLyt);
			TextView cancelTV = (TextView) messageDialog.findViewById(R.id.cancel_btn);
			TextView okTV = (TextView) messageDialog.findViewById(R.id.ok_btn);
			titleTextTV.setVisibility(View.GONE);
			cancelTV.setText(Html.fromHtml(getString(R.string.cancel_)));
			okTV.setText(Html.fromHtml(getString(R.string.ok)));

			View addressView = getLayoutInflater().inflate(R.layout.single_textview_message, null);
			TextView textView = (TextView) addressView.findViewById(R.id.dynamicTextView);
			textView.setText(Html.fromHtml(this.getString(R.string.do_you_really_want_to_remove_this_address)));

			cancelTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});

			okTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
					showDialog(getString(R.string.please_wait), true);
					LoadProductInfo li = new LoadProductInfo(REMOVE_ADDRESS, addressId);
					li.start();
					AnalyticsManager.sendAnalyticsEvent(PdProductDeliveryActivity.this, AnalyticsConstants.MY_CART, AnalyticsConstants.DELIVERY_DETAILS, AnalyticsConstants.REMOVE_ADDRESS);
				}
			});

			addLyt.addView(addressView);
			messageDialog.show();
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}
}

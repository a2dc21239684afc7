/*
 * Fetches one book's record on a worker thread, shows it, and handles buying the book and adding
 * it to the cart. onCreate binds the views and starts LoadProductInfo(LOAD_DATA). Each worker run
 * ends by posting an EventBusContext with its action code to the activity's own EventBus, and
 * onEventMainThread then draws the page or handles the cart reply on the UI thread. The worker
 * writes productInfo, totalInventory, rowItemsSimilarProducts and cartResponse before it posts,
 * and the UI reads them only after the post. isInCart is set after a successful add and cleared
 * when the cart reports the book removed.
 */
package com.ixsano.modules.physicalstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.model.data.physicalstore.CartData;
import com.ixsano.model.data.physicalstore.CartResponse;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.physicalstore.SelectedProductSingleton;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.view.fragment.PhysicalBookDialogFragment;
import com.ixsano.view.rowitems.ProductRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Page of one printed book (product type 68): name, publisher, price and MRP, stock and
 * description. Buy now opens the single-book delivery page; Add to cart puts the book in the
 * server's cart and opens the cart. The similar books open in PhysicalBookDialogFragment.
 */
public class PdProductInfoActivity extends CommonBaseActivity implements View.OnClickListener {
	/**
	 * LOAD_DATA and ADD_TO_CART are also the codes in the EventBusContext that tell
	 * onEventMainThread which run finished; OPEN_CART is used only as the request code for
	 * startActivityForResult.
	 */
	private static final int LOAD_DATA = 1;
	private static final int ADD_TO_CART = 2;
	private static final int OPEN_CART = 3;
	// PdProductCartActivity answers with this result code on back.
	private static final int CART_RESULT_CODE = 101;
	TextView loadingText, noResult, productName, publisher, price, mrp, stock, description, similarProducts;
	ImageView productImage;
	ScrollView productLyt;
	LinearLayout buttonLyt;
	Button buyNow, addToCart;
	EventBus eventBus;
	ProgressDialog progressDialog;
	/**
	 * Both values come from the launching intent (-1 if the extra is missing) and are passed
	 * unchanged to the sync, the cart and the next pages.
	 */
	int productId, examCategory;
	// -1 while the server has not answered, as when offline: the stock line then stays hidden.
	int totalInventory = -1;
	/**
	 * Held in memory only, so a new instance of the page starts false even if the book is already
	 * in the server's cart.
	 */
	boolean isInCart = false;
	ProductInfo productInfo;
	CartResponse cartResponse;
	PhysicalBookDialogFragment physicalBookDialogFragment;
	/**
	 * Each load run replaces this list instead of clearing it, so the fragment that reads it
	 * through getRowItemsSimilarProducts sees the result of the last finished run.
	 */
	private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<ProductRowItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_pd_product_info);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setToolBarTitle(this.getString(R.string.books));
			loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
			noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
			productLyt = (ScrollView) findViewById(R.id.productLytPd);
			productImage = (ImageView) findViewById(R.id.product_image_pd);
			productName = (TextView) findViewById(R.id.product_name_pd);
			publisher = (TextView) findViewById(R.id.product_publisher_pd);
			price = (TextView) findViewById(R.id.product_price_pd);
			mrp = (TextView) findViewById(R.id.product_mrp_pd);
			stock = (TextView) findViewById(R.id.product_stock_pd);
			description = (TextView) findViewById(R.id.product_description_pd);
			similarProducts = (TextView) findViewById(R.id.similar_products_pd);
			buttonLyt = (LinearLayout) findViewById(R.id.buttonLytPd);
			buyNow = (Button) findViewById(R.id.buy_now_pd);
			addToCart = (Button) findViewById(R.id.add_to_cart_pd);
			similarProducts.setOnClickListener(this);
			buyNow.setOnClickListener(this);
			addToCart.setOnClickListener(this);
			Intent intent = getIntent();
			productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
			examCategory = intent.getIntExtra("exam_category", -1);
			// A page opened from a link goes back to home (CommonBaseActivity.onBackPressed).
			isFromDeepLink = intent.getBooleanExtra("isDeeplink", false);
			// A private bus instead of the default one, so only this activity's workers reach
			// onEventMainThread; it is registered before the worker starts so that the worker's
			// post is not lost.
			eventBus = new EventBus();
			eventBus.register(this);
			new LoadProductInfo(LOAD_DATA).start();
		} catch (Exception ex) {
			DebugHandler.ReportException(this, ex);
		}
	}

	public ArrayList<ProductRowItem> getRowItemsSimilarProducts() {
		return rowItemsSimilarProducts;
	}

	/**
	 * Shows the similar books over the page; the fragment's close icon calls deleteDialogFragment.
	 */
	public void addDialogFragment() {
		try {
			// A new fragment on each call, added over the content view and put on the back stack,
			// so Back also closes it.
			physicalBookDialogFragment = new PhysicalBookDialogFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, physicalBookDialogFragment)
					.addToBackStack((String) null)
					.commit();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	public void deleteDialogFragment() {
		try {
			if (physicalBookDialogFragment != null) {
				// The explicit remove drops the fragment, and the pop below clears the back-stack
				// entry that addDialogFragment added with it.
				getSupportFragmentManager().beginTransaction().remove(physicalBookDialogFragment).commit();
			}
			getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Worker for the network calls. LOAD_DATA fetches the book's info (stored as ProductInfoActivity
	 * stores a product) and reads it back from the database; ADD_TO_CART sends one copy to the cart.
	 */
	public class LoadProductInfo extends Thread {
		private int actionCode;

		public LoadProductInfo(int action) {
			actionCode = action;
		}

		@Override
		public void run() {
			super.run();
			try {
				if (actionCode == ADD_TO_CART) {
					CartData cartItem = new CartData();
					int customerId = AccountCommon.GetCustomerId(PdProductInfoActivity.this);
					// Any negative customer id is sent as -2, as the cart page sends it.
					if (customerId < 0)
						customerId = -2;
					// The device's ANDROID_ID goes with the customer id to identify the client to
					// the cart.
					cartItem.setClientId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
					cartItem.setCustomerId(customerId);
					cartItem.setProductId(productId);
					cartItem.setExamId(examCategory);
					cartItem.setQuantity(1);
					// A null reply and a thrown exception both leave cartResponse null, which the
					// UI turns into a please-try-again toast.
					cartResponse = new SendToNewApi(PdProductInfoActivity.this).addToCart(cartItem);
				} else {
					// When offline the sync is skipped, totalInventory stays -1 and the page shows
					// whatever record the database already holds.
					if (NetworkCommon.IsConnected(PdProductInfoActivity.this)) {
						ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
						productInfoFilterKey.setProductId(productId);
						SyncProductInfo syncProductInfo = new SendToNewApi(PdProductInfoActivity.this).syncProductInfoCloudFront(productInfoFilterKey);
						if (syncProductInfo != null && syncProductInfo.productInfo != null) {
							totalInventory = syncProductInfo.productInfo.getTotalInventory();
						}
						// The record cached before this sync is dropped, so the stored one is read.
						ProductInfo.resetProductInfo(PdProductInfoActivity.this, productId);
					}
					// When no record is stored, productInfo stays null and the UI shows the
					// no-result text.
					if (ProductCommon.isProductExist(PdProductInfoActivity.this, productId)) {
						productInfo = ProductInfo.getProductInfo(PdProductInfoActivity.this, productId);
						rowItemsSimilarProducts = new ArrayList<ProductRowItem>();
						if (productInfo.getSimilar_product_ids() != null && !productInfo.getSimilar_product_ids().equals("")) {
							// The ids are a comma list, so "12, 40" gives rows for 12 and 40; a
							// piece that is not a number throws and ends the loop, keeping the
							// rows added before it.
							for (String similarProductId : productInfo.getSimilar_product_ids().split(",")) {
								rowItemsSimilarProducts.add(ProductCommon.GetProductNamePriceImageFromProductId(PdProductInfoActivity.this, Integer.parseInt(similarProductId.trim()), examCategory));
							}
						}
					}
				}
			} catch (Exception ex) {
				// Only the cart run clears its result; a failed load keeps whatever productInfo
				// held, which is null on the first run.
				if (actionCode == ADD_TO_CART)
					cartResponse = null;
				DebugHandler.LogException(ex);
			}
			// Posted after the try/catch so every run reaches the UI whether it succeeded or
			// failed; the onEventMainThread handler receives it on the main thread.
			eventBus.post(new EventBusContext(actionCode));
		}
	}

	public void onEventMainThread(EventBusContext eventBusContext) {
		try {
			if (eventBusContext.getActionCode() == LOAD_DATA) {
				loadingText.setVisibility(View.GONE);
				// A record without a name is treated the same as a missing one.
				if (productInfo == null || productInfo.getProductName() == null) {
					noResult.setVisibility(View.VISIBLE);
				} else {
					drawProduct();
				}
			} else if (eventBusContext.getActionCode() == ADD_TO_CART) {
				// Only the cart path dismisses the dialog, because only onClick's add-to-cart
				// branch shows it.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (cartResponse == null) {
					UICommon.ShowToast(this, getString(R.string.please_try_again));
				} else {
					isInCart = true;
					addToCart.setText(getString(R.string.go_to_cart));
					openCart();
				}
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * A physical price of 0 falls back to the regular price, as in the similar-books list; the MRP
	 * line shows only when it differs from the price shown.
	 */
	public void drawProduct() {
		productName.setText(Html.fromHtml(productInfo.getProductName()));
		if (productInfo.getInstructorName() != null) {
			publisher.setText(Html.fromHtml(productInfo.getInstructorName()));
		}
		price.setText(getString(R.string.rupees_symbol) + " " + bookPrice());
		// Example: with a physical price of 0 and a price of 199, the page shows 199; an MRP of
		// 250 is then shown, while an MRP of 199 or of 0 is hidden.
		if (productInfo.getMrp() != 0 && productInfo.getMrp() != bookPrice()) {
			mrp.setText(String.format(getString(R.string.mrp), productInfo.getMrp()));
		} else {
			mrp.setVisibility(View.GONE);
		}
		if (totalInventory == -1) {
			stock.setVisibility(View.GONE);
		} else {
			stock.setText(getString(totalInventory > 0 ? R.string.in_stock : R.string.out_of_stock));
		}
		if (productInfo.getProductDescription() != null) {
			description.setText(Html.fromHtml(productInfo.getProductDescription()));
		}
		// Shown only when at least one similar book was read; nothing here hides it again.
		if (rowItemsSimilarProducts.size() > 0) {
			similarProducts.setVisibility(View.VISIBLE);
		}
		Picasso.with(this).load(new ProductCommon().getProductImagePath(productInfo.getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);
		productLyt.setVisibility(View.VISIBLE);
		buttonLyt.setVisibility(View.VISIBLE);
	}

	private int bookPrice() {
		return productInfo.getPhysicalPrice() == 0 ? productInfo.getPrice() : productInfo.getPhysicalPrice();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.similar_products_pd:
					addDialogFragment();
					break;
				case R.id.buy_now_pd:
					// The network check comes before the login check, so an offline user who is
					// also logged out sees the connection dialog.
					if (!NetworkCommon.IsConnected(this)) {
						UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
					} else if (!AccountCommon.IsLoggedIn(this)) {
						UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.PDProductInfoTracking);
					} else {
						// The payment page reads the book's name from the singleton.
						SelectedProductSingleton.getInstance().setProductInfo(productInfo);
						Intent intent = new Intent(this, PdProductDeliveryActivity.class);
						intent.putExtra(IntentConstants.PRODUCT_ID, productId);
						intent.putExtra("exam_category", examCategory);
						// The same bookPrice shown on the page is passed on, with a total_cart of
						// 1 for this single book.
						intent.putExtra("final_pd_price", bookPrice());
						intent.putExtra("delivery_price", productInfo.getDeliveryPrice());
						intent.putExtra("total_cart", 1);
						startActivity(intent);
					}
					break;
				case R.id.add_to_cart_pd:
					// Once the book is added, the button opens the cart with no further connection
					// check or network call.
					if (isInCart) {
						openCart();
					} else if (!NetworkCommon.IsConnected(this)) {
						UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
					} else {
						// The dialog is created once and reused on later taps; touches outside it
						// do not close it, so the user waits for the cart reply.
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(this);
							progressDialog.setCanceledOnTouchOutside(false);
						}
						progressDialog.setMessage(getString(R.string.please_wait));
						progressDialog.show();
						new LoadProductInfo(ADD_TO_CART).start();
					}
					break;
			}
		} catch (Exception ex) {
			DebugHandler.LogException(ex);
		}
	}

	public void openCart() {
		// The cart's answer returns to onActivityResult under OPEN_CART.
		Intent intent = new Intent(this, PdProductCartActivity.class);
		intent.putExtra(IntentConstants.PRODUCT_ID, productId);
		startActivityForResult(intent, OPEN_CART);
	}

	/**
	 * The cart reports on back whether this book was removed from it; then the button offers to
	 * add it again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, or a cart closed without the extra, leaves isInCart true and the
		// button labelled Go to cart.
		if (requestCode == OPEN_CART && resultCode == CART_RESULT_CODE && data != null && data.getBooleanExtra("is_product_removed", false)) {
			isInCart = false;
			addToCart.setText(getString(R.string.add_to_cart));
		}
	}
}

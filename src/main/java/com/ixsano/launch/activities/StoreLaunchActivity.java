/*
 * Sends a store deep link on to a product screen. DeepLinkDispatch routes the URIs listed on the
 * class here and places the path's {id} and the query parameters in the intent extras. onCreate
 * reads those extras and picks one of two product activities by the "pd" parameter. It passes the
 * product id and a "source | medium" label, then finishes.
 */
package com.ixsano.launch.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;

/**
 * Every pattern carries {id} except the account.php ones, so those open with no "id" extra.
 */
@DeepLink({"inapp://shop.example/store/{id}", "inapp://shop.example/store/{id}/",
        "https://shop.example/store/{id}/", "https://shop.example/account.php",
        "https://shop.example/store/{id}", "inapp://shop.example/hindi/store/{id}", "inapp://shop.example/hindi/store/{id}/",
        "https://shop.example/hindi/store/{id}/", "https://shop.example/hindi/account.php",
        "https://shop.example/hindi/store/{id}","inapp://shop.example/marathi/store/{id}", "inapp://shop.example/marathi/store/{id}/",
        "https://shop.example/marathi/store/{id}/", "https://shop.example/marathi/account.php",
        "https://shop.example/marathi/store/{id}"})
public class StoreLaunchActivity extends Activity {

    // Stays 0 when neither "id" nor a usable "product_id" is present, and 0 is then what gets
    // forwarded.
    private int productId ;
    // Built only on the non-"pd" path and sent as the "list_attribute" extra.
    private String listAttribute ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.activity_custom_deep_link_handler);

            Intent intent = getIntent();
            // Without the deep link flag, or with null extras, no activity is started and this one
            // stays open on its layout.
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String id =  bundle.getString("id");
                    String utm_source = bundle.getString("utm_source");
                    String utm_medium = bundle.getString("utm_medium");
                    String pd = bundle.getString("pd");

                    if(id!=null)
                    {
                        productId = DeepLinkConstants.parseID(id);
                    }
                    // Matches "1" in any letter case. This branch ignores "product_id" and the utm
                    // values, and it forwards exam_category 0.
                    if (pd!=null && pd.equalsIgnoreCase("1"))
                    {
                        Intent storeIntent = new Intent(this, PdProductInfoActivity.class);
                        storeIntent.putExtra("calling_activity", getClass().getName());
                        storeIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                        storeIntent.putExtra("exam_category", 0);
                        storeIntent.putExtra("isDeeplink" ,true);
                        startActivity(storeIntent);
                        finish();
                    }
                    else
                    {
                        // For example, utm_source "mail" with utm_medium "cpc" gives "mail | cpc".
                        // With no source and medium "cpc" the label is "direct | cpc". With
                        // neither it is just "direct".
                        if (utm_source != null) {
                            listAttribute = utm_source;
                        }
                        else
                        {
                            listAttribute = "direct";
                        }
                        if (utm_medium != null)
                        {
                            listAttribute  = listAttribute + " | "+ utm_medium;
                        }

                        // product_id takes precedence over the path id. A non-numeric value is
                        // logged and the path id is kept.
                        if( bundle.getString("product_id") != null)
                        {
                            try
                            {
                                productId = Integer.parseInt(bundle.getString("product_id"));
                            }
                            catch (NumberFormatException nfe)
                            {
                                DebugHandler.LogException(nfe);
                            }
                        }
                        Intent storeIntent = new Intent(this, ProductInfoActivity.class);
                        storeIntent.putExtra("calling_activity", getClass().getName());
                        storeIntent.putExtra(IntentConstants.PRODUCT_ID,productId);
                        storeIntent.putExtra("list_attribute", listAttribute);
                        storeIntent.putExtra("isDeeplink" ,true);
                        startActivity(storeIntent);
                        // Finishing removes this activity, so going back skips it.
                        finish();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from layout inflation onward is logged and the activity closes without
            // opening a product screen.
            DebugHandler.LogException(ex);
            finish();
        }

    }
}

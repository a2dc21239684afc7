/*
 * Opens a PDF that another app hands over in a view intent in the MuPDF reader, and shows an
 * interstitial ad when the reader returns. On first creation it asks for read-storage permission
 * on Android 6.0 and later and calls init once granted, or calls init directly on older versions.
 * init starts loading the ad, decodes a file name from the URI path and starts the reader for a
 * result. When the reader returns, the ad is shown if loaded and this activity closes.
 */
package com.ixsano.launch.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.DebugHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PdfBroadcastReceiverActivity extends CommonBaseActivity {

    private Uri uri2;
    String fileName;
    public static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub);
        // On recreation the reader was already started, so setup is skipped.
        if (savedInstanceState != null) {
            return;
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_STORAGE);
                } else {

                    init();
                }
            } else {

                init();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){

        showInterstitialAd();
        super.onActivityResult(requestCode, resultCode, intent);
        super.onBackPressed();
    }
    InterstitialAd mInterstitialAd;

    private void showInterstitialAd() {

        try {
            // The ad load started in init is asynchronous, so the ad is shown only if it has
            // finished loading.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                // An empty result array, as from a cancelled request, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    init();

                } else {
                    Toast.makeText(this, "Permission Required for open Document", Toast.LENGTH_LONG).show();

                }
            }

        }
    }

    private void init(){
        uri2 = getIntent().getData();

        AnalyticsManager.sendAnalyticsEvent(PdfBroadcastReceiverActivity.this, "PDF Reader", "PDF Reader", "Outside");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialId));
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        try {
            // Plus signs are escaped first so URLDecoder keeps them instead of turning them into
            // spaces; "a+b%20c.pdf" becomes "a+b c.pdf". On failure fileName stays null.
            fileName = URLDecoder.decode(uri2.getEncodedPath().replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            DebugHandler.LogException(e1);
        }

        Intent intent = new Intent(PdfBroadcastReceiverActivity.this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri2);
        intent.putExtra(IntentConstants.EBOOK_ID, -3);
        intent.putExtra("ebook_name", fileName);
        // Request code 2 is not checked in onActivityResult, which reacts to any result.
        startActivityForResult(intent, 2);
    }

}

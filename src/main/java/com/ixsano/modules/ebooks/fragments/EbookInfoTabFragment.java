/*
 * Reads the product id and exam category from the fragment arguments in onCreate and declares
 * views for price, sample download and book details. onCreateView returns null, so the fragment
 * supplies no view of its own.
 */
package com.ixsano.modules.ebooks.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.ebooks.model.EbookProductInfo;

import de.greenrobot.event.EventBus;

public class EbookInfoTabFragment extends Fragment {
    int product_id, examCategory;

    TextView offers, cover_price, price, text_rs, sample, buy_now, sampleDownloadStatus,
            cancelSample;

    private TextView sampleDownload;

    TextView publisher, edition, author_name, by_txt, book_type, book_size, no_pages, product_text, isbn10, isbn13;

    RelativeLayout progressLayoutSample;
    ProgressBar pB_sample;

    EbookProductInfo ebProductInfo = null;

    EventBus eventBus;
    private static final int SUBSCRIBE_TASK = 1;
    private static final int FREE_SUBSCRIBE_LAUNCH = 2;

    boolean isDownloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be set before onCreate runs; a missing key reads as 0.
        product_id = args.getInt(IntentConstants.PRODUCT_ID);
        examCategory = args.getInt("exam_category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

}

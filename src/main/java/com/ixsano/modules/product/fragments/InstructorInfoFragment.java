/*
 * Shows an instructor's name, HTML description and logo for the product whose id comes in the
 * fragment arguments. onCreateView shows a loading state and starts an InstructorInfoLoader with
 * request 1. That request reads the product info and the stored instructor text, and fetches the
 * description and logo name from the server when the user is logged in, the product has an
 * instructor and the text is empty. The main-thread handler then fills the text views and, if a
 * logo name is known and the device is online, starts a request 2 loader that downloads and
 * decodes the logo into bm. A second event then halves the bitmap's size and shows it.
 */
package com.ixsano.modules.product.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToApi;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.mocktests.PartnerInfo;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("ValidFragment")
public class InstructorInfoFragment extends Fragment{
    /**
     * Stays -1 until onCreate reads the product id from the arguments, which must be present.
     */
    int productId = -1;

    ImageView instructor_logo;
    TextView instructor_name, instructor_info;
    /**
     * Set by the loader thread and read by the handler for the instructor name.
     */
    ProductInfo pi = null;
    EventBus eventBus;
    ProgressBar progressBar;
    TextView loading_text;
    String instructor_text;
    /**
     * Logo file name, set only inside the server branch; when stored text already exists, it stays
     * null and the logo view is hidden.
     */
    String instructor_logo_text;
    /**
     * Decoded logo, written by request 2 and then replaced by its half-size copy on the main
     * thread.
     */
    Bitmap bm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getArguments().getInt(IntentConstants.PRODUCT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.instructor_info_tab, container, false);

        instructor_name = (TextView) rootView.findViewById(R.id.instructor_name);
        instructor_info = (TextView) rootView.findViewById(R.id.instructor_description);
        instructor_logo = (ImageView) rootView.findViewById(R.id.instructor_logo);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_instructor_info);

        // Own bus instance, so the handler only sees this fragment's loader events.
        eventBus = new EventBus();
        eventBus.register(this);

        loading_text = (TextView) rootView.findViewById(R.id.text_loading_instructor_info);
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);

        // Request 1 takes no url; the url is used only by request 2.
        new InstructorInfoLoader(1, "").start();

        return rootView;
    }

    // requestType 1 loads the instructor info, 2 downloads the logo from url
    class InstructorInfoLoader extends Thread
    {
        int requestType;
        String url;
        protected InstructorInfoLoader(int requestType, String url)
        {
            this.requestType = requestType;
            this.url = url;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                if (requestType == 1)
                {
                    pi = ProductInfo.getProductInfo(getContext(), productId);

                    instructor_text = MockTestCommon.GetInstructorInfo(getActivity(), productId);

                    DebugHandler.Log("Instructor Info=" + instructor_text);

                    // Asks the server only when the user is logged in, the instructor id is not -1
                    // and the stored text is exactly empty; a null text skips this step.
                    if((AccountCommon.IsLoggedIn(InstructorInfoFragment.this.getActivity())) && (pi.getInstructorId() != -1) && ("".equals(instructor_text)))
                    {
                        SendToApi sendToApi = new SendToApi(InstructorInfoFragment.this.getActivity());
                        PartnerInfo pt_out = sendToApi.getPartnerUserData(pi.getInstructorId());
                        // A partner with result 1 supplies the description and logo; otherwise the
                        // description is cleared and the logo falls back to the product's
                        // instructor image.
                        if(pt_out!=null && pt_out.result == 1)
                        {
                            instructor_text = pt_out.description;
                            instructor_logo_text = pt_out.logo;
                        }
                        else
                        {
                            instructor_text = "";
                            instructor_logo_text = pi.getInstructorImage();
                        }
                    }

                    // Posted after both paths, so the handler can leave the loading state.
                    eventBus.post(new EventBusContext(true, 1));
                }
                else if (requestType == 2)
                {
                    //Loading logo from server
                    URL bmaUrl = new URL(url);
                    URLConnection conn = bmaUrl.openConnection();
                    InputStream is = conn.getInputStream();
                    try
                    {
                        // decodeStream returns null for data it cannot decode, and the handler
                        // checks bm for that.
                        bm = BitmapFactory.decodeStream(is);
                    }
                    finally
                    {
                        // The stream is closed in finally even if decoding throws.
                        is.close();
                    }
                    eventBus.post(new EventBusContext(true, 2));
                }
            }
            catch (Exception e)
            {
                DebugHandler.LogException(e);
                // Only request 1 reports failure; a failed logo download posts nothing, and the
                // logo view stays as it was.
                if(requestType == 1)
                    eventBus.post(new EventBusContext(false, 1));
            }
        }
    }

    /**
     * The 1 branch renders the name and description and may start the logo download; the 2 branch
     * shows the decoded logo.
     */
    public void onEventMainThread(EventBusContext event)
    {
        try
        {
            //Instructor Info UI Loading
            if (event.error == 1)
            {
                instructor_name.setText(Html.fromHtml(pi.getInstructorName()));

                // A null or empty description hides the description view; either way the loading
                // views are hidden.
                if(instructor_text != null && !instructor_text.isEmpty())
                {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    instructor_info.setText(Html.fromHtml(instructor_text));
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    loading_text.setVisibility(View.GONE);
                    instructor_info.setVisibility(View.GONE);
                }

                if(instructor_logo_text != null && !instructor_logo_text.isEmpty())
                {
                    if (NetworkCommon.IsConnected(getActivity()))
                    {
                        // The logo URL is the CDN base plus images/partners/ plus the logo file
                        // name.
                        String url = AppConstants.getDownloadCdnUrl() + "images/partners/" + instructor_logo_text;
                        new InstructorInfoLoader(2, url).start();
                    }
                    else
                        instructor_logo.setVisibility(View.GONE);
                }
                else
                    instructor_logo.setVisibility(View.GONE);
            }
            else if (event.error == 2)
            {
                if (bm == null)
                {
                    DebugHandler.Log("Instructor logo could not be decoded");
                    instructor_logo.setVisibility(View.GONE);
                }
                else
                {
                    // Halves both sides, so a 400x300 logo becomes 200x150.
                    bm = getResizedBitmap(bm, bm.getHeight()/2, bm.getWidth() / 2);
                    instructor_logo.setImageBitmap(bm);
                }
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Scales bm to exactly newWidth by newHeight with separate x and y factors, e.g. width 400 to
     * 200 gives 0.5; filtering is off.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
}

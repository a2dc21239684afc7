/*
 * Shows a full-screen list of a mock test's top performers inside BenchmarkingActivity, which it
 * reaches by casting the attached Context. onAttach must run first so that onCreateView can fetch
 * the leaderboard and the overall attempt data from that activity. Each leaderboard entry becomes
 * an inflated row with a name, a round picture loaded by Picasso and a scored/total marks line,
 * and all rows go into one card added to the layout. The close icon sends the activity back
 * through onBackPressed. Any failure while building the card is swallowed, so the screen may show
 * only the toolbar.
 */
package com.ixsano.benchmarking;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.TestTopperData;
import com.ixsano.ui.CircleTransform;
import com.ixsano.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class BenchmarkingDialogFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach and cast to BenchmarkingActivity wherever it is used, so the host must be
     * that activity or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Fetched anew from the activity on every onCreateView and read only inside that method.
     */
    private ResponseData toppersData;
    public ImageView closeIcon;
    public TextView toolbar_title;

    public BenchmarkingDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Passes no argument bundle; all data comes from the hosting activity when the view is
     * created.
     */
    public static BenchmarkingDialogFragment newInstance() {
        BenchmarkingDialogFragment fragment = new BenchmarkingDialogFragment();

        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        // Only the toolbar close icon is handled; this cast sits outside any try, so a different
        // host would crash on click.
        switch (view.getId()) {
            case R.id.toolbar_close_im:
                ((BenchmarkingActivity)context).onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // container argument is not used.
        View view = getLayoutInflater().inflate(R.layout.benchmarking_dialog_fragment, null);
        LinearLayout dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamicLayout);
        closeIcon = (ImageView) view.findViewById(R.id.toolbar_close_im);
        toolbar_title = (TextView)view.findViewById(R.id.toolbar_title);
        closeIcon.setOnClickListener(this);
        toolbar_title.setText(context.getString(R.string.top_performer));
        try {
            TextView header_dynamic_cards, cta_header_dynamic_cards;
            View topperCard = getLayoutInflater().inflate(R.layout.top_performer_benchmarking_card, null);
            // Needs onAttach to have run; if the host is not BenchmarkingActivity, the
            // ClassCastException lands in the catch below and the card is never added.
            this.toppersData = ((BenchmarkingActivity)context).getToppersData();
            // With no leaderboard entries, the card is still added below, but only with its header
            // content.
            if(toppersData != null && toppersData.leaderboard != null && toppersData.leaderboard.size() > 0) {
                header_dynamic_cards = (TextView) topperCard.findViewById(R.id.header_dynamic_cards);
                LinearLayout topPerformerDynamicLyt = (LinearLayout) topperCard.findViewById(R.id.topPerformerDynamicLyt);
                header_dynamic_cards.setText(getString(R.string.top_performers));
                cta_header_dynamic_cards = (TextView) topperCard.findViewById(R.id.cta_header_dynamic_cards);
                cta_header_dynamic_cards.setVisibility(View.GONE);
                for (int i = 0; i < this.toppersData.leaderboard.size(); i++) {
                    View view1 = getLayoutInflater().inflate(R.layout.top_performer_benchmarking_card_item, null);
                    TextView userName = (TextView) view1.findViewById(R.id.userName);
                    ImageView userImage = (ImageView) view1.findViewById(R.id.userImage);
                    TextView marks = (TextView) view1.findViewById(R.id.marks);
                    // Name fallback: the leaderboard's own name comes first. When it is missing,
                    // only the signed-in user's row gets a name, from the saved account name, then
                    // the profile's customer name, then the email. Other nameless rows keep the
                    // layout's default text.
                    if (this.toppersData.leaderboard.get(i).getUser_name() != null && !this.toppersData.leaderboard.get(i).getUser_name().isEmpty()) {
                        userName.setText(Utils.wordFirstCap(this.toppersData.leaderboard.get(i).getUser_name()));
                    } else {


                        if (this.toppersData.leaderboard.get(i).getUser_id() == AccountCommon.GetCustomerId(context)) {
                            if (AccountCommon.GetName(context) != null && !AccountCommon.GetName(context).isEmpty()) {
                                userName.setText(Utils.wordFirstCap(AccountCommon.GetName(context)));
                            } else if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().isEmpty()) {
                                userName.setText(Utils.wordFirstCap(UserProfileData.getInstance().getUserData().getCustomer().getName()));
                            } else {
                                // Uses the part of the email before the first @, so an address of
                                // the form local@domain shows as local, capitalised by
                                // wordFirstCap.
                                String[] name = AccountCommon.GetEmailId(context).split("@");
                                userName.setText(Utils.wordFirstCap(name[0]));
                            }

                        }

                    }

                    // The picture URL is the download CDN base plus images/upload/ plus the stored
                    // file name; the placeholder shows while loading and CircleTransform crops the
                    // image round.
                    if (this.toppersData.leaderboard.get(i).getCustomer_image() != null && !this.toppersData.leaderboard.get(i).getCustomer_image().isEmpty()) {
                        Picasso.with(context)
                                .load(AppConstants.getDownloadCdnUrl() + "images/upload/" + this.toppersData.leaderboard.get(i).getCustomer_image())
                                .placeholder(R.drawable.person_drawer_1)
                                .transform(new CircleTransform())
                                .into(userImage);

                    } else {

                        // Without a leaderboard picture, only the signed-in user's row falls back
                        // to the profile image; other rows keep the layout's default image.
                        if (this.toppersData.leaderboard.get(i).getUser_id() == AccountCommon.GetCustomerId(context)) {
                            if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getProfile_image() != null && !UserProfileData.getInstance().getUserData().getCustomer().getProfile_image().isEmpty()) {

                                Picasso.with(context)
                                        .load(AppConstants.getDownloadCdnUrl() + "images/upload/" + UserProfileData.getInstance().getUserData().getCustomer().getProfile_image())
                                        .placeholder(R.drawable.person_drawer_1)
                                        .transform(new CircleTransform())
                                        .into(userImage);
                            }

                        }
                    }

                    // Shows scored over total: for example, 45 and 100 display as 45/100 after
                    // displayRound. The total comes from the activity's attemptData, so it is the
                    // same for every row.
                    marks.setText(Html.fromHtml(Utils.displayRound(this.toppersData.leaderboard.get(i).getMarks()) + "/" + Utils.displayRound(((BenchmarkingActivity)context).attemptData.getOverall().getTotalMarksTest())));


                    topPerformerDynamicLyt.addView(view1);
                }
            }


            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so the 16 left and right margins do not scale with screen
            // density.
            lp.setMargins(16,0,16,0);
            topperCard.setLayoutParams(lp);
            dynamicLayout.addView(topperCard);


        } catch (Exception e) {

        }

        // Returned even after a caught failure, so the toolbar and close button still work.
        return view;
    }
}

/*
 * Shows announcement rows as cards in a RecyclerView and, when a card is tapped, marks that row
 * read, picks a destination screen from the row's product type and its fields, and starts it.
 * Binding styles each card from the row's read flag and product type, so a row marked read on tap
 * shows the read colours only when it is bound again. After a screen is started, a background
 * thread gets a new list holding the same row objects and writes every row flagged read back to
 * the announcement store as JSON. deleteNotification removes one row both from that store and from
 * the list.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.currentaffairs.CurrentAffairActivity;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupChildNameActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;

import it.angrydroids.epub3reader.MainActivity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class AnnouncementListViewAdapter extends RecyclerView.Adapter<AnnouncementListViewAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so removals made in deleteNotification and read
     * flags set on a tap are seen by the caller too, and getItemCount reports the list's current
     * size.
     */
    private ArrayList<AnnouncementsModel> rowitem;

    /**
     * This is the context passed to this adapter. It is used by this instance's click handlers
     * and save threads.
     */
    private Context sContext = null;

    /**
     * Written only in the ebook branch of a tap: reset to 0 there, then filled from the ebook id
     * when the ebook type is 1, 2 or 3, and sent as the product id extra to the reader. Its value
     * carries no meaning from one tap to the next.
     */
    private int productId;

    /**
     * The list must not be null, because binding and counting read it without a check; the
     * Activity supplies strings, colours, lookups and startActivity.
     */
    public AnnouncementListViewAdapter(Activity context, ArrayList<AnnouncementsModel> rowItem) {
        this.rowitem = rowItem;
        sContext = context;
    }

    /**
     * Passing false leaves the inflated row unattached, because RecyclerView adds it to the parent
     * itself.
     */
    @Override
    public AnnouncementListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.new_notification_listing_row, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every binding step runs inside one try block, so an exception is logged and the steps
        // after it, including setting the click listener, are skipped for that bind.
        try {
            String temp = rowitem.get(position).getTitle();
            holder.txtTitle.setText(Html.fromHtml(temp));
            holder.txtTitle.setMaxLines(2);

            // The body text view is shown only when the row has content text; plain rows show that
            // content, and image rows show their image summary instead, using the same two-pass
            // parse.
            if (rowitem.get(position).getContentText() != null) {
                holder.articleText.setVisibility(View.VISIBLE);
                if (!rowitem.get(position).getIsImage()) {
                    Spanned resultText = Html.fromHtml(rowitem.get(position).getContentText());
                    // The text is parsed twice because the first pass only decodes escaped markup.
                    // For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", and the second
                    // pass then renders it as bold "Hi".
                    holder.articleText.setText(Html.fromHtml(resultText.toString()));
                } else if (rowitem.get(position).getImageSummary() != null) {
                    Spanned resultText = Html.fromHtml(rowitem.get(position).getImageSummary());
                    holder.articleText.setText(Html.fromHtml(resultText.toString()));
                }
            } else {
                holder.articleText.setVisibility(View.GONE);
            }

            // The like/comment, favourite and share controls are hidden on every bind, so a card
            // shows only its title, date, body text and action label.
            holder.likeComments.setVisibility(View.GONE);

            holder.favourite.setVisibility(View.GONE);

            holder.txtDate.setText(NotificationsCommon.convertTime(rowitem.get(position).getTimeStamp()));

            holder.share_layout.setVisibility(View.GONE);

            // The product type is compared case-insensitively against the decimal strings of the
            // notification codes: individual notifications and "ebook" get the read-more label,
            // update notifications get the update label, and every other type, including
            // mock_test, question_bank and a null type, gets the attempt label.
            if (Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION).equalsIgnoreCase(rowitem.get(position).getProductType()) || "ebook".equalsIgnoreCase(rowitem.get(position).getProductType())) {
                holder.readMore.setText(sContext.getString(R.string._readMore));
            } else if (Integer.toString(NotificationConstants.UPDATE_NOTIFICATION).equalsIgnoreCase(rowitem.get(position).getProductType())) {
                holder.readMore.setText(sContext.getString(R.string.update));
            } else {
                holder.readMore.setText(sContext.getString(R.string._attempt));
            }
            // Both branches set all four text colours, so a recycled holder never carries a read
            // row's colours onto an unread one; unread rows also get a separate accent colour for
            // the action label.
            if (rowitem.get(position).getIsRead()) {
                holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                holder.txtDate.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                holder.articleText.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                holder.readMore.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
            } else {
                holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                holder.txtDate.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                holder.articleText.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                holder.readMore.setTextColor(sContext.getResources().getColor(R.color.accentColor));
            }
            // A new listener replaces the previous one on every bind. It runs later than
            // onBindViewHolder, so the try block around binding does not catch exceptions thrown
            // inside it.
            holder.cardView.setOnClickListener(new android.view.View.OnClickListener() {

                // The handler reads the row at the holder's current position, not the position
                // captured at bind time.
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The flag is set on the shared row object before routing, so it changes even
                    // when no screen opens, as with an offline notification tap or an unmatched
                    // product type; it is saved to the store only when an intent is started.
                    rowitem.get(position).setIsRead(true);

                    Intent currentIntent = null;
                    if ("ebook".equalsIgnoreCase(rowitem.get(position).getProductType())) {

                        // languageId and productId stay 0, and the chapter list stays null, when
                        // the ebook type is not 1, 2 or 3; a null chapter list sends the tap to a
                        // single reader screen below.
                        int languageId = 0;
                        productId = 0;
                        List FinalEBookChapterData = null;

                        if (rowitem.get(position).getEbookType() == 2 || rowitem.get(position).getEbookType() == 1 || rowitem.get(position).getEbookType() == 3) {

                            productId = EBookCommon.GetProductIdFromEbookId(sContext, rowitem.get(position).getEbookId());

                            try {
                                // An OTException here is printed and ignored, leaving languageId
                                // at 0 while the chapter lookup below still runs.
                                languageId = (ProductInfo.getProductInfo(sContext, productId)).getLanguageId();
                            } catch (OTException e) {
                                e.printStackTrace();
                            }

                            FinalEBookChapterData = EBookCommon.GetEbookChaptersData(sContext, rowitem.get(position).getEbookId());
                        }


                        // A sample row, or a row with a null or empty chapter list, opens straight
                        // in a reader; only a non-sample row with a non-empty chapter list goes to
                        // EbookChaptersActivity.
                        if (rowitem.get(position).getIsSample() == 1 || FinalEBookChapterData == null || (FinalEBookChapterData != null && FinalEBookChapterData.isEmpty())) {

                            // MainActivity is chosen only for ebook type 1 whose product language
                            // id equals HindiLangConstants.LANG_ID; for example, type 1 in another
                            // language, or type 2 in that language, both open MuPDFActivity.
                            if (languageId == HindiLangConstants.LANG_ID && (rowitem.get(position).getEbookType() == 1)) {
                                currentIntent = new Intent(sContext, MainActivity.class);
                            } else {
                                currentIntent = new Intent(sContext, MuPDFActivity.class);
                            }

                            currentIntent.setAction(Intent.ACTION_VIEW);
                            currentIntent.putExtra(IntentConstants.LANG_ID, languageId);
                            currentIntent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(sContext));
                            currentIntent.putExtra(IntentConstants.EBOOK_ID, rowitem.get(position).getEbookId());

                            // For non-sample rows the sample extra is left out entirely, so the
                            // receiving screen finds it absent rather than false.
                            if (rowitem.get(position).getIsSample() == 1) {
                                currentIntent.putExtra("sample", true);
                            }

                            currentIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            currentIntent.putExtra("price", rowitem.get(position).getEbookPrice());
                            currentIntent.putExtra("product_name", rowitem.get(position).getProductName());
                            currentIntent.putExtra(IntentConstants.OPEN_FROM_ANNOUNCEMENT, true);
                            // setFlags replaces any earlier flags. NEW_TASK lets the reader start
                            // from any context, and CLEAR_TOP closes the activities above an
                            // existing instance of the reader in its task.
                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentIntent.putExtra("ebook_name", rowitem.get(position).getProductName());
                        } else {

                            currentIntent = new Intent(sContext, EbookChaptersActivity.class);
                            currentIntent.setAction(Intent.ACTION_VIEW);
                            // The cast needs the chapter list to be an ArrayList; it travels as a
                            // Serializable extra together with the ebook name looked up from the
                            // ebook id.
                            currentIntent.putExtra("list", (ArrayList) FinalEBookChapterData);
                            Integer ebookId = rowitem.get(position).getEbookId();
                            currentIntent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                            currentIntent.putExtra(IntentConstants.EBOOK, EBookCommon.getEbookNameFromEbookID(sContext, ebookId));
                            currentIntent.putExtra(IntentConstants.LANG_ID, languageId);
                            currentIntent.putExtra(IntentConstants.EBOOK_TYPE, rowitem.get(position).getEbookType());
                        }

                    } else if ("mock_test".equalsIgnoreCase(rowitem.get(position).getProductType())) {

                        // Samples launch TestLaunchActivity with run type 1 even when finished. A
                        // finished non-sample (status 1) opens MockTestPerformanceActivity. Any
                        // other row opens TestLaunchActivity, with run type 2 only for live test
                        // series and no run type extra for the rest.
                        if (rowitem.get(position).getIsSample() == 1) {
                            currentIntent = new Intent(sContext, TestLaunchActivity.class);
                            currentIntent.putExtra("mock_test_run_type", 1);
                        } else if (rowitem.get(position).getMock_test_finished_status() == 1) {
                            currentIntent = new Intent(sContext, MockTestPerformanceActivity.class);
                        } else {
                            currentIntent = new Intent(sContext, TestLaunchActivity.class);
                            if (rowitem.get(position).isLiveTestSeries()) {
                                currentIntent.putExtra("mock_test_run_type", 2);
                            }
                        }

                        // All three mock test targets get the same test id and test type id, and a
                        // finished value of 1 whatever the row's actual status; setFlags leaves
                        // CLEAR_TOP as the only flag.
                        currentIntent.putExtra(IntentConstants.MODEL_TEST_ID, rowitem.get(position).getMock_test_id());
                        currentIntent.putExtra(IntentConstants.TEST_TYPE_ID, rowitem.get(position).getTest_type_id());
                        currentIntent.putExtra(IntentConstants.FINISHED, 1);
                        currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    } else if ("question_bank".equalsIgnoreCase(rowitem.get(position).getProductType())) {
                        // The current-affairs check comes before the sample check, so a matching
                        // QC id opens CurrentAffairActivity with no extras even for a sample row.
                        if (rowitem.get(position).getQcId() == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {

                            currentIntent = new Intent(sContext, CurrentAffairActivity.class);

                        } else if (rowitem.get(position).getIsSample() == 1) {
                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                            currentIntent.putExtra(IntentConstants.IS_SAMPLE, 1);
                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                        } else {

                            // Routing for non-sample question banks follows the three count
                            // getters as returned by the row, each compared with 0 and 1. For
                            // example, getTgnnriCount 1, getTgcnriCount 0 and getTgnriCount 1
                            // opens the question list filtered by tag id, while a getTgnnriCount
                            // of 2 opens QBankTagGroupNameListActivity.
                            try {
                                if (rowitem.get(position).getTgnnriCount() == 0) {
                                    // With a getTgnnriCount of 0, an empty tag group name list for
                                    // the QC id sends the tap straight to the unfiltered question
                                    // list.
                                    if (QuestionBankCommon.GetQuestionBankTagGroupNameList1(sContext, rowitem.get(position).getQcId()).size() == 0) {
                                        currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                        currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                        currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    } else if (rowitem.get(position).getTgnnriCount() == 1) {
                                        // This getTgnriCount dispatch is repeated in the branch
                                        // below: 0 opens the question list by QC id, 1 adds the
                                        // row's tag id as a filter, and any other value opens
                                        // QBankTagsNameActivity for the row's tag group.
                                        if (rowitem.get(position).getTgnriCount() == 0) {
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else if (rowitem.get(position).getTgnriCount() == 1) {
                                            // Open Question Activity
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_ID, rowitem.get(position).getTag_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else {
                                            currentIntent = new Intent(sContext, QBankTagsNameActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_GROUP_ID, rowitem.get(position).getTag_group_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                    } else {
                                        currentIntent = new Intent(sContext, QBankTagGroupChildNameActivity.class);
                                        currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                        currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                } else if (rowitem.get(position).getTgnnriCount() == 1) {
                                    if (rowitem.get(position).getTgcnriCount() == 0) {
                                        if (rowitem.get(position).getTgnriCount() == 0) {
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else if (rowitem.get(position).getTgnriCount() == 1) {
                                            // Open Question Activity
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_ID, rowitem.get(position).getTag_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else {
                                            currentIntent = new Intent(sContext, QBankTagsNameActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_GROUP_ID, rowitem.get(position).getTag_group_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                    } else if (rowitem.get(position).getTgcnriCount() == 1) {
                                        if (rowitem.get(position).getTgnriCount() == 0) {
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else if (rowitem.get(position).getTgnriCount() == 1) {
                                            // Open Question Activity
                                            currentIntent = new Intent(sContext, QBProductQueListActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_ID, rowitem.get(position).getTag_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else {
                                            currentIntent = new Intent(sContext, QBankTagsNameActivity.class);
                                            currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                            currentIntent.putExtra(IntentConstants.TAG_GROUP_ID, rowitem.get(position).getTag_group_id());
                                            currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        }
                                    } else {
                                        currentIntent = new Intent(sContext, QBankTagGroupChildNameActivity.class);
                                        currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                        currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                } else {
                                    currentIntent = new Intent(sContext, QBankTagGroupNameListActivity.class);
                                    currentIntent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQcId());
                                    currentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    } else if (Integer.toString(NotificationConstants.INDIVIDUAL_NOTIFICATION).equalsIgnoreCase(rowitem.get(position).getProductType()) || Integer.toString(NotificationConstants.UPDATE_NOTIFICATION).equalsIgnoreCase(rowitem.get(position).getProductType())) {
                        // Notification rows need a network connection. Online, the detail screen
                        // gets the notification id and title, and the article's read status is
                        // recorded through NotificationsCommon before the screen starts. Offline,
                        // a dialog is shown and no intent is built.
                        if (NetworkCommon.IsConnected(sContext)) {
                            currentIntent = new Intent(sContext, HomePageNotificationDetailActivity.class);
                            currentIntent.putExtra("notification_id", rowitem.get(position).getNotifid());
                            currentIntent.putExtra("notification_title", rowitem.get(position).getTitle());
                            NotificationsCommon.setReadStatusForArticle(sContext,rowitem.get(position).getNotifid());
                        } else {
                            UICommon.ShowDialog(sContext, sContext.getString(R.string.internet_connection), sContext.getString(R.string.seems_no_internet));
                        }
                    }


                    // A product type not matched by any branch above also leaves currentIntent
                    // null, so such a tap only sets the in-memory read flag.
                    if (null != currentIntent) {
                        sContext.startActivity(currentIntent);

                        // updating read status
                        UpdateReadStatusThread updateThread = new UpdateReadStatusThread(new ArrayList<AnnouncementsModel>(rowitem));
                        updateThread.start();
                    }
                }
            });

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * The store document is deleted first, keyed by the row's product id, and the row is removed
     * after it; an invalid position throws from get before anything is deleted. Refreshing the
     * displayed rows is left to the caller.
     */
    public void deleteNotification(int position) {
        AnnouncementsWrapper.getInstance().deleteDocument(rowitem.get(position).getProductId());
        rowitem.remove(position);
    }

    /**
     * Saves read rows off the main thread. Every row whose flag is set, not only the one tapped,
     * is serialised with Gson and passed to createDocument with its product type, its product id
     * and the current language medium type. As an inner class it reads the adapter's sContext.
     */
    public class UpdateReadStatusThread extends Thread {
        List<AnnouncementsModel> rowItems;

        public UpdateReadStatusThread(List<AnnouncementsModel> rowItems) {
            this.rowItems = rowItems;
        }

        @Override
        public void run() {
            // The thread was built without a Runnable, so super.run() does nothing here.
            super.run();
            final Gson jsonMapper = new Gson();
            for (final AnnouncementsModel rowItem : this.rowItems) {
                // Each row has its own try, so one failing write is logged and the remaining rows
                // are still written.
                try {
                    if (rowItem.getIsRead()) {
                        String jsonModel = jsonMapper.toJson(rowItem, AnnouncementsModel.class);
                        AnnouncementsWrapper.getInstance().createDocument(rowItem.getProductType(), jsonModel, rowItem.getProductId(), LanguageManager.getLanguageMediumType(sContext));

                    }
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so it drops by one as soon as
        // deleteNotification removes a row.
        return rowitem.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView my_favourite_filter;
        TextView txtTitle;
        TextView articleText;
        TextView likeComments;
        TextView readMore;
        TextView cardLike_tv;
        LinearLayout notification_layout;
        ImageView favourite;
        ImageView like_icon;
        TextView txtDate;
        CardView cardView;
        LinearLayout like_layout;
        LinearLayout comment_layout;
        LinearLayout share_layout;


        /**
         * Each view is looked up once, when the holder is created, so every later bind reuses the
         * same references instead of searching the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.title);
            articleText = (TextView) itemView.findViewById(R.id.article_text);
            likeComments = (TextView) itemView.findViewById(R.id.like_comments);
            readMore = (TextView) itemView.findViewById(R.id.read_more);

            cardLike_tv = (TextView) itemView.findViewById(R.id.cardLikeView);
            notification_layout = (LinearLayout) itemView.findViewById(R.id.notification_layout);
            favourite = (ImageView) itemView.findViewById(R.id.favourite);
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon_card);
            txtDate = (TextView) itemView.findViewById(R.id.lastModifiedDate);
            cardView = (CardView) itemView.findViewById(R.id.cardArticlePage);

            like_layout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            comment_layout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            share_layout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        }
    }
}

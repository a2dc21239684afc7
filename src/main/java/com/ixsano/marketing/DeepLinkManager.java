/*
 * Turns parsed deep links into event-bus messages and builds the site's shareable web URLs and
 * their app-indexing URIs. ProcessUrl parses the link with DeepLinkData and picks a branch by its
 * activity id; product-related branches first ask SendToNewApi to sync data the device lacks, then
 * post an EventBusContext carrying the id. Most URL builders start at the site root, add a
 * language segment from LanguageManager's medium type, then a section path, a slug from
 * getShortTitle, "-i", the id and ".html". The App variants rewrite that root into the android-app
 * form. redirectFromShortLinks decodes a short link and starts an activity directly instead of
 * using the bus.
 */
package com.ixsano.marketing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import events.EventBusPoster;

import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.utils.StringHandlers;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

public class DeepLinkManager
{
	/**
	 * Each call posts one event on the given bus: 108 when the link cannot be parsed, 103 for an
	 * unrecognised activity id, otherwise a code tied to the branch. If a sync call throws
	 * OTException, the exception leaves the method and that branch posts nothing.
	 */
	public static void ProcessUrl(Context swContext, String urlStr, EventBus eventBus, int emailNotificationType) throws OTException {

		DeepLinkData deepLinkData = DeepLinkData.getDeepLinkData(urlStr);

		if (deepLinkData == null) {
			EventBusPoster.post(108, eventBus);
		} else if (deepLinkData.getActivityId() == DeepLinkConstants.ProductView) {

			// The product is looked up locally first. Only when ProductCommon reports it missing
			// is a product-info sync requested, so opening a product the device already holds
			// makes no request.
			int productId = (int)deepLinkData.getParameter(DeepLinkConstants.ProductId);

			if (!ProductCommon.isProductExist(swContext, productId)) {
				ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
				productInfoFilterKey.setProductId(productId);

				SendToNewApi sendToNewApi = new SendToNewApi(swContext);
				sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
			}

			EventBusContext eventBusContext = new EventBusContext(102);
			eventBusContext.setParam(IntentConstants.PRODUCT_ID, productId);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.Search) {
			// The parameter is read under the key "search_term=", with the equals sign, but posted
			// under "search_term".
			String searchTerm = deepLinkData.getParameter("search_term=").toString();

			EventBusContext eventBusContext = new EventBusContext(115);
			eventBusContext.setParam("search_term", searchTerm);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.PhysicalProductView) {
			int productId = (int)deepLinkData.getParameter(DeepLinkConstants.ProductId);

			if (!ProductCommon.isProductExist(swContext, productId)) {
				ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
				productInfoFilterKey.setProductId(productId);

				SendToNewApi sendToNewApi = new SendToNewApi(swContext);
				sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
			}

			EventBusContext eventBusContext = new EventBusContext(111);
			eventBusContext.setParam(IntentConstants.PRODUCT_ID, productId);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.LiveTestView) {
			int productId = (int)deepLinkData.getParameter(DeepLinkConstants.ProductId);

			if (!ProductCommon.isProductExist(swContext, productId)) {
				ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
				productInfoFilterKey.setProductId(productId);

				SendToNewApi sendToNewApi = new SendToNewApi(swContext);
				sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
			}

			// Live tests use the product flow and post 106, the same code as the AITS branch
			// below.
			EventBusContext eventBusContext = new EventBusContext(106);
			eventBusContext.setParam(IntentConstants.PRODUCT_ID, productId);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.AITSTestView) {
			int aitsId = (int)deepLinkData.getParameter(DeepLinkConstants.AITSId);

			// A result of 0 means no local mapping from this AITS id to a product. The AITS info
			// is then synced in the app-wide language medium.
			if (AITSCommon.getProductIdByLiveTestSeriesId(swContext, aitsId) == 0) {
				SendToNewApi sendToNewApi = new SendToNewApi(swContext);
				sendToNewApi.syncAitsInfo(aitsId, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
			}

			// The mapping is read again after the possible sync, so a freshly synced entry is the
			// one used. The product check that follows then works as in the product branch.
			int productId = AITSCommon.getProductIdByLiveTestSeriesId(swContext, aitsId);

			if (!ProductCommon.isProductExist(swContext, productId)) {
				ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
				productInfoFilterKey.setProductId(productId);

				SendToNewApi sendToNewApi = new SendToNewApi(swContext);
				sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
			}

			EventBusContext eventBusContext = new EventBusContext(106);
			eventBusContext.setParam(IntentConstants.PRODUCT_ID, productId);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.CommunityQuestionView) {
			// Questions and notifications carry only their id; nothing is synced before posting.
			int qid = (int)deepLinkData.getParameter(DeepLinkConstants.QuestionId);
			EventBusContext eventBusContext = new EventBusContext(104);
			eventBusContext.setParam(IntentConstants.Q_ID, qid);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.NotificationView) {
			int notification_id = (int)deepLinkData.getParameter(DeepLinkConstants.NotificationId);

			EventBusContext eventBusContext = new EventBusContext(105);
			eventBusContext.setParam("notification_id", notification_id);
			eventBus.post(eventBusContext);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.CurrentAffairs) {
			// These targets need no parameter, so EventBusPoster sends just the fixed code.
			EventBusPoster.post(109, eventBus);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.AllIndiaTests) {
			EventBusPoster.post(110, eventBus);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.NewStore) {
			EventBusPoster.post(112, eventBus);
		}
		else if (deepLinkData.getActivityId() == DeepLinkConstants.AboutUs) {
			EventBusContext eventBusContext = new EventBusContext(116);
			// The whole original link, not a parameter, is handed on as the page to load.
			eventBusContext.setParam(IntentConstants.LinkToLoad, urlStr);
			eventBus.post(eventBusContext);
		}
		else {
			EventBusPoster.post(103, eventBus);
		}
	}

    // Rewrites a website link into the app-indexing form of the same page
    private static Uri convertWebToAppUrl(Uri webUrl) {
        String androidPrefix = "android-app://com.example.questionbank/https/testprep.example";
        String url = webUrl.toString();
        url = url.replace("https://testprep.example", androidPrefix);
        return Uri.parse(url);
    }

    public static Uri getCommunityQuestionAppUri(Context context, String questionTitle, int questionId) {
        return convertWebToAppUrl(getCommunityQuestionWebUri(context, questionTitle, questionId));
    }

    public static Uri getCommunityQuestionWebUri(Context context, String questionTitle, int questionId) {

        String url = "https://testprep.example";

        // Medium 2 adds "/hindi" and 3 adds "/marathi". Since one value cannot match both checks,
        // at most one segment is added, and any other medium keeps the bare root.
        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url += "/hindi";
        }

        if(LanguageManager.getLanguageMediumType(context) == 3) {
            url += "/marathi";
        }

        url += "/ask-and-answer/question-";

        // The result has the form root[/lang]/ask-and-answer/question-<slug>-i<questionId>.html.
        url += getShortTitle(questionTitle);
        url += "-i";
        url += questionId;
        url += ".html";

        return Uri.parse(url);
    }

    public static String getHomePageTitle(Context context) {

        // This default is kept for any medium other than 1, 2 or 3.
        String title = "TestPrep App- Exam Preparation";

        if(LanguageManager.getLanguageMediumType(context) == 1) {
            title = "GK Current Affairs for SSC,IBPS Bank and IAS";
        }

        if(LanguageManager.getLanguageMediumType(context) == 2) {
            title = "Hindi - GK Current Affairs for SSC,IBPS Bank and IAS";
        }

        if(LanguageManager.getLanguageMediumType(context) == 3) {
            title = "Marathi - GK Current Affairs for SSC,IBPS Bank and IAS";
        }

        return title;
    }

    public static Uri getNotificationAppUri(Context context, String newsHeadline, int newsType, int newsId) {
        return convertWebToAppUrl(getNotificationWebUri(context, newsHeadline, newsType, newsId));
    }

    public static Uri getNotificationWebUri(Context context, String newsHeadline, int newsType, int newsId) {

        String url = "https://testprep.example";

        // Colons are stripped from the headline before the slug is built.
        newsHeadline = newsHeadline.replaceAll(":", "");

        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url += "/hindi";
        }

        if(LanguageManager.getLanguageMediumType(context) == 3) {
            url += "/marathi";
        }

        // The three type groups share no value, so at most one section is appended. A newsType in
        // none of them returns only the root plus any language segment. Exam and job notifications
        // share "/latest-job-alerts/".
        if(newsType == NotificationConstants.ARTICLE_NOTIFICATION) {
            url += "/latest-news-articles/";
            url += getShortTitle(newsHeadline);
            url += "-i";
            url += newsId;
            url += ".html";
        }

        if(newsType == NotificationConstants.EXAM_NOTIFICATION || newsType == NotificationConstants.JOB_NOTIFICATION) {
            url += "/latest-job-alerts/";
            url += getShortTitle(newsHeadline);
            url += "-i";
            url += newsId;
            url += ".html";
        }

        if(newsType == NotificationConstants.ANNOUNCEMENT_NOTIFICATION
                || newsType == NotificationConstants.TEST_SERIES_NOTIFICATION
                || newsType == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION
                || newsType == NotificationConstants.QUESTION_BANK_NOTIFICATION
                || newsType == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
            url += "/announcements/";
            url += getShortTitle(newsHeadline);
            url += "-i";
            url += newsId;
            url += ".html";
        }

        return Uri.parse(url);
    }

    public static Uri getWebUrlSingleCurrentAffair(Context context, String text, Integer id) {

        String url = "https://testprep.example";

        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url += "/hindi";
        }

        if(LanguageManager.getLanguageMediumType(context) == 3) {
            url += "/marathi";
        }

        url += "/current-affairs/";
        url += getShortTitle(text);
        url += "-i";
        // id is an Integer, so a null id is appended as the text "null".
        url += id;
        url += ".html";

        return Uri.parse(url);
    }

    public static Uri getSingleCurrentAffairsAppUri(Context context, String currAffairsTitle, Integer currAffairsId) {
        return convertWebToAppUrl(getWebUrlSingleCurrentAffair(context, currAffairsTitle, currAffairsId));
    }

    public static Uri getWebUrlLiveTest(Context context, String name, int id) {

        String url = "https://testprep.example";

        // No language segment is added here, so every language gets the same URL.
        url += "/all-india-tests/";
        url += getShortTitle(name);
        url += "-i";
        url += id;
        url += ".html";

        return Uri.parse(url);
    }

    public static Uri getWebUrlProduct(Context context, String name, int id) {

        String url = "https://testprep.example";

        // Only Hindi gets a segment here. The name goes through Utils.sanitizeName alone, skipping
        // getShortTitle's '?' removal, 50-character cut and lowercasing.
        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url = "https://testprep.example/hindi";
        }

        url += "/store/";
        url += Utils.sanitizeName(name);
        url += "-i";
        url += id;
        url += ".html";

        return Uri.parse(url);
    }

    public static Uri getWebUrlCurrentAffairs(Context context) {

        String url = "https://testprep.example";

        // Replacing the root with the Hindi root gives the same string as appending "/hindi".
        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url = "https://testprep.example/hindi";
        }

        if(LanguageManager.getLanguageMediumType(context) == 3) {
            url += "/marathi";
        }

        url += "/current-affairs/";

        return Uri.parse(url);
    }

    public static Uri getWebUrlMockTest(Context context, String name, int id, int productId) {

        String url = "https://testprep.example";

        url += "/store/";
        // The page path uses productId, and the mock test id rides along as a query parameter.
        // With productId 7 and id 3 the result is root/store/<slug>-i7.html?mock_test_id=3.
        url += getShortTitle(name);
        url += "-i";
        url += productId;
        url += ".html";
        url += "?mock_test_id=";
        url += id;

        return Uri.parse(url);
    }

    public static Uri getProductAppUri(Context context, String productName, int productId) {

        String url = getWebUrlProduct(context, productName, productId).toString();

        String androidPrefix = "android-app://com.example.questionbank/https/testprep.example";

        // This is the same root rewrite as convertWebToAppUrl, done inline on the product web URL.
        url = url.replace("https://testprep.example", androidPrefix);
        return Uri.parse(url);
    }
    public static Uri getWebUrlMockProduct(Context context, int mockTestId) {

        String url = "https://testprep.example";

        url += "/test-dashboard/-i";
        url += mockTestId;
        url += ".html";

        return Uri.parse(url);
    }

    /**
     * A null title returns null, and the URL builders' string concatenation then writes it as
     * "null".
     */
    public static String getShortTitle(String title) {

        String questionTitle = null;

        if (title != null) {

            // '?' is removed before sanitizing, and the 50-character cut is applied to the
            // sanitized text. A sanitized title of 60 characters keeps its first 50, and
            // lowercasing comes last.
            questionTitle = title.replace("?", "");
            questionTitle = Utils.sanitizeName(questionTitle);
            if (questionTitle.length() > 50) {
                questionTitle = questionTitle.substring(0, 50);
            }
            questionTitle = questionTitle.toLowerCase();
        }

        return questionTitle;
    }

    public static String getShortTitleEscape(String title) {

        String questionTitle = null;

        if (title != null) {
            // Same steps as getShortTitle, but '(' and ')' are removed as well before sanitizing.
            questionTitle = title.replace("?", "");
            questionTitle = questionTitle.replace("(", "");
            questionTitle = questionTitle.replace(")", "");
            questionTitle = Utils.sanitizeName(questionTitle);
            if (questionTitle.length() > 50) {
                questionTitle = questionTitle.substring(0, 50);
            }
            questionTitle = questionTitle.toLowerCase();
        }

        return questionTitle;
    }


    /**
     * Any exception, such as a failed decode, a first part shorter than two characters or a
     * non-numeric id, is caught and ignored, and no activity is started.
     */
    public static void redirectFromShortLinks(Context context, String encodedUrl) {
        Intent newIntent = null;
        try {
            StringHandlers stringHandlers = new StringHandlers();
            String decodedString = stringHandlers.decoderForShortLinks(encodedUrl);
            // Decoded form: language marker, link type and item id separated by '#'
            String[] decodedUrl = decodedString.split("#");
            // Only a split into exactly three parts is handled; any other count starts nothing.
            if (decodedUrl != null && decodedUrl.length == 3) {
                // The language id is the numeric value of the first part's second character. For
                // example, a first part whose second character is '2' gives langId 2.
                int langId = Character.getNumericValue(decodedUrl[0].charAt(1));

                // Only the types "aa" and "nt" build an intent; any other type leaves newIntent
                // null, so nothing starts.
                switch (decodedUrl[1]) {
                    case "aa":
                        newIntent = new Intent(context, CommunityQuestionActivity.class);
                        newIntent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, Integer.parseInt(decodedUrl[2]));
                        newIntent.putExtra(IntentConstants.LANG_ID, langId);
                        break;
                    case "nt":
                        newIntent = new Intent(context, NotificationWebViewActivity.class);
                        newIntent.putExtra("notification_id", Integer.parseInt(decodedUrl[2]));
                        newIntent.putExtra(IntentConstants.LANG_ID, langId);
                        break;
                }
            }
            if (newIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the
                // target.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(newIntent);

                // When the link was opened from the home screen, that screen is finished, so Back
                // does not return to it.
                if (context instanceof NewHomeActivity) {
                    ((NewHomeActivity) context).finish();
                }
            }
        } catch (Exception ex) {}
    }

    /** the site's home page for the current language */
    public static Uri getHomeWebUri(Context context) {
        String url = "https://testprep.example";
        // The language segments follow the same rule as the other builders: medium 2 or 3 adds
        // one, any other keeps the root.
        if(LanguageManager.getLanguageMediumType(context) == 2) {
            url += "/hindi";
        }
        if(LanguageManager.getLanguageMediumType(context) == 3) {
            url += "/marathi";
        }
        return Uri.parse(url);
    }

    public static Uri getHomeAppUri(Context context) {
        // The app-indexing form of the home page for the current language.
        return convertWebToAppUrl(getHomeWebUri(context));
    }

    public static Uri getCurrentAffairsAppUri(Context context) {
        // Because the web URL already holds its Hindi or Marathi segment, the rewritten URI
        // carries the same segment.
        return convertWebToAppUrl(getWebUrlCurrentAffairs(context));
    }
}

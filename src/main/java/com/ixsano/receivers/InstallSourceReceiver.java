/*
 * Parses the Play Store install referrer broadcast into campaign attributes and saves them through
 * AccountCommon. The referrer string is URL-decoded once and then twice, both forms are reported
 * as analytics events, and one of them is split into key=value pairs held in a local map.
 * EXPECTED_PARAMETERS supplies the keys looked up, by index, and a failure at an early stage
 * returns before anything is stored.
 */
package com.ixsano.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallSourceReceiver extends BroadcastReceiver
{
    /**
     * Index order matters because the code reads these by position: 0 referral code, 1 to 3 utm
     * source, medium and campaign, 4 and 5 the fallbacks for source and medium, 6 deep link, 7
     * exam id, 8 language.
     */
    private static final String[] EXPECTED_PARAMETERS = {"referral_code",
            "utm_source",
            "utm_medium",
            "utm_campaign",
            "campaigntype","network","deeplink","upcoming_exam_id","target_language"};

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // Asking the Bundle for a key makes it read its parcelled contents, so malformed
                // extras throw here and the catch returns before any referrer is read.
                extras.containsKey(null);
            }
        }
        catch (Exception ex)
        {
            return;
        }

        // A map of all extracted url parameters
        Map<String, String> referralParserMap = new HashMap<String, String>();

        //Get Referrer from Intent
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
        {
            String referrer = intent.getStringExtra("referrer");

            // A missing or empty referrer ends the method with no analytics event and nothing
            // stored.
            if(referrer == null || referrer.length() == 0)
                return;
            else
            {
                // referrerClient starts as the raw string and is replaced by the twice-decoded
                // value below.
                String referrerClient = referrer;
                try
                {
                    // URLDecoder turns '+' into a space and throws on a broken percent escape such
                    // as '%G1'; that error is reported and the method returns without saving any
                    // attribute.
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                }
                catch (Exception ex)
                {
                    DebugHandler.ReportException(context, ex);
                    return;
                }

                //If decoded referrer is not empty
                if (referrer != "")
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsManager.Referral,
                            AnalyticsManager.PlayStoreReferral, referrer);
                else
                {
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsManager.Referral,
                            AnalyticsManager.PlayStoreReferral, "unknown-source");
                }

                // decode a second time
                try
                {
                    referrerClient = URLDecoder.decode(referrer, "UTF-8");
                }
                catch (Exception ex)
                {
                    DebugHandler.ReportException(context, ex);
                    // If the second decode fails, the once-decoded form is used so the install
                    // event and the parsing below still have a value.
                    referrerClient = referrer;
                }

                if (referrerClient != "")
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsManager.Referral,
                            AnalyticsManager.Install, referrerClient);
                else
                {
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsManager.Referral,
                            AnalyticsManager.Install, "unknown-source");
                }

                // A referrer encoded twice shows its pairs only after the second decode; else the
                // pairs are split first and each value is decoded once more on its own.
                boolean encodedTwice = !referrer.contains("=");
                // Example: 'utm_source%3Dgoogle%26utm_medium%3Dcpc' decodes once to
                // 'utm_source=google&utm_medium=cpc', which has '=', so that form is split;
                // 'utm_source%253Dgoogle' decodes once to 'utm_source%3Dgoogle' with no '=', so
                // the twice-decoded 'utm_source=google' is split.
                String[] referralParserList = (encodedTwice ? referrerClient : referrer).split("&");

                for (String parameter : referralParserList)
                {
                    String[] items = parameter.split("=");

                    // Pairs without a non-empty value are skipped: 'key=' splits to one item
                    // because trailing empty strings are dropped, and for 'a=b=c' only 'b' is kept
                    // as the value.
                    if (items.length >= 2)
                    {
                        String key = items[0];
                        String value = items[1];
                        try
                        {
                            // Only once-decoded pairs get a further decode per value, so '%2B'
                            // inside a value becomes '+' here, matching the two decodes the whole
                            // string got in the other branch.
                            if (!encodedTwice)
                                value = URLDecoder.decode(value, "UTF-8");
                        }
                        catch (Exception ex)
                        {
                            // keep the value as it is
                        }
                        // A key seen more than once keeps its last value.
                        referralParserMap.put(key, value);
                    }
                }

                // parser referral

                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[0]))
                {
                    String referral = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[0]);

                    if(referral != null && !referral.equals(""))
                    {
                        AccountCommon.setReferralCode(context, referral);
                    }
                }

                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[1]))
                {
                    String utmSource = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[1]);

                    if (utmSource != null && !utmSource.equals(""))
                    {
                        AccountCommon.setUtmSource(context, utmSource);
                    }
                }
                else if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[4]))
                {
                    // campaigntype is read only when the utm_source key is absent, not merely
                    // empty; its value is saved with a prefix, e.g. campaigntype=search is stored
                    // as 'campaigntype-search'.
                    String utmSource = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[4]);

                    if(utmSource != null && !utmSource.equals(""))
                    {
                        AccountCommon.setUtmSource(context, InstallSourceReceiver.EXPECTED_PARAMETERS[4] + "-" + utmSource );
                    }
                }


                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[2]))
                {
                    String utmMedium = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[2]);

                    if(utmMedium != null && !utmMedium.equals(""))
                    {
                        AccountCommon.setUtmMedium(context, utmMedium);
                    }
                }
                else if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[5]))
                {
                    // Same fallback for the medium: network=display, with no utm_medium key, is
                    // saved as 'network-display'.
                    String utmMedium = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[5]);

                    if(utmMedium != null && !utmMedium.equals(""))
                    {
                        AccountCommon.setUtmMedium(context, InstallSourceReceiver.EXPECTED_PARAMETERS[5] + "-" + utmMedium );
                    }
                }

                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[3]))
                {
                    String utmCampaign = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[3]);

                    if (utmCampaign != null && !utmCampaign.equals(""))
                    {
                        AccountCommon.setUtmCampaign(context, utmCampaign);
                    }
                }

                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[6]))
                {
                    String appInstallDeepLink = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[6]);

                    if (appInstallDeepLink != null && !appInstallDeepLink.equals(""))
                    {
                        AccountCommon.setAppInstallDeepLink(context, appInstallDeepLink);
                    }
                }

                // Exam and language ids are stored as the raw strings from the referrer; no number
                // check is made here.
                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[7]))
                {
                    String appInstallExamId = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[7]);

                    if (appInstallExamId != null && !appInstallExamId.equals(""))
                    {
                        AccountCommon.setAppInstallExamId(context, appInstallExamId);
                    }
                }

                if (referralParserMap.containsKey(InstallSourceReceiver.EXPECTED_PARAMETERS[8]))
                {
                    String appInstallLanguageId = referralParserMap.get(InstallSourceReceiver.EXPECTED_PARAMETERS[8]);

                    if (appInstallLanguageId != null && !appInstallLanguageId.equals(""))
                    {
                        AccountCommon.setAppInstallLanguageId(context, appInstallLanguageId);
                    }
                }
            }
        }
    }
}

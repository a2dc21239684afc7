/*
 * Click handler for one item of a PDF list adapter, chosen by position in the adapter's pdfList. A
 * signed-out user is sent to the login screen. A Plus user opens the trimmed link in the browser
 * through openInChrome. Any other user opens it only when the link is non-blank and the status
 * equals 1; otherwise the user is sent to the premium landing screen. Each path sends an analytics
 * event whose category depends on the host context: the home page constant for NewHomeActivity,
 * "Current affairs PDF" for CAHomePageActivity, and "Unknown" otherwise. Any exception thrown
 * inside onClick is swallowed.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;

public class PdfClickListener implements View.OnClickListener {
    public final DrawDynamicCardUI.PdfDownloadAdapter owner;
    public final int position;

    public PdfClickListener(DrawDynamicCardUI.PdfDownloadAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            if (AccountCommon.IsLoggedIn(owner.context)) {
                // Plus users open the link directly, without the blank-link and status checks
                // applied below. A null link shows an error toast.
                if (new IxsaNoPlus().isUserPlus()) {
                    if (owner.pdfList.get(position).getLinkUrl() == null) {
                        Toast.makeText(owner.context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DrawDynamicCardUI.PdfDownloadAdapter.openInChrome(owner, owner.pdfList.get(position).getLinkUrl().trim());

                    if (owner.context instanceof NewHomeActivity) {
                        AnalyticsManager.sendAnalyticsEvent(owner.context, AnalyticsConstants.HOME_PAGE, "Free PDF", "CA Free pdf");
                    } else if (owner.context instanceof CAHomePageActivity) {
                        AnalyticsManager.sendAnalyticsEvent(owner.context, "Current affairs PDF", "Free PDF", "CA Free pdf");
                    } else {
                        AnalyticsManager.sendAnalyticsEvent(owner.context, "Unknown", "Free PDF", "CA Free pdf");
                    }
                } else {
                    // A null link and a link that is blank after trimming are both rejected here
                    // with the same toast. For example, "  " trims to "" and shows the toast.
                    if (owner.pdfList.get(position).getLinkUrl() != null && !owner.pdfList.get(position).getLinkUrl().trim().equalsIgnoreCase("")) {
                        // Only a status of 1 opens the PDF. Every other value, including 0, leads
                        // to the premium landing screen.
                        if (owner.pdfList.get(position).getStatus() == 1) {
                            DrawDynamicCardUI.PdfDownloadAdapter.openInChrome(owner, owner.pdfList.get(position).getLinkUrl().trim());

                            if (owner.context instanceof NewHomeActivity) {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, AnalyticsConstants.HOME_PAGE, "Free PDF", "CA Free pdf");
                            } else if (owner.context instanceof CAHomePageActivity) {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, "Current affairs PDF", "Free PDF", "CA Free pdf");
                            } else {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, "Unknown", "Free PDF", "CA Free pdf");
                            }
                        } else {
                            // The "Locked PDF" analytics action distinguishes this path from the
                            // free-PDF path above.
                            Intent intent = new Intent(owner.context, PremiumLandingActivity.class);
                            owner.context.startActivity(intent);
                            if (owner.context instanceof NewHomeActivity) {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, AnalyticsConstants.HOME_PAGE, "Locked PDF", "CA pdf to tyariplus");
                            } else if (owner.context instanceof CAHomePageActivity) {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, "Current affairs PDF", "Locked PDF", "CA pdf to tyariplus");
                            } else {
                                AnalyticsManager.sendAnalyticsEvent(owner.context, "Unknown", "Locked PDF", "CA pdf to tyariplus");
                            }
                        }
                    } else {
                        Toast.makeText(owner.context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Signed-out users get the login screen, and the click is logged with the same
                // "Locked PDF" labels as the premium path.
                Intent intent = new Intent(owner.context, NewLoginActivity.class);
                owner.context.startActivity(intent);
                if (owner.context instanceof NewHomeActivity) {
                    AnalyticsManager.sendAnalyticsEvent(owner.context, AnalyticsConstants.HOME_PAGE, "Locked PDF", "CA pdf to tyariplus");
                } else if (owner.context instanceof CAHomePageActivity) {
                    AnalyticsManager.sendAnalyticsEvent(owner.context, "Current affairs PDF", "Locked PDF", "CA pdf to tyariplus");
                } else {
                    AnalyticsManager.sendAnalyticsEvent(owner.context, "Unknown", "Locked PDF", "CA pdf to tyariplus");
                }
            }
        } catch (Exception ignored) {
        }
    }
}

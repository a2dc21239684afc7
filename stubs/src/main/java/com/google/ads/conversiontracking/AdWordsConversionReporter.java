// Stand-in for the AdWords conversion reporter: an ad service, so nothing is reported anywhere.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
    }
}

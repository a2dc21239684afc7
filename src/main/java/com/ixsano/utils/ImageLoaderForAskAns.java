/*
 * Puts a user's picture into an image view: the default avatar is set first, then, for a non-blank
 * path, the image under the CDN's images/upload folder is handed to the shared loader.
 */
package com.ixsano.utils;

import android.content.Context;
import android.widget.ImageView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;

/**
 * Shows a community user's picture: the uploaded image for a path, else the default avatar.
 */
public class ImageLoaderForAskAns {

    public void loadImage(String imagePath, int position, ImageView imageView, Context context) {
        if (imageView == null) {
            return;
        }
        // Set before the path check, so a null or blank path leaves the avatar showing.
        imageView.setImageResource(R.drawable.user_dummy_img_1);
        if (imagePath == null || imagePath.trim().isEmpty()) {
            return;
        }
        AskAnswerCommon.GetImageLoader(context).DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + imagePath, imageView, 1);
    }
}

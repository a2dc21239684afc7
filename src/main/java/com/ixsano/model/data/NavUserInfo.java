/*
 * Public-field holder for a user's name, language, image loader and wallet amount, which starts at
 * 0.
 */
package com.ixsano.model.data;

import com.ixsano.utils.ImageLoader;

public class NavUserInfo {

    public String userName;
    public String languageSelected;
    public ImageLoader userImageLoader;
    public int walletAmount = 0;

}

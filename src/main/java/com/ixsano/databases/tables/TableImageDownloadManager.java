/*
 * Final string names for the image_download_manager table and its columns.
 */
package com.ixsano.databases.tables;

public class TableImageDownloadManager
{
    public static final String ImageDownloadManager = "image_download_manager";
    /**
     * lang_id and model_test_id use the same text as the matching fields of TableModelTestInfo.
     */
    public static final String LangId = "lang_id";
    public static final String ModelTestId = "model_test_id";
    public static final String IsEquation = "is_equation";
    public static final String ImageUrl = "image_url";
    public static final String ImageName = "image_name";
    public static final String NumOfImages = "num_of_images";
}

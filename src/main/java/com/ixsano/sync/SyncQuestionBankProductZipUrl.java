/*
 * Reply holder describing a downloadable zip: its URL, name, int version code and size, with the
 * size stored as a String.
 */
package com.ixsano.sync;

public class SyncQuestionBankProductZipUrl
{
    public int result;

    public String message;

    public String zip_url;

    public int version_code;

    public String zip_name;

    public String zip_size;
}

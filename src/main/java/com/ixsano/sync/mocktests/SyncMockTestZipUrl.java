/*
 * Holds a result code, a message, a version code and a zip name, along with two zip URLs.
 */
package com.ixsano.sync.mocktests;

public class SyncMockTestZipUrl {
    public int result;
    public String message;
    public int version_code;
    public String zip_url;
    public String zip_name;
    public String bilingual_zip_url;

    public SyncMockTestZipUrl(){

    }
}

/*
 * Constants for registering the device for cloud messages with the app server: the registration
 * endpoint path, the names of request fields and other string keys.
 */
package com.ixsano.api.google;

import observer.ChapterQuestionCountObserver;

public class GoogleApiConstants {

    public static final String GOOGLE_PLUS_SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Computed once when the class loads, by passing the registration path and an empty
     * StringBuilder to ChapterQuestionCountObserver.appendAndBuild.
     */
    public static String GoogleApiUrl = ChapterQuestionCountObserver.appendAndBuild(new StringBuilder(), "/webservices/account/set_registration_id.php");

    public static final String TokenId = "token_id";
    public static final String CustomerId = "customer_id";

    /**
     * Holds the same string as REGISTRATION_ID, so either name gives the same key.
     */
    public static final String RegistrationId = "registration_id";

    public static final String REGISTRATION_ID = "registration_id";
    public static final String ApiVersionName = "api_version";
    public static final String VERSION_CODE = "version_code";
    public static final String REGISTRATION_DATA = "registration_data";
    public static final String IS_REGISTERED = "is_registered";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String GOOGLE_API_REGITERED = "google_api_registered";


}

/*
 * Settings for Hindi content with mostly the same field names as the English settings: Hindi
 * database file names, a language code, and web service URLs mostly built by appending /hindi to
 * the shared base URLs. These values are computed once at class load, so later changes to the base
 * URLs in AppConstants are not picked up.
 */
package com.ixsano.config.constants;

import observer.ChapterQuestionCountObserver;

public class HindiLangConstants
{
	public static final String HINDI_LANGUAGE_DEEP_LINK="hindi";
	public static int LANG_ID=2;

	public static int CurrentAffairsCID = 1;

	public static String DisplayNameNew = "हिन्दी";
	
	public static String DatabaseFileName = "ixsano_hindi_db_v1.sqlite";
	public static String LocalContentDatabaseName = "hinexamsettings.db";

	public static final String CommonDatabaseSDCardFolder = "databases/";

	public static String WSUrl = AppConstants.getOTHttpUrl()+"/hindi";
	public static String WSSecureUrl = AppConstants.getOTHttpSUrl()+"/hindi";
	public static String SqlLiteSDCardFolder = "databases/hindi";
	
	public static final String LocalCommunityDatabaseName = "community.db";
	public static final String LocalContentCommonDatabaseName = "localcontentcommon.db";
	public static String SyncDatabaseName = "syncmanagement.db";
	public static String SyncSDCardFolder =  "databases/"; 
	
	public static int CurrentAffairsPID = 253;
	
	public static int CurrentAffairsQCID=1;
	
	public static String HINDI_LANGUAAGE_CODE="hi";
	
	/**
	 * Unlike the other URLs, this one is built through ChapterQuestionCountObserver.appendPath
	 * with a fresh StringBuilder rather than from an AppConstants getter.
	 */
	public static String DataWSUrl = ChapterQuestionCountObserver.appendPath(new StringBuilder(),"/hindi");
	public static String SyncWSUrl = AppConstants.getReadPHPApiUrl()+"/hindi";
    public static int QBdbSize = 183296;
}

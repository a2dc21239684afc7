/*
 * Settings for English content: language id, file and folder names for local databases, web
 * service URLs and size figures. The URL fields are filled once, when the class first loads, from
 * AppConstants getters, so later changes in AppConstants are not seen here. Most fields are not
 * final and can be reassigned at runtime by any caller.
 */
package com.ixsano.config.constants;

public class EnglishLangConstants
{
	public static String DisplayName   = "English";
	public static int CurrentAffairsPID = 252;

	public static int CurrentAffairsCID = 1;
	
	public static int CurrentAffairsQCID=1;
	
	public static int LANG_ID=1;
	
	public static String DatabaseFileName = "ixsano_english_db_v1.sqlite";

	public static String LocalContentDatabaseName = "engexamsettings.db";

	public static final String CommonDatabaseSDCardFolder = "databases/";

	public static String SqlLiteSDCardFolder = "databases/english/";
	public static final String LocalCommunityDatabaseName = "community.db";
	public static final String LocalContentCommonDatabaseName = "localcontentcommon.db";
	public static String SyncDatabaseName = "syncmanagement.db";
	public static String SyncSDCardFolder =  "databases/"; 
	
	public static String WSUrl = AppConstants.getOTHttpUrl();
	public static String WSSecureUrl = AppConstants.getOTHttpSUrl();

	public static String DataWSUrl = AppConstants.getWritePHPApiUrl();
	public static String SyncWSUrl = AppConstants.getReadPHPApiUrl();
    public static int QBdbSize = 152576;
}

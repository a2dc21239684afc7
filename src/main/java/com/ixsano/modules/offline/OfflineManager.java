/*
 * Seeds local storage from files bundled in the app's assets. The exam list, sub-exam list and
 * product list are each read whole from a JSON asset and parsed with Gson. Their records go to
 * SyncProductCommon only when the parsed errorCode equals SyncApiConstants.OT000, and exceptions
 * are reported to DebugHandler. StartOfflineConfigure runs the exam insert and then the sub-exam
 * insert on one background thread. Default practice metadata comes from a zip asset: the entry for
 * the current language is extracted, parsed and inserted, then a per-language preference flag is
 * cleared so that later calls skip the work.
 */
package com.ixsano.modules.offline;

import android.content.Context;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.practiceV2.m.model.PracticeDatabaseCommon;
import com.ixsano.modules.practiceV2.m.model.PracticeV2MetadataResponseData;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.SyncExamListData;
import com.ixsano.sync.SyncSubExamListData;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ExamTypeInfo;
import com.ixsano.sync.mocktests.SyncProductListData;

import app.tasks.TypeCaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OfflineManager
{
	/**
	 * Reads json/exams/examlist.json into memory and inserts each ExamTypeInfo in examList, in
	 * list order, through SyncProductCommon.InsertExamTypeDataInDatabase. Nothing is inserted when
	 * parsing yields null, when errorCode is not OT000, or when the list is null or empty. Any
	 * exception, including a missing asset, is reported and swallowed, so callers get no sign of
	 * failure.
	 */
	public static void InsertExamList(Context context)
	{
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open("json/exams/examlist.json");

			// available() is taken as the full asset length and one read fills the buffer; the
			// bytes are then decoded with the platform default charset.
			int size = in.available();
			byte[] buffer = new byte[size];

			in.read(buffer);
			in.close();
			String strData = new String(buffer);

			Gson gson = new Gson();
			SyncExamListData syncExamListData =  TypeCaster.wrap(SyncExamListData.class).cast(gson.fromJson(strData, SyncExamListData.class));
			// errorCode is dereferenced directly, so a payload without it throws and ends in the
			// catch below.
			if(syncExamListData != null && syncExamListData.errorCode.equals(SyncApiConstants.OT000))
			{
				if(syncExamListData.examList != null && syncExamListData.examList.size() > 0)
				{

					for (int i = 0; i < syncExamListData.examList.size(); i++) {
						ExamTypeInfo examTypeInfo = syncExamListData.examList.get(i);
						Objects.toString(examTypeInfo);
						SyncProductCommon.InsertExamTypeDataInDatabase(context, syncExamListData.examList.get(i));
					}
				}

			}
		}
		catch (Exception e)
		{
			DebugHandler.ReportException(context, e);
		}
	}

	/**
	 * Runs the offline configuration on a background thread: the bundled exam and sub-exam lists
	 * are inserted, so a freshly logged-in student has them before the first sync.
	 */
	public static void StartOfflineConfigure(Context context)
	{
		// The application context is used when there is one, so the thread doesn't keep a
		// reference to the passed Activity or other short-lived context.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Thread()
		{
			@Override
			public void run()
			{
				// Both run one after the other on the same thread, so sub-exam inserts begin only
				// after every exam insert has returned.
				InsertExamList(appContext);
				InsertSubExamList(appContext);
			}
		}.start();
	}

	/**
	 * Same flow as InsertExamList, for the bundled product list.
	 */
	public static void InsertProducts(Context context)
	{
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open("json/products/productlist.json");

			int size = in.available();
			byte[] buffer = new byte[size];

			in.read(buffer);
			in.close();
			String strData = new String(buffer);

			Gson gson = new Gson();
			SyncProductListData syncProductListData = gson.fromJson(strData, SyncProductListData.class);
			if(syncProductListData != null && syncProductListData.errorCode.equals(SyncApiConstants.OT000))
			{
				// The whole parsed list is handed over at once, with both numeric arguments fixed
				// at 0.
				SyncProductCommon.InsertProductSyncData(context, syncProductListData, 0, 0);
			}
		}
		catch (Exception e)
		{
			DebugHandler.ReportException(context, e);
		}
	}

	/**
	 * Follows the same read-and-check flow as InsertExamList for json/exams/subexamlist.json, but
	 * its records come from subExamMap. One insert is made per key, in the map's iteration order,
	 * and the keys serve only for lookup.
	 */
	public static void InsertSubExamList(Context context)
	{
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open("json/exams/subexamlist.json");

			int size = in.available();
			byte[] buffer = new byte[size];

			in.read(buffer);
			in.close();
			String strData = new String(buffer);

			Gson gson = new Gson();
			SyncSubExamListData syncSubExamListData =  TypeCaster.wrap(SyncSubExamListData.class).cast(gson.fromJson(strData, SyncSubExamListData.class));
			if(syncSubExamListData != null && syncSubExamListData.errorCode.equals(SyncApiConstants.OT000))
			{
				if(syncSubExamListData.subExamMap != null && syncSubExamListData.subExamMap.size() > 0)
				{
					for(String subExamId : syncSubExamListData.subExamMap.keySet())
					{
						SyncProductCommon.InsertSubExamDataInDatabase(context, syncSubExamListData.subExamMap.get(subExamId));
					}
				}
			}
		}
		catch (Exception e)
		{
			DebugHandler.ReportException(context, e);
		}
	}
	/**
	 * Walks the archive in order and writes out only entries whose names contain configCode and
	 * not "MACOSX". Each goes to destinationDir joined with the entry name, overwriting any
	 * existing file. For example, with configCode "en.json" an entry "practice/packet_en.json" is
	 * written and "practice/packet_hi.json" is skipped. Returns true once every entry has been
	 * visited and false on any exception; only on success is the passed stream closed through
	 * zipIn.
	 */
	private static boolean loadZip(String destinationDir, InputStream inputStream, String configCode)
			throws IOException {
		try {
			ZipEntry zipEntry;
			int buffersize = 1024;
			ZipInputStream zipIn = new ZipInputStream(inputStream);
			zipEntry = zipIn.getNextEntry();
			while (zipEntry != null) {
				// for each entry to be extracted
				if (!zipEntry.getName().contains("MACOSX")) {
					if(zipEntry.getName().contains(configCode)) {
						if (!new File(destinationDir).exists()) {
							new File(destinationDir).mkdirs();
						}
						// Parent folders and the file are created first, so the FileOutputStream
						// below can open a path nested inside the archive's folders.
						if (!new File(destinationDir, zipEntry.getName()).exists()) {
							new File(destinationDir, zipEntry.getName()).getParentFile().mkdirs();
							new File(destinationDir, zipEntry.getName()).createNewFile();
						}
						FileOutputStream path = new FileOutputStream(destinationDir + "/" + zipEntry.getName(), false);

						int byteCount;
						byte[] buffer = new byte[buffersize];

						while ((byteCount = zipIn.read(buffer)) > 0) {
							path.write(buffer, 0, byteCount);
						}
						zipIn.closeEntry();

						path.close();
					}
				}
				zipEntry = zipIn.getNextEntry();
			}
			zipIn.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	/**
	 * The flag is keyed by language medium; for example, medium 2 gives
	 * NEED_PRACTICE_DEFAULT_DATA_2. It reads as true when never set and also when the lookup
	 * throws, so a failure leads to another unpack attempt.
	 */
	public static boolean needDefaultPracticeData()
	{
		try
		{
			return PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getBoolean("NEED_PRACTICE_DEFAULT_DATA_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), true);
		}catch(Exception e){
			return true;
		}
	}
	/**
	 * Returns the whole file as text, read in 1 KB chunks with FileReader's default charset. A
	 * missing or unreadable file yields null instead of an exception, and the finally block closes
	 * the reader whichever way the method exits.
	 */
	public static String responsePractice(File fileInput) throws IOException
	{
		StringBuffer output = new StringBuffer(1000);
		BufferedReader Reader = null;
		try
		{
			Reader = new BufferedReader(new FileReader(fileInput));

			if (Reader != null) {
				char[] arrayTemp = new char[1024];
				for (int charactersRead = 0; (charactersRead = Reader.read(arrayTemp)) != -1; ) {
					output.append(String.valueOf(arrayTemp, 0, charactersRead));
					arrayTemp = new char[1024];
				}
				return output.toString();
			}
		}
		catch (FileNotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (Reader != null) {
				try { Reader.close(); } catch (IOException e) { }
			}
		}
		return null;
	}
	/**
	 * Stores false under the same per-language key that needDefaultPracticeData reads. apply()
	 * writes it asynchronously, and errors are ignored.
	 */
	public static void setNeedDefaultPracticeData()
	{
		try
		{
			PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).edit().putBoolean("NEED_PRACTICE_DEFAULT_DATA_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), false).apply();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Does anything only while the current language's flag is still true. The file suffix defaults
	 * to en.json, or is mr.json or hi.json for Marathi or Hindi. Matching entries of
	 * zip/practice.zip are extracted into def_json under the data storage location.
	 * practice/packet_<suffix> is then parsed as PracticeV2MetadataResponseData and inserted
	 * through PracticeDatabaseCommon when its map is non-empty. The flag is cleared after a
	 * successful extraction even if nothing was inserted, and all exceptions are swallowed.
	 */
	public static void unzipPracticeDefaultZipAndInsertInDb() {
		try
		{
			if (needDefaultPracticeData()) {
				AssetManager assetManager = IxsaNoApp.getCustomAppContext().getAssets();
				InputStream inputStream = assetManager.open("zip/practice.zip");
				String[] files = assetManager.list("zip");
				List<String> fileNames = new LinkedList<String>(Arrays.asList(files));
				String configLanguage = "en.json";
				if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
					configLanguage = "mr.json";
				} else if (LanguageManager.isHindiLanguage(IxsaNoApp.getCustomAppContext())) {
					configLanguage = "hi.json";
				}
				// Extraction happens only if the zip folder listing contains practice.zip,
				// compared case-insensitively.
				for (String filename : fileNames) {
					if (filename.equalsIgnoreCase("practice.zip")) {
						String foldername = "def_json";

						String jsonFolderName = new File(FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "/" + foldername + "/").getAbsolutePath();
						if (!new File(jsonFolderName).exists()) {
							new File(jsonFolderName).mkdirs();
						}
						// practice/ is created up front, so it exists even when the archive has no
						// matching entry.
						String practiceFolderName = jsonFolderName + "/practice/";
						if (!new File(practiceFolderName).exists()) {
							new File(practiceFolderName).mkdirs();
						}
						boolean loadZipResult = loadZip(jsonFolderName, inputStream, configLanguage);
						if (loadZipResult) {
							File[] files1 = new File(FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "/" + foldername + "/").listFiles();
							for (int i = 0; i < files1.length; i++) {
								// For Hindi, for example, this resolves to
								// .../def_json/practice/packet_hi.json.
								File file = new File(practiceFolderName, "packet_" + configLanguage);
								if (file.getAbsolutePath().contains(configLanguage)) {
									String data = responsePractice(file);
									Gson gson = new Gson();
									PracticeV2MetadataResponseData practiceV2MetadataResponseData = gson.fromJson(data, PracticeV2MetadataResponseData.class);
									if (practiceV2MetadataResponseData != null && practiceV2MetadataResponseData.getMapData() != null && practiceV2MetadataResponseData.getMapData().size() > 0) {
										PracticeDatabaseCommon practiceDatabaseCommon = new PracticeDatabaseCommon(IxsaNoApp.getCustomAppContext());
										practiceDatabaseCommon.insertDefaultMetaDataInTable(practiceV2MetadataResponseData);
										// The file is deleted only after a non-empty insert, so a
										// packet that parsed to nothing stays on disk.
										file.delete();
									}
								}
							}
							setNeedDefaultPracticeData();
						}
					}
				}
			}
		}catch(Exception e)
		{

		}
	}
}

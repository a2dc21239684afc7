/*
 * Prepares a sample e-book for viewing: on first launch it copies the bundled asset into app
 * storage, decrypts it with AES in CBC mode into memory, and writes the plain bytes to a temporary
 * file in internal storage. The key and IV strings are built once from Base64 segments chosen by
 * index tables, then cached in static fields. A button press hands the temporary file's path to
 * the viewer activity, but only once that file exists, so the decrypt-and-copy step in onCreate
 * must have succeeded first.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends Activity implements View.OnClickListener {
    private static final String TEST_FILE_NAME = "13encry.epub"; //encrypted sample document
    /**
     * Cached for the life of the process: DecryptDownloadedFile fills key and iv only while they
     * are empty, so each generator runs once.
     */
    private static String key = "";
    private static String iv = "";
    /**
     * Each entry selects one element of KEY_SEGMENTS, and KeyGenerator joins the decoded picks in
     * array order, so these 32 entries give 32 segments in the key string.
     */
    private static int[] KEY_SPAC_INDEX = {16, 6, 13, 8, 1, 21, 1, 7, 23, 26, 2, 7, 15, 7, 1, 3, 5, 12, 29, 7, 8, 22, 13, 23, 11, 27, 2, 20, 3, 10, 4, 9};
    private static String[] KEY_SEGMENTS = {"Rg==", "OA==", "Mw==", "NQ==", "bg==", "Nw==", "VA==", "NA==", "Zg==", "Yw==", "Uw==", "cg==", "cw==", "OQ==", "dQ==", "Ug==", "RA==", "dg==", "Qw==", "UQ==", "Rw==", "bw==", "MQ==", "TA==", "Yg==", "MA==", "eA==", "ZA==", "VQ==", "Sw==", "RQ==", "Ng=="};
    /**
     * Same scheme for the IV: 16 picks from the shared KEY_SEGMENTS table, so every index must
     * stay below that table's 32 entries.
     */
    private static int[] IV_SPAC_INDEX = {13, 2, 17, 0, 19, 25, 6, 31, 2, 24, 28, 22, 30, 17, 14, 18};
    /**
     * Decrypted output file, set in onCreate and checked with exists() in onClick before the
     * viewer is launched.
     */
    File fidpk;
 
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i("mytag", "os.arch: " + System.getProperty("os.arch"));

        // Make sample document on first run of application
        File outFile = new File(getFilesDirectory(getApplicationContext()), TEST_FILE_NAME);
        // The asset is copied only when the file is missing, so a copy from an earlier run is
        // reused; copyTestDocToSdCard blocks until the copy ends.
        if (!outFile.exists()) {
            copyTestDocToSdCard(outFile);
        }

        //Parse a valid URI or File Path
        File encryptedFile = new File(outFile.getAbsolutePath());
        Uri uri = Uri.parse(encryptedFile.getAbsolutePath());
        Log.v("OTLog", "uri is = " + uri);

        // Returns the whole document buffered in memory, or null when both decryption and the
        // raw-read fallback fail.
        ByteArrayInputStream zis = DecryptDownloadedFile(uri.toString());
        if (zis != null)
            Log.v("OTLog", "zis is not null" + zis.toString());
        else
            Log.v("OTLog", "zis is null");

        // The decrypted copy stays in the app's own files folder, which other apps can't read
        if (TEST_FILE_NAME.contains("pdf")) {
            fidpk = new File(getFilesDir(), "temp.pdf");
        } else {
            fidpk = new File(getFilesDir(), "temp.epub");
        }
        if (fidpk != null)
            Log.v("OTLog", "fi created" + fidpk.getName());
        else
            Log.v("OTLog", "fi is null created");

        try {
            // The sample may not be in place if copying it failed
            if (zis != null) {
                copy(zis, fidpk);
                Log.v("OTLog", "fi sucessfull copied." + fidpk);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written copy so that onClick's exists() check won't open a
            // truncated file.
            fidpk.delete();
        }

        Button here = (Button) findViewById(R.id.button1);
        here.setOnClickListener(this);
    }

    /**
     * Streams in to dst in 1 KB chunks, creating or overwriting dst, and closes both streams when
     * done.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1){
                out.write(buf, 0, len);
            }
        } finally {
            // The input is closed here as well, so the caller must not reuse it; if that close
            // throws, out is still closed before the error propagates.
            if (in != null){
                try {
                    in.close();
                } catch (Throwable e) {
                    if (out != null) out.close();
                    throw e;
                }
            }
            if(out != null){
                out.close();
            }
        }

    }
    //on button click go to mupdf and open the created decrypted document
    @Override
    public void onClick(View v) {
        // Does nothing when the decrypted file was never written, for example when onCreate
        // received null and skipped the copy.
        if (v == findViewById(R.id.button1) && fidpk.exists()) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            /* Saving in SharedPrefs */
            p.edit().putString("prefKeyLanguage", "en").commit();
            Uri uri1 = Uri.parse(fidpk.getAbsolutePath());
            Log.v("OTLog", "uri1=" + uri1);
            Intent intent = new Intent(this, com.artifex.mupdfdemo.MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri1);
            // These extras are fixed values passed on unchanged to the viewer activity.
            intent.putExtra("password", "encrypted PDF password");
            intent.putExtra("linkhighlight", true);
            intent.putExtra("idleenabled", false);
            intent.putExtra("horizontalscrolling", true);
            intent.putExtra("docname", "PDF document name");
            startActivity(intent);
        }
    }
    /**
     * Decrypts the sample found under getFilesDirectory rather than fpath; fpath is read only by
     * the fallback, which returns its bytes undecrypted if any step of the decrypt path throws.
     */
    public ByteArrayInputStream DecryptDownloadedFile(String fpath) {
        HashMap<String, String> currentResource = new HashMap<String, String>();
        ByteArrayInputStream zis = null;
        try {
            Log.v("OTLog", "Inside decrypt function.");
            // With NoPadding the output is as long as the input, so the source length must be a
            // multiple of the 16-byte AES block.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            if (key.equals("")) {
                key = KeyGenerator(0);
            }
            if (iv.equals("")) {
                iv = InitialVectorGenerator(0);
            }
            // Key and IV bytes come from String.getBytes in the platform default charset; AES
            // needs a 16, 24 or 32 byte key and a 16 byte IV, otherwise init throws and the
            // fallback runs.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            Log.v("OTLog", "Inside decrypt function.5");
            File basePath = getFilesDirectory(getApplicationContext());
            Log.v("OTLog", "Inside decrypt function.6" + basePath);
            File file = new File(basePath, TEST_FILE_NAME);
            Log.v("OTLog", "Inside decrypt function.7" + file);
            FileInputStream fin = null;

            try {
                fin = new FileInputStream(file);
            } catch (FileNotFoundException e1) {
                Log.v("OTLog", "Inside decrypt function.8");
            } catch (Exception e1) {
                Log.v("OTLog", "Inside decrypt function.9");
            }
            Log.v("OTLog", "Inside decrypt function.10");
            if (fin != null)
                Log.v("OTLog", "in is = " + fin);
            else
                Log.v("OTLog", "in is null.");
            // CipherInputStream decrypts as it is read, and the loop drains it into baos so the
            // full plaintext is held in memory.
            CipherInputStream cin = new CipherInputStream(fin, cipher);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int in_data;
            try {
                while ((in_data = cin.read(buf)) != -1)
                    baos.write(buf, 0, in_data);
            } finally {
                cin.close();
            }
            zis = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            // Fall back to reading the file as it is
            try {
                // Reads fpath as it stands into memory with the same 2 KB loop.
                FileInputStream fin = new FileInputStream(new File(fpath));
                byte[] buf = new byte[2048];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int in_data;
                try {
                    while ((in_data = fin.read(buf)) != -1)
                        baos.write(buf, 0, in_data);
                } finally {
                    fin.close();
                }
                zis = new ByteArrayInputStream(baos.toByteArray());
            } catch (Exception e1) {
                // Null tells onCreate to skip writing the temporary file.
                zis = null;
            }
        }
        return zis;
    }

    /**
     * Recurses to the last index first, then prepends this level's decoded segment, so the result
     * follows KEY_SPAC_INDEX order: index 31 puts KEY_SEGMENTS[9] at the end, index 30 places
     * KEY_SEGMENTS[4] before it, and so on back to index 0. Call with 0 for the full key; an
     * exception at a level makes that level return only the later segments.
     */
    public static String KeyGenerator(int i) {
        String key = "";
        try {
            if (i < KEY_SPAC_INDEX.length - 1) {
                key = KeyGenerator(i + 1);
            }
            key = (String) new String(Base64.decode(KEY_SEGMENTS[KEY_SPAC_INDEX[i]], Base64.DEFAULT)) + key;
        } catch (Exception e) {

        }
        return key;
    }

    /**
     * Same recursion over IV_SPAC_INDEX and the shared segment table; starting at 0 yields 16
     * segments, with IV_SPAC_INDEX[15] = 18 supplying the last.
     */
    public static String InitialVectorGenerator(int i) {
        String key = "";
        try {
            if (i < IV_SPAC_INDEX.length - 1) {
                key = InitialVectorGenerator(i + 1);
            }
            key = (String) new String(Base64.decode(KEY_SEGMENTS[IV_SPAC_INDEX[i]], Base64.DEFAULT)) + key;
        } catch (Exception e) {

        }
        return key;
    }

    /**
     * Runs the copy on a worker thread but joins it at once, so the caller waits for it; if
     * interrupted, the flag is restored and the caller may continue before the copy ends.
     */
    private void copyTestDocToSdCard(final File testImageOnSdCard) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try  {
                    InputStream is = getAssets().open(TEST_FILE_NAME);
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(testImageOnSdCard);
                    } catch (IOException e) {
                        is.close();
                        throw e;
                    }
                    byte buf[] = new byte[1024 * 8];
                    int len;
                    try {
                        while ((len = is.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        // Flushes and closes even when a write fails, so the handles are released
                        // before the catch deletes the partial file.
                        out.flush();
                        out.close();
                        is.close();
                    }
                } catch (IOException e) {
                    // Deleting the partial copy makes the next launch retry, since onCreate copies
                    // only when the file is absent.
                    testImageOnSdCard.delete();
                }
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Prefers the app folder on external storage when the medium is mounted and that folder can be
     * prepared, and otherwise falls back to the internal files directory.
     */
    public static File getFilesDirectory(Context a_context) {
        File path = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            path = getExternalFilesDir(a_context);
        }
        if (path == null)
        {
            path = a_context.getFilesDir();
        }
        return path;
    }

    private static File getExternalFilesDir(Context a_context) {
        // Builds Android/data/<package>/files under the external storage root by hand.
        File path = new File(new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), a_context.getPackageName()), "files");
        if (!path.exists())
        {
            // Returns null when the folder or its .nomedia marker, which tells the media scanner
            // to skip the folder, can't be created, sending getFilesDirectory to internal storage;
            // the marker is written only when the folder is first made.
            if (!path.mkdirs()) return null;
            try {
                (new File(path, ".nomedia")).createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return path;
    }
}

/*
 * Downloads a file from a URL into a folder on external storage while showing a horizontal
 * progress dialog. The background step streams the response into dir/fileName, publishes
 * percentage progress, registers the file with the media scanner and sends an analytics event.
 * onPostExecute then shows an error dialog, or runs a post-step chosen by the element's mode and
 * reports through DialogManager. The post-steps are rewriting a line in an options file,
 * extracting a zip archive, or offering to pass the file to another app. dir, fileName and fileExt
 * are set in doInBackground and read afterwards, so the post-steps run only after a successful
 * download.
 */
package com.ralberel.packages.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ralberel.packages.R;
import com.ralberel.packages.elements.ElementList;
import com.ralberel.packages.interfaces.InterstitialBackListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class FileManager {

    private final static String TAG = "FileManager";

    /*
    * Download file
    * */
    public static class DownloadFileAsync extends AsyncTask<String, String, String> {

        private ProgressDialog mProgressDialog;
        /**
         * Target folder and file, both set during doInBackground and read again in onPostExecute.
         */
        private File dir = null, file;
        private String fileName = null;
        /**
         * Text after the last dot of the URL path; it names the saved file and decides whether
         * unzip does anything.
         */
        private String fileExt;
        private Context context;
        private ElementList elementList;
        private String[] scannedPaths = null;

        /**
         * elementList supplies the save path, the optional saved name, the mode and the ads flag
         * passed to every dialog.
         */
        public DownloadFileAsync(Context context, ElementList elementList) {
            this.context = context;
            this.elementList = elementList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Downloading file..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The user cannot dismiss it; onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(aurl[0]);
                Log.d(TAG, "doInBackground: URL " + url);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // getContentLength returns -1 when the server sends no length; in that case no
                // progress is published and the bar stays at 0.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                input = new BufferedInputStream(url.openStream());

                String path = url.getPath();
                // For example, the path /files/pack.zip gives zip. A path with no dot gives the
                // whole path, because lastIndexOf returns -1 and substring then starts at 0.
                this.fileExt = path.substring(path.lastIndexOf('.') + 1);

                // A non-empty saved name replaces the URL's file name and gets the URL extension
                // appended, so name skin with /x/a.png becomes skin.png. Otherwise the last path
                // segment, a.png, is kept. getNameSavedFile must not return null.
                if (!elementList.getNameSavedFile().equals("")) {
                    fileName = elementList.getNameSavedFile() + "." + fileExt;
                } else {
                    fileName = path.substring(path.lastIndexOf('/') + 1);
                }
                Log.d(TAG, "doInBackground: Externsion File " + fileExt);

                File filepath = Environment.getExternalStorageDirectory();
                // The element's path is joined to the storage root as plain text, so it needs a
                // leading separator. mkdirs creates any missing folders, and its result is not
                // checked.
                dir = new File(filepath.getAbsolutePath() + elementList.getPathSavedFile());
                dir.mkdirs();
                file = new File(dir, fileName);
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 512000 of 1024000 bytes gives 50. total is a long, so total*100
                    // stays in range for large files.
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

                // The finished file is passed to the media scanner so it is indexed in the media
                // store; the completion callback does nothing.
                scannedPaths = new String[1];
                scannedPaths[0] = file.toString();
                MediaScannerConnection.scanFile(context, scannedPaths, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

                Helper.sendEvent(context, context.getPackageName(), "Download File", fileName);
            } catch (Exception e) {
                // Any failure, including a bad URL, a network error or a write error, ends here as
                // text, and finally still runs.
                return e.toString();
            } finally {
                try {
                    // Closes whatever was opened when an exception interrupted the copy before the
                    // normal close.
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Receives the percentage strings published in doInBackground.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            if (error != null) {
                // Short DialogManager form: title, message, one button label and the ads flag.
                new DialogManager(context, "Download failed", error, "Ok", elementList.isAds());
                return;
            }

            try {
                // Mode 1 rewrites a line in an options file and offers to open an app. Mode 2
                // extracts a zip next to the download and offers the same. Mode 3 offers to send
                // the file to another app with an import action. Any other mode only shows where
                // the file was saved.
                switch (elementList.getMode()) {
                    case 1:
                        // Every line of options.txt under that storage path that contains the key
                        // is replaced whole by the given line.
                        changeFile("/games/com.mojang/minecraftpe/", "options.txt", "game_skintypefull", "game_skintypefull:Standard_Custom");
                        // Long DialogManager form: title, description, two button labels, the ads
                        // flag, null, and a listener whose onCallMethod opens the app named by a
                        // string resource.
                        new DialogManager(context,
                                context.getString(R.string.skin_dialog_title),
                                context.getString(R.string.skin_dialog_description),
                                context.getString(R.string.cancel),
                                context.getString(R.string.open),
                                elementList.isAds(),
                                null,
                                new InterstitialBackListener() {
                                    @Override
                                    public void onCallMethod() {
                                        Helper.openApp(DownloadFileAsync.this.context, context.getString(R.string.minecraft_pe));
                                    }
                                });
                        break;
                    case 2:
                        // Unpacks into the download folder itself; unzip does nothing unless the
                        // extension is zip.
                        unzip(dir.toString() + "/" + fileName, dir.toString());
                        new DialogManager(context, context.getString(R.string.map_dialog_title),
                                context.getString(R.string.map_dialog_description),
                                context.getString(R.string.cancel),
                                context.getString(R.string.open),
                                elementList.isAds(),
                                null, new InterstitialBackListener() {
                            @Override
                            public void onCallMethod() {
                                Helper.openApp(DownloadFileAsync.this.context, context.getString(R.string.minecraft_pe));
                            }
                        });
                        break;
                    case 3:

                        new DialogManager(context, context.getString(R.string.mod_dialog_title),
                                context.getString(R.string.mod_dialog_description),
                                context.getString(R.string.cancel),
                                context.getString(R.string.open),
                                elementList.isAds(),
                                null, new InterstitialBackListener() {
                            @Override
                            public void onCallMethod() {
                                Intent localIntent = new Intent("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT");
                                // Rebuilds the saved file's location from dir and fileName and
                                // sends it as text/plain data with a custom import action. context
                                // must be an Activity for the cast and the result request.
                                localIntent.setDataAndType(Uri.fromFile(new File(dir, fileName)), "text/plain");
                                ((Activity) context).startActivityForResult(localIntent, 1);
                            }
                        });
                        break;

                    default:
                        new DialogManager(context, "File " + fileName,
                                "Path " + dir.toString(),
                                "Ok",
                                elementList.isAds());
                        break;
                }

            } catch (Exception e) {
                // An exception during a post-step is printed, and any dialog not yet created is
                // skipped.
                e.printStackTrace();
            }
        }

        /* Extract .zip file to specified folder */
        private void unzip(String zipfile, String directory) {
            // Only archives whose URL path ends in zip are extracted; other files are left as
            // downloaded.
            if (fileExt.equals("zip")) {
                String strPassword = "password";
                try {
                    ZipFile zipFile = new ZipFile(zipfile);
                    // Encrypted archives get a fixed password set before extraction.
                    if (zipFile.isEncrypted()) {
                        zipFile.setPassword(strPassword);
                    }
                    // Each entry's canonical path must equal the target folder or lie inside it.
                    // Canonical paths resolve .. segments, so an entry named ../x.txt lands
                    // outside basePath and is logged and skipped.
                    String basePath = new File(directory).getCanonicalPath();
                    List fileHeaders = zipFile.getFileHeaders();
                    for (Object header : fileHeaders) {
                        FileHeader fileHeader = (FileHeader) header;
                        String entryPath = new File(directory, fileHeader.getFileName()).getCanonicalPath();
                        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                            Log.d(TAG, "unzip: skipped entry " + fileHeader.getFileName());
                            continue;
                        }
                        zipFile.extractFile(fileHeader, directory);
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /* Change content in file */
        private void changeFile(String filePath, String fileName, String searchString, String replaceString) {
            // The whole file is read into memory, matching lines are replaced, and the lines are
            // written back.
            List<String> strings = new ArrayList<>();

            // When external storage is not mounted, only the state is logged and the file is
            // untouched.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sdPath = Environment.getExternalStorageDirectory();
                File dir = new File(sdPath.getAbsolutePath() + filePath);
                File file = new File(dir, fileName);
                String str;

                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    while ((str = br.readLine()) != null) {
                        Log.d(TAG, "readStringsFile: " + str);
                        if (str.contains(searchString)) {
                            // Using the line itself as the search target swaps the entire line, so
                            // game_skintypefull:Old becomes the full replaceString.
                            str = str.replace(str, replaceString);
                        }
                        strings.add(str);
                    }
                    br.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // FileWriter truncates the file first, and each kept line is written back with
                    // a trailing \n.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    for (String string : strings) {
                        bw.write(string);
                        bw.write("\n");
                        Log.d(TAG, "writeStringsFile: " + string);
                    }
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "SD-карта не доступна: " + Environment.getExternalStorageState());
            }
        }
    }
}

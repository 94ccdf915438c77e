/*
 * Downloads a file over HTTP GET into MySchool/PDF on external storage and then offers to open it
 * as a PDF. Constructing a PdfDownloader starts the work at once. onPreExecute shows a blocking
 * progress dialog on the UI thread, doInBackground streams the response to disk, and onPostExecute
 * dismisses the dialog and shows either a success dialog or only a log line. The outer fields url,
 * fileName and context are set before the task launches and are read by all three steps. A failure
 * anywhere in the download leaves file null, and that is the only signal onPostExecute uses to
 * pick an outcome.
 */
package com.fenvozo.www.myschool;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloader {

    /**
     * Holds the last path segment of url including its leading slash, such as "/report.pdf". It
     * names the saved file and also rebuilds its path when the file is opened.
     */
    private String fileName = "";
    private String url = "";
    /**
     * The activity passed to the constructor, used for the dialogs, toasts, FileProvider lookup
     * and starting the viewer.
     */
    private Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute on both the success and failure
     * paths.
     */
    private ProgressDialog progressDialog;

    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set only when external storage is mounted; otherwise it stays null.
         */
        File directory = null;
        /**
         * Non-null after doInBackground only when every step succeeded, because the catch resets
         * it.
         */
        File file = null;
        @Override
        protected Void doInBackground(Void... params) {

            try {
                URL downloadUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) downloadUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Any status other than 200 becomes an IOException, so it takes the same failure
                // path as network errors.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Download Task", "Server returned HTTP " + urlConnection.getResponseCode() + " " + urlConnection.getResponseMessage());
                    throw new IOException("HTTP " + urlConnection.getResponseCode());
                }
                if (isExternalStorageAvailable()) {
                    directory = new File(Environment.getExternalStorageDirectory() + "/MySchool/PDF");
                    Log.d("TStorege",directory.toString());
                } else {
                    // Toasts must be shown on the UI thread, so the message is posted to the main
                    // looper. directory stays null here, so the exists() check below throws and
                    // the catch marks the download as failed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                    Log.e("Download Task", "Directory Created.");
                }
                file = new File(directory, fileName);

                // createNewFile only matters for a new file. An existing file with the same name
                // is truncated and overwritten by the FileOutputStream below.
                if (!file.exists()) {
                    file.createNewFile();
                    Log.e("Download Task", "File Created");
                }

                FileOutputStream outputStream = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                // Copies in 1024-byte chunks and writes only byteRead bytes each time, so a short
                // final chunk adds no leftover bytes from the previous read.
                byte[] buffers = new byte[1024];
                int byteRead = 0;
                while ((byteRead = inputStream.read(buffers)) != -1) {
                    outputStream.write(buffers, 0, byteRead);
                }
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // Catches everything, including a null directory or an I/O failure mid-copy, and
                // clears file so onPostExecute reports failure.
                e.printStackTrace();
                file = null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                if (null != file) {
                    progressDialog.dismiss();
                    // Wraps the context in AppTheme so the AppCompat AlertDialog gets the theme
                    // attributes it needs.
                    final Context themedContext = new ContextThemeWrapper(context, R.style.AppTheme);
                    AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                    builder.setTitle("Document  ");
                    builder.setMessage("Document Downloaded Successfully ");

                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);

                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Opens the saved file through a content URI. The authority must match a
                    // FileProvider declared for this package whose paths cover MySchool/PDF, or
                    // getUriForFile throws.
                    builder.setNegativeButton("Open report", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // fileName already starts with '/'
                            Uri pdfPath = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                                    new File(Environment.getExternalStorageDirectory() + "/MySchool/PDF" + fileName));

                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

                            pdfIntent.setDataAndType(pdfPath, "application/pdf");

                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Grants the chosen viewer temporary read access to the content URI;
                            // without this grant the other app cannot read the file.
                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If no installed app handles application/pdf, startActivity throws
                            // ActivityNotFoundException and a toast is shown instead.
                            try {
                                context.startActivity(pdfIntent);

                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

                    builder.show();
                } else {
                    // On the failure path the progress dialog is closed and a log line is written,
                    // and nothing else is shown to the user.
                    progressDialog.dismiss();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 3000);

                    Log.e("Download Task", "Download Failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Dismissing here too keeps an exception while building the dialog from leaving
                // the blocking progress dialog on screen.
                progressDialog.dismiss();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 3000);
                Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // download. Because it is not cancelable, it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
           progressDialog.show();
        }
    }

    public PdfDownloader(Main3Activity activity, String url) {
        context = activity;
        this.url = url;
        // The substring from the last '/' keeps the slash, so ".../docs/report.pdf" gives
        // "/report.pdf". A url with no '/' makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        this.fileName = url.substring(url.lastIndexOf('/'), url.length());
        Log.e("Download Task", this.fileName);
        // The download starts inside the constructor, so creating the object is enough to trigger
        // it, and each instance runs its task once.
        new DownloadTask().execute();
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so read-only or removed storage counts as unavailable.
     */
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else return false;
    }
}

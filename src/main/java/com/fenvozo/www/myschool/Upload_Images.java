/*
 * Holds the picked image and video paths in fields that onActivityResult fills and uploadImage
 * reads, so a pick must complete before an upload can send anything. onCreate reads the server
 * base URL from the "LoginDetails" preferences and wires the buttons. The pick buttons start
 * ACTION_PICK with request codes 0 and 1, which onActivityResult maps back to image and video. The
 * picked URI is turned into a storage path through the media store DATA column and previewed.
 * getRetrofit builds its client from the stored base URL on first use, so it relies on onCreate
 * having run.
 */
package com.fenvozo.www.myschool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SchoolRecord;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;

/**
 * Lets the user pick an image or a video from the media store, shows its path and a preview, and
 * sends the picked image through uploadProfile; the uploaded name goes back to Profiles as "photo".
 */
public class Upload_Images extends AppCompatActivity {
    Button uploadButton, uploadMultipleButton, pickImageButton,pickVideoButton;
    Retrofit retrofit;
    SharedPreferences prefs;
    /**
     * Read once in onCreate from the "urls" key; getRetrofit uses whatever value it holds when the
     * client is first built.
     */
    String baseUrl;
    ProgressDialog progressDialog;
    TextView imageNameView, videoNameView;
    ImageView previewView;
    /**
     * Each keeps its last pick, so picking a video afterwards leaves imagePath unchanged and an
     * upload still sends the last picked image.
     */
    String imagePath, videoPath;
    /**
     * Holds the body of the latest upload response, which Retrofit leaves null when the server
     * answers with a non-2xx status.
     */
    SchoolRecord uploadResponse;

    /**
     * Limits getMediaId's query to the single _ID column.
     */
    String[] projection = {MediaStore.Video.Media._ID};

    /**
     * Needs imagePath, which only a successful image pick (request code 0) sets; without one it
     * says so and sends nothing. The dialog is shown before any request work starts.
     */
    private void uploadImage() {
        if (imagePath == null) {
            Toast.makeText(getApplicationContext(), "You haven't picked Image/Video", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        File file = new File(imagePath);

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("*/*"), file);
        // The form field is "file" and the sent name is the last path segment, so a path ending in
        // /DCIM/a.jpg goes up as a.jpg.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The same bare name is sent again as a separate plain-text part.
        RequestBody filename = RequestBody.create(
                MediaType.parse("text/plain"), file.getName());

        MySchoolApi getResponse = getRetrofit().create(MySchoolApi.class);
        Call<SchoolRecord> call =
                getResponse.uploadProfile(fileToUpload, filename);

        // The call runs in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch the dialog and show toasts.
        call.enqueue(new Callback<SchoolRecord>() {
            @Override
            public void onResponse(Call<SchoolRecord> call,
                                   Response<SchoolRecord> response) {

                uploadResponse = response.body();
                // The server message is shown only when response.isSuccessful() is true and a body came back;
                // otherwise a fixed "Failed" toast appears.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    uploadResponse = response.body();
                    if (uploadResponse != null) {
                        uploadResponse.isSuccess();
                        Toast.makeText(Upload_Images.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The result carries only the bare name, for example a.jpg, not the full
                        // path. The activity is not finished here, so the caller receives it when
                        // the user leaves this screen.
                        setResult(RESULT_OK, new Intent().putExtra("photo", file.getName()));
                    }
                } else {
                    Toast.makeText(Upload_Images.this, "Failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SchoolRecord> call, Throwable t) {
                // Network or conversion failures only dismiss the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Queries the URI with the _ID projection and returns the first row's ID, or 0 when the query
     * yields no rows. managedQuery ties the cursor to the activity's lifecycle, which is why it is
     * not closed here.
     */
    public long getMediaId(Activity activity, Uri uri) {
        Cursor cursor = activity.managedQuery(uri,
                projection, null, null, null);

        long id = 0;
        if (cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            id = cursor.getInt(idCol);
        }

        return id;
    }

    /**
     * Resolves the media ID first, then asks the media store for the MICRO_KIND thumbnail of that
     * ID.
     */
    public Bitmap getVideoThumbnail(Activity activity, Uri uri) {
        long id = getMediaId(activity, uri);
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        return bitmap;
    }

    /**
     * Request code 0 is an image pick and 1 a video pick. A cancelled pick, missing data or any
     * other code shows the "not picked" toast. Any exception while reading the path or decoding
     * the preview is caught and reported as "Something went wrong".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                // The DATA column gives the file's storage path, which uploadImage later opens as
                // a File.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                imageNameView.setText(imagePath);
                // Decodes the whole image file for the preview.
                previewView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                cursor.close();
            } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                Uri selectedVideo = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                videoPath = cursor.getString(columnIndex);
                videoNameView.setText(videoPath);
                // Videos are previewed through their media store thumbnail rather than by decoding
                // the file.
                previewView.setImageBitmap(getVideoThumbnail(this, selectedVideo));
                cursor.close();
            } else {
                Toast.makeText(getApplicationContext(), "You haven't picked Image/Video", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload__images);
 // The base URL is read here so that it is in place before any upload, since getRetrofit builds
 // the client from it.
 prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        baseUrl = prefs.getString("urls", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        uploadButton = (Button) findViewById(R.id.upload);
        uploadMultipleButton = (Button) findViewById(R.id.uploadMultiple);
        pickImageButton = (Button) findViewById(R.id.pick_img);
        pickVideoButton = (Button) findViewById(R.id.pick_vdo);
        previewView = (ImageView) findViewById(R.id.preview);
        imageNameView = (TextView) findViewById(R.id.filename1);
        videoNameView = (TextView) findViewById(R.id.filename2);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        });
        uploadMultipleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 selects the image branch in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        pickVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 selects the video branch in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * Builds the client once and then reuses it, so a base URL changed after the first build is
     * not picked up.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());

            retrofit = builder.build();
            return retrofit;
        }
        return retrofit;
    }
}

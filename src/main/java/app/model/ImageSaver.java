/*
 * Saves a bitmap to external storage as a timestamped JPEG and asks the media scanner to index it.
 * It then re-reads that file at a power-of-two sample size that brings the longer side to at most
 * 512 pixels, and overwrites the file with a PNG encoding of the smaller bitmap. The downsampled
 * bitmap is kept in the bitmap field, and getBase64Image encodes that field as Base64 JPEG, so it
 * needs a successful saveBitmap call first.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ImageSaver {

    /**
     * The file we save the image into.
     */
    private File savedFile;
    ByteArrayOutputStream compressedStream;
    /**
     * Set by shrinkImageFile to the downsampled decode, or to null when that decode fails;
     * getBase64Image reads it.
     */
    Bitmap bitmap;
    byte[] imageBytes;
    Context context;
    String base64Image;

    public ImageSaver(Context context) {
        this.context = context;
    }

    // takes smaller image due less memory consumption
    private Bitmap shrinkImageFile(File file) {

        bitmap = null;

        // With inJustDecodeBounds set, the first pass fills only outWidth and outHeight and
        // allocates no pixel memory.
        BitmapFactory.Options required = new BitmapFactory.Options();
        required.inJustDecodeBounds = true;

        try {
            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, required);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int requiredSize = 512;

        int scale = 1;

        // Example: a 2000x1500 image gives a ratio of 512/2000 = 0.256. Log base 0.5 of that is
        // about 1.97, which rounds up to 2, so scale is 4 and the decode is 500x375. An image with
        // neither side above 512 keeps scale 1.
        if (required.outHeight > requiredSize || required.outWidth > requiredSize) {

            final double heightRatio = (double) requiredSize / Math.max(required.outHeight, required.outWidth);

            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(heightRatio) / Math.log(0.5)));
        }

        // Fresh options drop inJustDecodeBounds, so the second pass decodes real pixels,
        // subsampled by scale.
        required = new BitmapFactory.Options();

        required.inSampleSize = scale;

        try {
            FileInputStream inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, required);

            inputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Opening the stream truncates the saved file, which compress then refills with the
            // smaller bitmap as PNG.
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
            encodeBitmapToBase64(bitmap);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private String encodeBitmapToBase64(Bitmap bitmap) {

        compressedStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, compressedStream);

        byte[] imageBytes = compressedStream.toByteArray();
        Log.d("image_size", "" + imageBytes.length);

        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public String getBase64Image() {

         base64Image = encodeBitmapToBase64(bitmap);
        return base64Image;
    }

    // saves the bitmap as a JPEG under MySchool and returns its path,
    // or the Base64 encoded image if writing the file fails

    public String saveBitmap(Bitmap finalBitmap) {

        // Encoding into memory before any file step means imageBytes already holds data for the
        // Base64 return if a later step throws IOException.
        compressedStream = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, compressedStream);
        imageBytes = compressedStream.toByteArray();
        String imagePath;

        String root = Environment.getExternalStorageDirectory() + "/MySchool";
        File myDir = new File(root);

        if (!myDir.exists())
            myDir.mkdirs();

        Calendar cal = Calendar.getInstance();

        try {

            // The name comes from the current milliseconds. Two saves in the same millisecond
            // share one name, and the second write replaces the first.
            File file = new File(myDir,  cal.getTimeInMillis() + ".jpg");

            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(compressedStream.toByteArray());
            // Scanning runs asynchronously with no callback, so indexing may not be finished when
            // the path is returned.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);

            fos.close();

            imagePath = file.getAbsolutePath();

            Log.d("TAG", "File Saved::--->" + file.getAbsolutePath());

            savedFile = new File(file.getAbsolutePath());
            // The returned path names a file that has already been replaced by the downsampled
            // version.
            shrinkImageFile(savedFile);

            return imagePath;
        } catch (IOException e) {
            e.printStackTrace();
            // return Base 64 encoded string
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);

        }
    }

}

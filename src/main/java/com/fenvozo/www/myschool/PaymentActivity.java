/*
 * Shows a payment form screen and can export its scrollable content as a PDF. Tapping the PDF
 * control draws the content layout into a bitmap. createPdf stretches that bitmap over a single
 * screen-sized page, writes it to a fixed file at the root of external storage, and calls openPdf,
 * which hands the file to a viewer through a FileProvider URI. onCreate wires that one listener
 * and restores the sandbox or production choice from the settings preferences.
 */
package com.fenvozo.www.myschool;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by onClick just before createPdf, which replaces it with its scaled copy.
     */
    private Bitmap screenshot;
    private LinearLayout scrollLayout;
    private TextView pdfButton;

    /**
     * Private preferences named settings; the is_prod_env flag selects which environment radio
     * button starts checked.
     */
    private SharedPreferences settings;


    private Bitmap captureView(View v, int width, int height) {
        // Width and height are the view's laid-out size; a zero from a view that hasn't been
        // measured makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Draws the view onto the bitmap-backed canvas, so the bitmap holds a snapshot of its
        // current content.
        v.draw(canvas);
        return bmp;
    }

    private void createPdf(){
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The page takes the full display size in pixels, for example 1080 by 2280, and the
        // screenshot is stretched to exactly that size, so its proportions change when the
        // layout's shape differs from the screen's.
        float scaleHeight = dm.heightPixels;
        float scalewidth = dm.widthPixels;

        int convertHeight = (int)scaleHeight, convertWidth = (int)scalewidth;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        // A default Paint is opaque black, so this fills the page before the full-size bitmap
        // covers it.
        canvas.drawPaint(paint);

        screenshot = Bitmap.createScaledBitmap(screenshot, convertWidth, convertHeight, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(screenshot, 0, 0 , null);
        document.finishPage(page);

        // The path is fixed, so each export overwrites the previous file; openPdf builds the same
        // path.
        final String targetPdf = Environment.getExternalStorageDirectory() + "/pdffromScroll.pdf";
        File filePath = new File(targetPdf);
        try {
            // On IOException the error is shown, but the method still closes the document, shows
            // the created notice and tries to open the file; openPdf's existence check decides
            // what happens next.
            document.writeTo(new FileOutputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something wrong: " + e.toString(),  Toast.LENGTH_LONG).show();
        }

        document.close();
        Toast.makeText(getApplicationContext(), "PDF of Scroll is created!!!", Toast.LENGTH_SHORT).show();

        openPdf();
    }

    private void openPdf() {
        File file = new File(Environment.getExternalStorageDirectory(), "pdffromScroll.pdf");
        // If writing failed and no earlier file exists, nothing is opened.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared with this package name plus
            // .fileprovider, and the file's directory must be among its shared paths, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Grants the viewer temporary read access to the content URI; without it the viewer
            // can't read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the PDF control uses this activity as its listener, so the switch has a single
        // case.
        switch(v.getId()) {
            case R.id.pdfff:
                Log.d("size"," "+scrollLayout.getWidth()+"  "+scrollLayout.getWidth());
                // Captures at the layout's current size, which is set by the time the screen is
                // visible and the control can be tapped.
                screenshot = captureView(scrollLayout, scrollLayout.getWidth(), scrollLayout.getHeight());
                createPdf();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The container that gets captured for the PDF.
        scrollLayout = (LinearLayout)findViewById(R.id.llScroll);
        pdfButton = (TextView)findViewById(R.id.pdfff);
        settings = getSharedPreferences("settings", MODE_PRIVATE);
        TextView logout_button = (TextView) findViewById(R.id.logout_button);
        final EditText email_et = (EditText) findViewById(R.id.email_et);
        final EditText mobile_et = (EditText) findViewById(R.id.mobile_et);
        final EditText amount_et = (EditText) findViewById(R.id.amount_et);
        final TextInputLayout email_til = (TextInputLayout) findViewById(R.id.email_til);
        final TextInputLayout mobile_til = (TextInputLayout) findViewById(R.id.mobile_til);
        final RadioGroup radioGroupTheme = (RadioGroup) findViewById(R.id.radio_grp_color_theme);
        final AppCompatRadioButton radioBtnDefaultTheme = (AppCompatRadioButton) findViewById(R.id.radio_btn_theme_default);
        final AppCompatRadioButton radioBtnPinkTheme = (AppCompatRadioButton) findViewById(R.id.radio_btn_theme_pink);
        final AppCompatRadioButton radioBtnPurpleTheme = (AppCompatRadioButton) findViewById(R.id.radio_btn_theme_purple);
        final AppCompatRadioButton radioBtnGreenTheme = (AppCompatRadioButton) findViewById(R.id.radio_btn_theme_green);
        final AppCompatRadioButton radioBtnGreyTheme = (AppCompatRadioButton) findViewById(R.id.radio_btn_theme_grey);
        final RadioButton radioBtnSandbox = (AppCompatRadioButton) findViewById(R.id.radio_btn_sandbox);
        final RadioButton radioBtnProduction = (AppCompatRadioButton) findViewById(R.id.radio_btn_production);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_grp_env);
        Button pay_now_button = (Button) findViewById(R.id.pay_now_button);

        pdfButton.setOnClickListener(this);
        try {
            // Falls back to sandbox when the flag has never been stored.
            if (settings.getBoolean("is_prod_env", false)) {
                radioBtnProduction.setChecked(true);
            } else {
                radioBtnSandbox.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

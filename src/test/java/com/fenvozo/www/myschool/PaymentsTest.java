/*
 * Robolectric tests that drive the payment screens against a test server started before each test
 * and stopped after it. A due tapped for payment goes through Razor_pay, which then opens
 * Main3Activity at the dues or the payments section depending on the checkout outcome. The wallet
 * form checks the typed number before it opens PayMentGateWay. That gateway posts a hashed hidden
 * form into its WebView, and its JavaScript bridge returns to the home screen. PaymentActivity
 * writes a PDF through a shadowed PdfDocument and hands it to a viewer. Three plain screens are
 * checked only for their title text.
 */
package com.fenvozo.www.myschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvozo.www.firebases.NotificationDetailsActivity;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.SchoolRecord;

/** Paying a due, the wallet, the web payment form, the PDF page and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * The Robolectric application shared by every test here, used to build intents and to write
     * the shared preferences the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test talks to a fresh server, so records written by one test never reach the next.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Finds the activity that the given screen started, checks that it is the expected class, and
     * returns its intent so the caller can read the extras.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        // Starts may be posted to the main looper, so the queue is run first; without this the
        // next started activity could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A null intent, meaning nothing was started, fails here with a NullPointerException
        // instead of an assertion message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts Razor_pay as PaymentAdapter's tap on a due does; returns the section Main3Activity is opened at. */
    private String payDue() {
        // Carries the same three extras a tapped due carries: invoice id, label and amount in
        // whole units.
        Intent intent = new Intent(app, Razor_pay.class).putExtra("invoiceID", "3")
                .putExtra("Test_Pay", "Exam Fee").putExtra("pay_amount", "500");
        Razor_pay activity = Robolectric.buildActivity(Razor_pay.class, intent).setup().get();
        // The amount is scaled by 100, so "500" becomes "50000".
        assertEquals("50000", activity.amountInPaise);
        // The contact is read from the "phone" preference that the calling test writes before this
        // runs.
        assertEquals("9876543210", activity.contact);
        Intent main3 = next(activity, Main3Activity.class);
        // Razor_pay closes itself once it has handed over to Main3Activity, so the back button
        // does not return to the checkout.
        assertTrue(activity.isFinishing());
        assertEquals("1", main3.getStringExtra("subID"));
        return main3.getStringExtra("suboption");
    }

    @Test
    public void razorPayShowsTheDuesWhenUnpaidAndThePaymentsWhenPaid() throws Exception {
        AppTestSupport.signIn("student", "student123");
        // Razor_pay reads the contact from this preference, and payDue asserts that it matches.
        app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("phone", "9876543210").commit();
        // With no payment primed, checkout does not report success, and the dues section is opened
        // again.
        assertEquals("DueDetails", payDue());

        // Primes the next checkout to report success with this payment id, which the success toast
        // then shows after its prefix.
        Checkout.setNextPaymentPaid("pay_42");
        assertEquals("Payment", payDue());
        assertEquals("Successpay_42", ShadowToast.getTextOfLatestToast());
    }

    private MyWallet wallet() throws Exception {
        SchoolRecord user = AppTestSupport.signIn("student", "student123");
        app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("username", user.getName())
                .putString("phone", "9876543210").putString("email", user.getEmail()).commit();
        return Robolectric.buildActivity(MyWallet.class).setup().get();
    }

    @Test
    public void walletRefusesAnInvalidMobileNumber() throws Exception {
        // All three cases use one wallet screen, so each click sees the text left by the case
        // before it.
        MyWallet wallet = wallet();
        EditText phone = wallet.findViewById(R.id.pnumber);
        // Each row pairs a typed number with the error expected on the field: empty, too short,
        // and ten digits that the screen still refuses.
        String[][] cases = {{"", "FELED CAN BE EMPTY"}, {"98765", "Please enter Mobile Number"},
                {"1234567890", "Please enter correct Mobile Number"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            wallet.findViewById(R.id.Paynow).performClick();
            assertEquals(c[1], String.valueOf(phone.getError()));
        }
        // None of the refused numbers may start the gateway, so the queue of started activities
        // must still be empty after all three clicks.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void walletPayNowOpensTheGatewayWithTheAmountTheTypedNumberAndTheUser() throws Exception {
        MyWallet wallet = wallet();
        // The number field starts filled from the "phone" preference written in wallet().
        assertEquals("9876543210", ((TextView) wallet.findViewById(R.id.pnumber)).getText().toString());
        ((EditText) wallet.findViewById(R.id.pnumber)).setText("9123456780");
        ((EditText) wallet.findViewById(R.id.rechargeAmt)).setText("250");
        wallet.findViewById(R.id.Paynow).performClick();

        Intent gateway = next(wallet, PayMentGateWay.class);
        assertEquals("250", gateway.getStringExtra("appfee"));
        assertEquals("9123456780", gateway.getStringExtra("phone"));
        // Name and email are not typed here. They come from what the wallet shows, which wallet()
        // fills from the signed-in record.
        assertEquals(((TextView) wallet.findViewById(R.id.fname)).getText().toString(), gateway.getStringExtra("username"));
        assertEquals(((TextView) wallet.findViewById(R.id.emailAddress)).getText().toString(), gateway.getStringExtra("email"));
    }

    @Test
    public void gatewayPostsAHashedFormAndItsBridgeReturnsHome() throws Exception {
        Intent intent = new Intent(app, PayMentGateWay.class).putExtra("username", "Asha").putExtra("email", "asha@x.example")
                .putExtra("phone", "9876543210").putExtra("appfee", "250").putExtra("address", "Nagpur");
        // setup() runs onCreate, which checks the extras and, when they are all filled, loads the
        // payment form into the WebView.
        PayMentGateWay gateway = Robolectric.buildActivity(PayMentGateWay.class, intent).setup().get();

        Map<String, String> form = new HashMap<>();
        // Reads every hidden input's name and value out of the HTML last loaded into the WebView,
        // so the form can be checked field by field.
        Matcher m = Pattern.compile("name='(\\w+)' type='hidden' value='([^']*)'")
                .matcher(shadowOf(gateway.webView).getLastLoadData().data);
        while (m.find())
            form.put(m.group(1), m.group(2));
        assertEquals("250", form.get("amount"));
        // Rebuilds the hash input in the order the gateway must use: key, transaction id, amount,
        // product text, first name and email, joined by pipes.
        String fields = String.join("|", form.get("key"), form.get("txnid"), "250", "Recharge Wallet", "Asha", "asha@x.example");
        // A run of empty pipe-separated fields and the gateway's salt follow before the whole
        // string is hashed with SHA-512.
        byte[] sha = MessageDigest.getInstance("SHA-512").digest((fields + "|||||||||||" + gateway.salt).getBytes());
        // A 512-bit digest is 128 hex digits. BigInteger drops leading zeros, so "%0128x" pads
        // them back before the string is compared.
        assertEquals(String.format("%0128x", new BigInteger(1, sha)), form.get("hash"));

        WebViewClient client = shadowOf(gateway.webView).getWebViewClient();
        // Calling the client directly stands for a page load: starting shows the progress dialog
        // and finishing hides it.
        client.onPageStarted(gateway.webView, "about:blank", null);
        assertTrue(gateway.progressDialog.isShowing());
        client.onPageFinished(gateway.webView, "about:blank");
        assertFalse(gateway.progressDialog.isShowing());

        // Looks up the object the gateway registered under the name "PayUMoney", the name page
        // script uses to report the result.
        Object bridge = shadowOf(gateway.webView).getJavascriptInterface("PayUMoney");
        Method failure = bridge.getClass().getMethod("failure", String.class);
        // The bridge's class may not be public, so reflective calls need access switched on or
        // they throw IllegalAccessException.
        failure.setAccessible(true);
        failure.invoke(bridge, "declined");
        // A failure sends the user home with a failure toast.
        next(gateway, HomeNavigationDrawer.class);
        assertEquals("Failed payment", ShadowToast.getTextOfLatestToast());
        Method success = bridge.getClass().getMethod("success", long.class, String.class);
        success.setAccessible(true);
        success.invoke(bridge, 7L, "paid");
        // A success also goes home, and carries the username from the gateway's intent.
        assertEquals("Asha", next(gateway, HomeNavigationDrawer.class).getStringExtra("username"));
        assertEquals("Successfully payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayWithABlankFieldSaysSoAndPostsNothing() {
        Intent intent = new Intent(app, PayMentGateWay.class).putExtra("username", "Asha").putExtra("email", "")
                .putExtra("phone", "9876543210").putExtra("appfee", "250").putExtra("address", "Nagpur");
        // The email is blank, so onCreate stops before it builds any form.
        PayMentGateWay gateway = Robolectric.buildActivity(PayMentGateWay.class, intent).setup().get();
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.isFinishing());
        // Nothing was ever loaded into the WebView, so there is no load data to read.
        assertNull(shadowOf(gateway.webView).getLastLoadData());
    }

    /** Robolectric has no native PDF writer: this one stands in for the device's. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        @Implementation
        protected long nativeCreateDocument() {
            // Any nonzero handle lets PdfDocument treat the document as open; the same holds for
            // the page handle below.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int w, int h, int left, int top, int right, int bottom) {
            return 1;
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            // Writes only a minimal PDF header and end marker, which is enough for a file to exist
            // on disk.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void pdfButtonSharesThePageWithAViewerThroughTheFileProvider() {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        activity.findViewById(R.id.pdfff).performClick();
        // With no viewer check switched on, Robolectric records the view intent instead of failing
        // the start.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme()); // a bare file:// would be refused since Android 7
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void pdfButtonWritesThePageAndToastsWhenNoViewerIsThere() {
        // With this set, Robolectric throws ActivityNotFoundException for an intent no installed
        // activity resolves, which drives the screen into its toast branch.
        shadowOf(app).checkActivities(true);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        activity.findViewById(R.id.pdfff).performClick();

        // The page is written before the viewer is looked for, so the file exists even though no
        // viewer was found.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "pdffromScroll.pdf").exists());
        assertEquals("No Application available to view pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        assertTrue(shows(Robolectric.buildActivity(LiveActivity.class).setup().get(), R.string.live_title));
        assertTrue(shows(Robolectric.buildActivity(VideoActivity.class).setup().get(), R.string.video_title));
        assertTrue(shows(Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get(),
                R.string.notification_details_title));
    }

    /**
     * True when any view in the window's tree shows the resource string; Android matches the text
     * as a case-insensitive substring.
     */
    private static boolean shows(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

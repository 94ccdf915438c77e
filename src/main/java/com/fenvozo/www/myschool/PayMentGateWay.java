/*
 * Runs a hosted payment inside a WebView. onCreate reads the payer's details from the launching
 * intent and fills a parameter map, then generates a 20-character transaction id and a SHA-512
 * request hash, and posts everything through an auto-submitting HTML form. hashText computes both
 * digests and loadPostForm builds and loads the form. Page loads drive the shared progress dialog
 * through LoadingWebViewClient, and page script reports the outcome through PaymentJsInterface,
 * whose callbacks move to the main thread via the handler and return to the home screen. The
 * static user fields are set in onCreate and read later when navigating home.
 */
package com.fenvozo.www.myschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PayMentGateWay extends Activity {

    final Activity activity = this;
    private String logTag = "PayMentGateWay";
    private String payHash;
    /**
     * Created first thing in onCreate; loadPostForm styles it, and the WebView clients show and
     * dismiss it.
     */
    ProgressDialog progressDialog;
    String merchantKey = "YOUR_MERCHANT_KEY"; // Merchant key
    String salt = "YOUR_MERCHANT_SALT"; // Merchant salt
    /**
     * Stays empty until the hash branch in onCreate sets it to the base URL plus the payment path;
     * it becomes the form's action.
     */
    String paymentUrl = "";
    String baseUrl = "https://www.school-portal.example";
    /**
     * Static, so they are shared by every instance; navigateHome reads userName after the page
     * reports back.
     */
    static String userName,userPhone,userEmail,appFee;
    /**
     * Built up by concat in onCreate; it starts empty, so the pipe-joined string begins with the
     * key field.
     */
    String hashInput = "";
    String txnId = "";
    String successUrl = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    String failureUrl = "https://www.payumoney.com/mobileapp/payumoney/failure.php";

    WebView webView;
    Map<String, String> params;
    /**
     * Created while the activity is being constructed on the main thread, so runnables posted from
     * the JavaScript interface run where UI work is allowed.
     */
    Handler handler = new Handler();

    private void navigateHome() {

        // Passes the static userName along, so onCreate must have set it first.
        Intent intent=new Intent(PayMentGateWay.this,HomeNavigationDrawer.class);
        intent.putExtra("username", userName);
        startActivity(intent); //move to home page
    }

    /**
     * Hash Calculator
     */
    public String hashText(String key, String value) {

        // Uses the platform default charset. The parameter named key is the algorithm name, such
        // as SHA-256 or SHA-512, and value is the text that gets hashed.
        byte[] keyBytes = value.getBytes();
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(key);
            md.reset();

            md.update(keyBytes);
            byte[] digest = md.digest();
            // Each byte becomes two lowercase hex digits. Masking with 0xFF turns a negative byte
            // such as -1 into 255, giving ff, and a one-digit result such as a for 10 gets a
            // leading zero to become 0a. A SHA-256 digest therefore yields 64 characters and
            // SHA-512 yields 128.
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() == 1)
                    sb.append("0");

                sb.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Loading url content
     */
    public void loadPostForm(WebView w, String url, Collection<Map.Entry<String, String>> postData) {
        // Builds a page whose body onload submits form1 at once, so loading it sends the entries
        // to url as a POST with no user action.
        StringBuilder form = new StringBuilder();
        form.append("<html>");
        form.append("<head>");
        form.append("</head>");
        form.append("<body onload='form1.submit()'>");
        String method = "post";
        form.append(String.format("<form id='form1' action='%s' method='%s'>", htmlAttr(url), method));
        for (Map.Entry<String, String> item : postData) {
            // Every name and value goes through htmlAttr, so quotes and angle brackets in user
            // data stay inside the single-quoted attribute, and a null value posts as an empty
            // field.
            form.append(String.format("<input name='%s' type='hidden' value='%s' />", htmlAttr(item.getKey()), htmlAttr(item.getValue())));
        }
        form.append("</form>");
        form.append("</body>");
        form.append("</html>");

        Log.d(logTag, "webview_ClientPost called");
        // Only sets the style and message; the dialog itself is shown by the client's
        // onPageStarted once loadData starts the page.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");

        // The form is loaded as inline data, and the submit that follows is a real navigation to
        // the payment URL.
        w.loadData(form.toString(), "text/html", "utf-8");
    }


    public boolean isBlank(String s) {
        // A whitespace-only value counts as blank, so three spaces fail the required-field check
        // just as null does.
        return (s == null || s.trim().equals(""));
    }

    private static String htmlAttr(String s) {
        return s == null ? "" : TextUtils.htmlEncode(s);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before the WebView client is attached, because page-start events show it.
        progressDialog = new ProgressDialog(activity);

        // Window features have to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        webView = new WebView(this);
        setContentView(webView);

        Intent i=getIntent();

        // A missing username, phone, email or appfee extra gives null here, which the
        // required-field check below catches.
        userName=i.getExtras().getString("username");
        userPhone=i.getExtras().getString("phone");
        userEmail=i.getExtras().getString("email");
        appFee= i.getExtras().getString("appfee");
        i.getExtras().getString("address");

        // Optional fields are stored as empty strings so that later lookups return text rather
        // than null.
        params = new HashMap<String, String>();

        params.put("key", merchantKey);
        params.put("amount", appFee);
        params.put("firstname", userName);
        params.put("email", userEmail);
        params.put("phone",userPhone);
        params.put("productinfo", "Recharge Wallet");
        params.put("surl", successUrl);
        params.put("furl", failureUrl);
        params.put("service_provider", "payu_paisa");
        params.put("lastname", "");
        params.put("address1", "");
        params.put("address2", "");
        params.put("city", "");
        params.put("state", "");
        params.put("country", "");
        params.put("zipcode", "");
        params.put("udf1", "");
        params.put("udf2", "");
        params.put("udf3", "");
        params.put("udf4", "");
        params.put("udf5", "");
        params.put("pg", "");


        // params was just created without a txnid, so a fresh id is generated. A random int is
        // joined with the current epoch seconds, for example -12345 and 1000 giving -123451000,
        // and the result is SHA-256 hashed and cut to its first 20 hex characters.
        if (isBlank(params.get("txnid"))) {
            Random rand = new Random();
            String rndm = Integer.toString(rand.nextInt()) + (System.currentTimeMillis() / 1000L);
            txnId = hashText("SHA-256", rndm).substring(0, 20);
            params.put("txnid", txnId);
        } else
            txnId = params.get("txnid");
        payHash = "";
        // No hash arrives in params, so one is computed here, but only if every field the gateway
        // requires is non-blank.
        if (isBlank(params.get("hash")) && params.size() > 0) {
            if ((isBlank(params.get("key"))
                    || isBlank(params.get("txnid"))
                    || isBlank(params.get("amount"))
                    || isBlank(params.get("firstname"))
                    || isBlank(params.get("email"))
                    || isBlank(params.get("phone"))
                    || isBlank(params.get("productinfo"))
                    || isBlank(params.get("surl"))
                    || isBlank(params.get("furl"))
                    || isBlank(params.get("service_provider")))
                    )

            {
                // Without every required field the gateway can't take the payment
                Toast.makeText(this, "Please fill all the details", Toast.LENGTH_SHORT).show();
                // finish alone doesn't stop this method; the return is what skips the WebView
                // setup and the form post.
                finish();
                return;
            } else {
                // The field order is fixed: each field, with blank ones as empty strings, is
                // followed by a pipe, and the salt comes last. The input therefore reads
                // key|txnid|amount|productinfo|firstname|email| followed by ten more pipes for the
                // empty udf fields, then the salt, sixteen pipes in all; udf6 to udf10 are never
                // put in params, so they always contribute nothing.
                String[] hashSequence = "key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10".split("\\|");
                for (String k : hashSequence)
                    hashInput = hashInput.concat((isBlank(params.get(k)) ? "" : params.get(k))).concat("|");
                hashInput = hashInput.concat(salt);
                // The 128-hex-digit SHA-512 digest of that string is posted as the hash field.
                payHash = hashText("SHA-512", hashInput);
                paymentUrl = baseUrl.concat("/_payment");
            }
        } else if (!isBlank(params.get("hash"))) {
            payHash = params.get("hash");
            paymentUrl = baseUrl.concat("/_payment");
        }
        // LoadingWebViewClient adds progress-dialog handling on top of the inherited URL override.
        webView.setWebViewClient(new LoadingWebViewClient(this));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        // Clearing history and cache before the first load starts the session with no earlier
        // pages or cached responses.
        webView.clearCache(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);

        // Page script reaches the success and failure methods through the object named PayUMoney.
        webView.addJavascriptInterface(new PaymentJsInterface(), "PayUMoney");

        // Every posted field except key, hash and service_provider is read from params, with
        // blanks normalized to empty strings, so the hashed fields post exactly the values the
        // hash was built from.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("key", merchantKey);
        mapParams.put("hash", payHash);
        mapParams.put("txnid", (isBlank(params.get("txnid"))) ? "" : params.get("txnid"));
        Log.d(logTag, "txnid: " + params.get("txnid"));
        String paymentMode = "payu_paisa";
        mapParams.put("service_provider", paymentMode);
        mapParams.put("amount", (isBlank(params.get("amount"))) ? "" : params.get("amount"));
        mapParams.put("firstname", (isBlank(params.get("firstname"))) ? "" : params.get("firstname"));
        mapParams.put("email", (isBlank(params.get("email"))) ? "" : params.get("email"));
        mapParams.put("phone", (isBlank(params.get("phone"))) ? "" : params.get("phone"));
        mapParams.put("productinfo", (isBlank(params.get("productinfo"))) ? "" : params.get("productinfo"));
        mapParams.put("surl", (isBlank(params.get("surl"))) ? "" : params.get("surl"));
        mapParams.put("furl", (isBlank(params.get("furl"))) ? "" : params.get("furl"));
        mapParams.put("lastname", (isBlank(params.get("lastname"))) ? "" : params.get("lastname"));
        mapParams.put("address1", (isBlank(params.get("address1"))) ? "" : params.get("address1"));
        mapParams.put("address2", (isBlank(params.get("address2"))) ? "" : params.get("address2"));
        mapParams.put("city", (isBlank(params.get("city"))) ? "" : params.get("city"));
        mapParams.put("state", (isBlank(params.get("state"))) ? "" : params.get("state"));
        mapParams.put("country", (isBlank(params.get("country"))) ? "" : params.get("country"));
        mapParams.put("zipcode", (isBlank(params.get("zipcode"))) ? "" : params.get("zipcode"));
        mapParams.put("udf1", (isBlank(params.get("udf1"))) ? "" : params.get("udf1"));
        mapParams.put("udf2", (isBlank(params.get("udf2"))) ? "" : params.get("udf2"));
        mapParams.put("udf3", (isBlank(params.get("udf3"))) ? "" : params.get("udf3"));
        mapParams.put("udf4", (isBlank(params.get("udf4"))) ? "" : params.get("udf4"));
        mapParams.put("udf5", (isBlank(params.get("udf5"))) ? "" : params.get("udf5"));
        mapParams.put("pg", (isBlank(params.get("pg"))) ? "" : params.get("pg"));

        // Submitting the form leaves this page; after that, navigation goes through the client's
        // override and the outcome comes back through the interface.
        loadPostForm(webView, paymentUrl, mapParams.entrySet());
    }

    /**
     * Inner and non-static, so it reads the activity's progressDialog and baseUrl directly; a
     * subclass must be built with an outer instance, as LoadingWebViewClient is.
     */
    class PaymentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An http or https link is not followed; the dialog is shown and the view loads the
            // base URL's payment path instead. Returning true tells the WebView the load was
            // handled, while other schemes return false and load normally.
            if (url.startsWith("http")) {

                progressDialog.show();
                view.loadUrl(baseUrl + "/_payment");
                System.out.println("myresult " + url);
                return true;
            }
            return false;
        }


    }

    private final class PaymentJsInterface {

        @JavascriptInterface
        public void failure() {
            // Delegates with an empty message, so the first toast shows no text.
            failure("");

        }

        @JavascriptInterface
        public void failure(final String msg) {
            handler.post(new Runnable() {
                public void run() {

                    // Home is started before the toasts are shown; the duration 1 equals
                    // Toast.LENGTH_LONG.
                    navigateHome();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),"Failed payment",1).show();
                }
            });
        }

        @JavascriptInterface
        public void failure(final String txnId, final String msg) {
            handler.post(new Runnable() {
                public void run() {

                    // Follows the same path as the one-argument failure, but shows a cancel notice
                    // instead of a failure notice.
                    navigateHome();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),"Cancel payment",1).show();

                }
            });
        }

        @JavascriptInterface
        public void success(final long id, final String msg) {
            handler.post(new Runnable() {
                public void run() {

                    handler = null;

                    // Reports success the same way as the failure callbacks: home screen first,
                    // then the page's message and a fixed notice.
                    navigateHome();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),"Successfully payment",1).show();

                }
            });
        }
    }
}

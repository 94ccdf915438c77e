/*
 * Shows the gateway's progress dialog when a page starts loading, unless it is already showing,
 * and dismisses it when loading finishes, while URL overriding is inherited from the gateway's
 * inner client.
 */
package com.fenvozo.www.myschool;

import android.graphics.Bitmap;
import android.webkit.WebView;

// Shows the gateway's progress dialog while a page is loading
class LoadingWebViewClient extends PayMentGateWay.PaymentWebViewClient {

    final PayMentGateWay gateway;

    LoadingWebViewClient(PayMentGateWay gateway) {
        // Supplies the enclosing gateway instance that the inner superclass needs.
        gateway.super();
        this.gateway = gateway;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        gateway.progressDialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (!gateway.progressDialog.isShowing())
            gateway.progressDialog.show();
    }
}

/* Stand-in for Capacitor's MessageHandler: posts a message to the WebView's JavaScript. */
package com.getcapacitor;

import android.webkit.WebView;

public class MessageHandler {
    public static void evaluateJavascript(WebView webView, String message) {
        webView.evaluateJavascript(message, null);
    }
}

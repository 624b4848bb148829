// Stand-in for the OneAPM agent's OneapmWebViewClient: a plain WebViewClient, with nothing measured.
package com.blueware.agent.android.util;

import android.webkit.WebViewClient;

public class OneapmWebViewClient extends WebViewClient {
}

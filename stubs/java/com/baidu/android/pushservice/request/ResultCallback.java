// Stand-in for Baidu push's ResultCallback: what a push request calls with the server's answer.
package com.baidu.android.pushservice.request;

import java.util.HashMap;

interface ResultCallback {

    void onResult(int errorCode, HashMap<String, String> header);
}

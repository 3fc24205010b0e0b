/*
 * Sends POST requests through one shared static AsyncHttpClient. Results reach the supplied
 * handler asynchronously, never as a return value.
 */
package com.calmevio.targapolice;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

@SuppressWarnings("deprecation")
public class RequestSender {

    /**
     * Shared by every caller, so any change made to it affects all later requests. 80 and 443 are
     * its http and https ports.
     */
    public static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    public static void post(Context c, String url, RequestParams requestParams, ResponseHandlerInterface res) {
        client.post(c, url, requestParams, res);
        // Written once client.post returns. It tells nothing about the response.
        Log.d("response", "post: request sent");
    }

}

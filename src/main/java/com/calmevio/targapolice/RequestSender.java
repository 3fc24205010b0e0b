package com.calmevio.targapolice;

import android.content.Context;
import android.util.Log;

import e.a.a.a.a;
import e.a.a.a.r;
import e.a.a.a.s;

@SuppressWarnings("deprecation")
public class RequestSender {

    /**
     * One static client is shared by every post call.
     */
    public static a client = new a(true, 80, 443);

    public static void post(Context c, String url, r requestParams, s res) {
        client.l(c, url, requestParams, res);
        // Written once client.l returns. It tells nothing about the response.
        Log.d("response", "post: request sent");
    }

}

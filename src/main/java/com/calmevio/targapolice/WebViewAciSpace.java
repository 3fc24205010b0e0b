/*
 * Shows a login page in a WebView with JavaScript and DOM storage enabled, and inspects the URL of
 * each finished page load. When a URL carries a "token=" parameter, the rest of the URL after it
 * is saved to shared preferences as the token, glo.AvvioLoginAci is set to true, and the activity
 * closes.
 */
package com.calmevio.targapolice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewAciSpace extends Activity {

	WebView webView;

	private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
	private static final String AciIdToken_DATA_KEY = "AciIdToken";
	AppGlobals glo =new AppGlobals();


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = findViewById(R.id.webviewA);
		webView.setWebViewClient(new WebViewClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// carica l'URL
		webView.loadUrl("https://uas.services.aci.it/templates/acispace/login-ext.html?applicationKeySession=ext_it.verificaassicurazione&deviceType=smartphone&persistable=true&acceptLanguage=it_IT");
		// This client replaces the plain one set earlier, so only it receives the page-finished
		// callbacks.
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				if (url.indexOf("token=" ,0)  > 0 )
				{
					// Everything after "token=" to the end of the URL is kept. For example,
					// ".../done?token=XYZ" stores "XYZ".
					String token1 = url.substring(url.indexOf("token="  ) + 6).trim();
					SharedPreferences.Editor AciIdToken = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
					AciIdToken.putString(AciIdToken_DATA_KEY, token1);
					AciIdToken.commit();
					glo.AvvioLoginAci=true;
					// Closing immediately lets the calling screen continue with the saved token
					// and flag.
					finish();

				}
			}
		});
	}
}

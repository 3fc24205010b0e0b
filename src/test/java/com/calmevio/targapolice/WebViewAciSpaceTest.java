/*
 * A Robolectric test for WebViewAciSpace, the ACI Space sign-in screen. It checks that the WebView
 * opens the external login page. It then stands in for the browser: it fetches that page, posts
 * the sign-in form without following the redirect, and passes each address it reaches to the
 * screen's WebViewClient.onPageFinished. Once the redirect address with a token is passed in, the
 * token is stored in AciIdToken, AppGlobals.AvvioLoginAci becomes true and the screen finishes.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The ACI Space sign-in page in the WebView; the test plays the browser against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebViewAciSpaceTest {

    @Test
    public void tokenOfTheSignedInPageIsKept() throws IOException {
        // Done before the activity is built, so the login URL the WebView loads can be reached by
        // the HttpURLConnection calls below.
        TestEnv.startStandIns();
        WebViewAciSpace screen = Robolectric.buildActivity(WebViewAciSpace.class).setup().get();
        WebView web = screen.findViewById(R.id.webviewA);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://uas.services.aci.it/templates/acispace/login-ext.html?"));
        // The screen's own client is called directly, because under Robolectric the WebView does
        // not load pages or fire callbacks.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the sign-in page: no token yet
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        String form;
        // try-with-resources closes the stream. readAllBytes reads the whole sign-in form.
        try (InputStream in = get.getInputStream()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(form, form.contains("action=\"login-ext.html\""));
        // The sign-in page address has no token, so the screen has to stay open.
        client.onPageFinished(web, page);
        assertFalse(screen.isFinishing());

        // the form sent: the browser is sent on to an address with the token
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), "login-ext.html").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("username=UTENTE.PROVA&password=Prova2026".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        String signedIn = post.getHeaderField("Location");
        // The redirect target is passed to the client as if the browser had finished loading it.
        client.onPageFinished(web, signedIn);

        String token = settings().getString("AciIdToken", "");
        assertFalse(token.isEmpty());
        // The stored token is everything after "token=", which has six characters: for
        // "...?token=abc", indexOf points at "t" and adding 6 gives "abc".
        assertEquals(signedIn.substring(signedIn.indexOf("token=") + 6), token);
        assertTrue(AppGlobals.AvvioLoginAci);
        // After the token is stored, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }
}

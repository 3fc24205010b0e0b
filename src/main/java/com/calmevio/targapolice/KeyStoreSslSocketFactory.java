/*
 * Provides TLS sockets through Apache's SSLSocketFactory type, backed by an SSLContext. That
 * context's server check first limits the allowed authType names, then hands the chain to the
 * platform's default trust store. The constructor builds the context and puts its socket factory
 * into sslFactory. If any setup step throws, the stack trace is printed and the default
 * HttpsURLConnection factory stays. Both createSocket overrides delegate to sslFactory.
 */
package com.calmevio.targapolice;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class KeyStoreSslSocketFactory extends SSLSocketFactory {
/**
 * Starts as the platform default and is replaced only when the constructor's setup completes
 * without throwing.
 */
private javax.net.ssl.SSLSocketFactory sslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

public KeyStoreSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {

    super((KeyStore) null);

    try {
        SSLContext context = SSLContext.getInstance("TLS");

        // system trust store used to validate the server chain
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore loads the platform's default trusted certificates. The loop below keeps
        // the first X509TrustManager it finds.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager systemTrustManager = null;
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                systemTrustManager = (X509TrustManager) manager;
                break;
            }
        }
        final X509TrustManager defaultTrustManager = systemTrustManager;

        TrustManager tm = new X509TrustManager() {

            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                if ((chain == null) || (chain.length == 0)) {
                    throw new IllegalArgumentException("Certificate is null or empty");
                }
                if ((authType == null) || (authType.length() == 0)) {
                    throw new IllegalArgumentException("Authtype is null or empty");
                }
                // authType must match one of five names, ignoring case. For example, "DHE_RSA" is
                // refused even if the chain would pass the system check.
                if (!(authType.equalsIgnoreCase("ECDHE_RSA") || authType.equalsIgnoreCase("ECDHE_ECDSA") || authType.equalsIgnoreCase("RSA") || authType.equalsIgnoreCase("GENERIC") || authType.equalsIgnoreCase("ECDSA"))) {
                    throw new CertificateException("Certificate is not trust");
                }
                // If the platform offered no X509TrustManager, every server is refused here.
                if (defaultTrustManager == null) {
                    throw new CertificateException("Certificate is not trust");
                }
                // Makes the final decision: the chain must validate against the system trust
                // store, or a CertificateException is thrown.
                defaultTrustManager.checkServerTrusted(chain, authType);
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        context.init(null, new TrustManager[]{tm}, new SecureRandom());
        sslFactory = context.getSocketFactory();
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}


      @Override
        public Socket createSocket() throws IOException {
        return sslFactory.createSocket();
   }


       @Override
       public Socket createSocket(Socket socket, String s, int i, boolean flag) throws IOException {
       // Layers TLS over an already connected socket for host s and port i. flag decides whether
       // closing the TLS socket also closes the underlying socket.
       return sslFactory.createSocket(socket, s, i, flag);
}
}

/*
 * Builds a TLS SSLContext whose only trust manager is a PlatformTrustManager, with no key managers
 * passed and a new SecureRandom; any failure is printed and null returned.
 */
package cn.garnera.itoolscast.util;

import android.content.Context;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslUtil {
    public static SSLContext createSslContext (Context context) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { new PlatformTrustManager() }, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }

}

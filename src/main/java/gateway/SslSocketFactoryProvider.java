/*
 * Builds, once, an SSL socket factory that trusts only the certificate bundled as an app asset,
 * and caches it in a static field for later connections. The asset name follows the production
 * flag at the time of the first successful build. RestRequest requests the factory for
 * non-production gateways.
 */
package gateway;

import android.util.Log;

import com.ixvarel.push.sdk.api.PushNotifications;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactoryProvider {

    private static final String TAG = "PNSDK:"+"d";
    private static SSLSocketFactory socketFactory;

    public static SSLSocketFactory getSocketFactory(){
        // A failed build leaves the field null, so the next call tries again. The null returned
        // meanwhile makes HttpsURLConnection.setSSLSocketFactory throw IllegalArgumentException,
        // which executeRequest turns into an IO_ERROR answer.
        if(socketFactory == null){
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca;
                String certFileName = PushNotifications.INSTANCE.isProdGateway()?"X509_pushgateway-prod.cer":"X509_pushgateway-dev.cer";
                InputStream caInput = PushNotifications.INSTANCE.getCtx().getAssets().open(certFileName);
                try {
                    ca = cf.generateCertificate(caInput);
                    Log.d(TAG, "server ca=" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty key store; without it, setCertificateEntry
                // would fail on an uninitialized store.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // No key managers are given, so no client certificate is offered; the trust
                // managers accept only chains ending in the one loaded certificate.
                context.init(null, tmf.getTrustManagers(), null);

                socketFactory = context.getSocketFactory();

            } catch (CertificateException e) {
                Log.e(TAG, "CertificateException"+": "+e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException"+": "+e.getMessage());
            } catch (KeyStoreException e) {
                Log.e(TAG, "KeyStoreException"+": "+e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "NoSuchAlgorithmException"+": "+e.getMessage());
            } catch (KeyManagementException e) {
                Log.e(TAG, "KeyManagementException"+": "+e.getMessage());
            }
        }
        return socketFactory;
    }
}

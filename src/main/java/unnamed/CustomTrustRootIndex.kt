/*
 * Finds the trusted root certificate for a given certificate by calling a lookup method on the
 * trust manager through reflection and taking the certificate out of the returned TrustAnchor.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

data class CustomTrustRootIndex(
    val trustManager: X509TrustManager,
    val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {
    override fun findTrustAnchor(certificate: X509Certificate?): X509Certificate? {
        return try {
            val trustAnchor = findByIssuerAndSignatureMethod.invoke(
                trustManager,
                certificate
            ) as TrustAnchor
            trustAnchor.trustedCert
        } catch (e: IllegalAccessException) {
            // A Method that cannot be accessed is treated as a programming error, not as a failed
            // lookup.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e: InvocationTargetException) {
            // Any exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException and is reported as no trust anchor found.
            null
        }
    }
}

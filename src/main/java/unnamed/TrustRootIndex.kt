package unnamed

import java.security.cert.X509Certificate

/** Finds the trusted certificate that issued a certificate. */
interface TrustRootIndex {
    fun findTrustAnchor(certificate: X509Certificate?): X509Certificate?
}

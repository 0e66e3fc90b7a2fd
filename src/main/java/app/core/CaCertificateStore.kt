/*
 * Finds the CA that signed a given certificate. CAs are grouped by subject, and the group matching
 * the certificate's issuer is tried one by one.
 */
package app.core

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

internal class CaCertificateStore(
    vararg caCerts: X509Certificate
) : CertificateValidator {

    /** Map from the subject to the CA cert(s), making lookups for issuers easy. */
    val certsBySubject: Map<X500Principal, Set<X509Certificate>>

    init {
        // The insertion-ordered map and sets make issuers be tried in the order they were passed
        // in.
        val certsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            val subjectDN = caCert.subjectX500Principal
            // CAs sharing a subject go into one set, and equal certificates collapse into a single
            // entry.
            certsBySubject.getOrPut(subjectDN) { LinkedHashSet() }.add(caCert)
        }
        this.certsBySubject = certsBySubject
    }

    /**
     * Returns the first CA whose subject equals the certificate's issuer and whose public key
     * verifies its signature; otherwise it returns null.
     */
    override fun validateCertificate(cert: X509Certificate): X509Certificate? {
        val issuerDN = cert.issuerX500Principal
        certsBySubject[issuerDN]?.let { possibleIssuers ->
            for (possibleIssuer in possibleIssuers) {
                try {
                    cert.verify(possibleIssuer.publicKey)
                    return possibleIssuer
                } catch (ignored: Exception) {
                    continue
                }
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        // Two stores are equal when their subject-to-certificate maps are equal.
        return ((other === this) || ((other is CaCertificateStore)
                && (other.certsBySubject == certsBySubject)))
    }

    override fun hashCode(): Int {
        return certsBySubject.hashCode()
    }
}

/*
 * Declares a single-method contract that takes an X509Certificate and returns one.
 */
package app.core;

import java.security.cert.X509Certificate;

public interface CertificateValidator {
    X509Certificate validateCertificate(X509Certificate x509Certificate);
}

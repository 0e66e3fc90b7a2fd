package app.core

// The fingerprint login's key store ([BiometricKeyManager]) under the names its callers use.

typealias BiometricPromptWrapper = KeyStore2
typealias BiometricPromptKeyStore = KeyStore2

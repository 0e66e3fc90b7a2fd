package app.core

import android.content.Context

/** The protected preferences that [ServiceFactory] provides: stored encrypted by [CryptoProvider]. */
object ServiceModule {
    @JvmStatic
    fun create(context: Context, cryptoProvider: CryptoProvider): ProtectedPreferences =
        EncryptedPreferences(context, cryptoProvider)
}

package app.core

object KtorfitAdapterFactory2 {
    /**
     * Wraps this config in an AuthApi2, exposed as AuthService.
     */
    fun ClientConfig.createAdapter(): AuthService = AuthApi2(this)
}

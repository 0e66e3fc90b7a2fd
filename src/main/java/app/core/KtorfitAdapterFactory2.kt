package app.core

object KtorfitAdapterFactory2 {
    /**
     * Wraps this config in an AuthServiceImpl, exposed as AuthService.
     */
    fun ClientConfig.createAdapter(): AuthService = AuthServiceImpl(this)
}

package app.core

object KtorfitAdapterFactory2 {
    /**
     * Wraps this config in an AuthApi2, exposed as DataSource2.
     */
    fun ClientConfig.createAdapter(): DataSource2 = AuthApi2(this)
}

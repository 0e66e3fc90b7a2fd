package app.core

import androidx.fragment.app.Fragment

/*
 * The names fragments read their init params under; each is initParamsLazy, which throws on
 * first use when the fragment was made without params.
 */

fun <T> Fragment.initParams(): Lazy<T> = initParamsLazy()

fun <T> Fragment.params(): Lazy<T> = initParamsLazy()

fun <T> Fragment.fragmentArgs(): Lazy<T> = initParamsLazy()

fun <T> Fragment.fragmentInitParams(): Lazy<T> = initParamsLazy()

fun <T> Fragment.argsLazy(): Lazy<T> = initParamsLazy()

fun <T> Fragment.navArgsOf(): Lazy<T> = initParamsLazy()

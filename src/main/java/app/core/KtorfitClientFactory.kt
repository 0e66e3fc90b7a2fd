/*
 * Extension that wraps the receiving Ktorfit instance in a new KtorfitConverterHelper.
 */
package app.core

import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

/**
 * Создать клиент из Ktorfit
 */
public fun Ktorfit.createClient(): KtorfitConverterHelper {
    return KtorfitConverterHelper(this)
}

/*
 * Declares the suspend SDK initialisation contract and the exception used to report its failure.
 */
package ru.dranenix.sdk.budu_sdk.impl.interactors.init

interface InitSdkInteractor {
    suspend fun initSdk()

    class InitSdkException(cause: Exception? = null) : Exception(cause)
}

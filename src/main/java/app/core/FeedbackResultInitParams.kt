/*
 * Init parameters: a positive-feedback flag and an optional, mutable consultation type.
 */
package app.core

data class FeedbackResultInitParams(val isPositive: Boolean, var consultationType: String? = null) :
    InitParams

/*
 * Immutable guide-screen content: image resource, texts, body strings and two button labels, with
 * image height defaulting to 88; Java-serializable.
 */
package app.core

import java.io.Serializable

data class AppGuideInfo(
    val imageDrawableRes: Int,
    val title: String,
    val titleDescription: String,
    val subtitle: String,
    val body: List<String>,
    val mainButtonText: String,
    val additionalButtonText: String,
    val categoryTitle: String = "",
    val specialityCode: String = "",
    val imageHeight: Int = 88
) : Serializable

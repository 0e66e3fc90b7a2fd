package app.core

/** What makes the app's image loader: Coil's factory, which [ImageLoaderFactoryImpl] implements. */
typealias ImageLoaderProvider = coil.ImageLoaderFactory

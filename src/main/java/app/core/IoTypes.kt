package app.core

/*
 * The kotlinx-io types that the first commit's library copies name under their own names. Each
 * name stands for the library type itself.
 */

typealias Input = kotlinx.io.RawSource
typealias BufferedInput = kotlinx.io.Source

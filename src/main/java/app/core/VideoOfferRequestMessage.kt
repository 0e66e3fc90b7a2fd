/*
 * Holds a video offer's SDP text and its type, either of which may be null.
 */
package app.core

data class VideoOfferRequestMessage(val sdp: String?, val type: String?)

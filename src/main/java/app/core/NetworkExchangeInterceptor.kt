/*
 * Carries out the final network step of an interceptor chain. It writes the request headers and
 * body to the exchange, reads the response headers and skips one informational response. It then
 * attaches the body and checks Connection: close and the 204/205 rules. With Expect: 100-continue,
 * headers are read before the body, and a non-null result means the body is never sent. A send
 * error is kept; if reading the response also fails, the send error is thrown with the read error
 * suppressed.
 */
package app.core

import java.io.IOException
import java.net.ProtocolException

import okhttp3.internal.http2.ConnectionShutdownException

class NetworkExchangeInterceptor(
  private val forWebSocket: Boolean,
) : nw0 {

  override fun b(chain: nw0.a): ki1 {
    // Throws ClassCastException if the chain is not a Td1; the !! below throws if it has no
    // exchange.
    chain as Td1

    val exchange = chain.g()!!
    val request = chain.i()
    val requestBody = request.body

    // Taken before the headers are written and set on each response through the builder's s().
    val sentRequestMillis = System.currentTimeMillis()

    var invokeStartEvent = true
    var responseBuilder: ki1.a? = null
    var sendRequestException: IOException? = null
    try {
      exchange.writeRequestHeaders(request)

      if (HttpMethodUtils.permitsRequestBody(request.method) && requestBody != null) {
        // Check for 'Expect: 100-continue'
        if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
          exchange.prepareRequestBody()
          // A non-null builder here takes the branch below, which flushes without writing the
          // body.
          responseBuilder = exchange.readResponseHeaders(true)
          exchange.finishRequest()
          invokeStartEvent = false
        }

        if (responseBuilder != null) {
          exchange.flushRequest()
          // No body was written, so a connection that is not multiplexed takes no further
          // exchanges.
          if (!exchange.connection.isMultiplexed) {
            exchange.noNewExchangesOnConnection()
          }
        } else if (requestBody.isDuplex()) {
          exchange.prepareRequestBody()
          requestBody.writeTo(uX0.b(exchange.createRequestBody(request, true)))
        } else {
          val bufferedRequestBody = uX0.b(exchange.createRequestBody(request, false))
          requestBody.writeTo(bufferedRequestBody)
          bufferedRequestBody.close()
        }
      } else {
        exchange.flushRequest()
      }

      if (requestBody == null || !requestBody.isDuplex()) {
        exchange.finishRequestIfNeeded()
      }
    } catch (e: IOException) {
      sendRequestException = e
      // A shut-down connection always propagates. Other send errors propagate only when the
      // exchange recorded no failure; otherwise the response is still read.
      if (sendRequestException is ConnectionShutdownException) {
        // A shut-down HTTP/2 connection is reported to the caller.
        throw sendRequestException
      }
      if (!exchange.hasFailure) {
        throw sendRequestException
      }
    }

    // Receive the headers from the server.
    try {
      if (responseBuilder == null) {
        responseBuilder = exchange.readResponseHeaders(false)!!
        // This ensures finishRequest runs only once; the 100-continue path already called it.
        if (invokeStartEvent) {
          exchange.finishRequest()
          invokeStartEvent = false
        }
      }

      var response = responseBuilder
          .r(request)
          .i(exchange.connection.handshake)
          .s(sentRequestMillis)
          .q(System.currentTimeMillis())
          .c()

      var code = response.n()
      // Only one informational response is skipped: with 103 then 200 the 200 is returned, while a
      // second 1xx would be returned as it is.
      if (isInformational(code)) {
        responseBuilder = exchange.readResponseHeaders(false)!!
        if (invokeStartEvent) {
          exchange.finishRequest()
        }
        response = responseBuilder
            .r(request)
            .i(exchange.connection.handshake)
            .s(sentRequestMillis)
            .q(System.currentTimeMillis())
            .c()
        code = response.n()
      }

      exchange.responseHeadersEnd(response)

      // A WebSocket upgrade gets an empty body and the connection stream is not opened as a
      // response body.
      response = if (forWebSocket && code == 101) {
        response.I()
            .b(ResponseUtils.EMPTY_RESPONSE)
            .c()
      } else {
        response.I()
            .b(exchange.openResponseBody(response))
            .c()
      }

      if ("close".equals(response.R().header("Connection"), ignoreCase = true) ||
          "close".equals(response.y("Connection"), ignoreCase = true)) {
        // Either side sending Connection: close stops reuse of the connection.
        exchange.noNewExchangesOnConnection()
      }

      if (code == 204 || code == 205) {
        // An unknown length of -1, or a missing body, passes; for example, a 204 with
        // Content-Length 5 throws.
        val contentLength = response.c()?.contentLength() ?: -1L
        if (contentLength > 0L) {
          throw ProtocolException(
              "HTTP $code had non-zero Content-Length: ${response.c()?.contentLength()}")
        }
      }

      return response
    } catch (e: IOException) {
      if (sendRequestException != null) {
        // When both steps failed, the send error is the one thrown.
        sendRequestException.addSuppressed(e)
        throw sendRequestException
      }
      throw e
    }
  }

  /**
   * && binds tighter than ||, so this matches 100 or 102 through 199; 101 is excluded.
   */
  private fun isInformational(i: Int) =
      i == 100 ||
          i >= 102
              && i < 200
}

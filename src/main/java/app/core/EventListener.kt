/*
 * Gives image-request listener callbacks empty bodies, so a subclass overrides only the hooks it
 * needs. A factory maps a request to a listener, and by default it returns the shared NONE
 * listener, which ignores every callback.
 */
package app.core

import android.graphics.Bitmap

/**
 * The four override methods implement ImageRequest.Listener. The remaining open hooks are declared
 * here and also do nothing by default.
 */
public abstract class EventListener : ImageRequest.Listener {
  public override fun onCallStart(request: ImageRequest, networkRequest: NetworkRequest) {
  }

  public override fun onCallEnd(request: ImageRequest) {
  }

  public override fun onConnectStart(request: ImageRequest, memoryCacheRequest: MemoryCacheRequest) {
  }

  public override fun onConnectEnd(request: ImageRequest) {
  }

  /**
   * For request and response, each End hook takes its Start partner's arguments plus one result
   * value.
   */
  public open fun onRequestEnd(
    request: ImageRequest,
    action: SuspendAction,
    response: ResponseResult,
    callResult: CallResult,
  ) {
  }

  public open fun onRequestStart(
    request: ImageRequest,
    action: SuspendAction,
    response: ResponseResult,
  ) {
  }

  public open fun onResponseEnd(
    request: ImageRequest,
    fetcher: Fetcher,
    response: ResponseResult,
    fetcherResult: FetcherResult,
  ) {
  }

  public open fun onResponseStart(
    request: ImageRequest,
    fetcher: Fetcher,
    response: ResponseResult,
  ) {
  }

  public open fun onDnsStart(request: ImageRequest, host: String) {
  }

  public open fun onDnsEnd(request: ImageRequest, any: Any) {
  }

  public open fun onSecureStart(request: ImageRequest, any: Any) {
  }

  public open fun onSecureEnd(request: ImageRequest, any: Any) {
  }

  public open fun onProxySelectStart(request: ImageRequest, imageSize: ImageSize) {
  }

  public open fun onProxySelectEnd(request: ImageRequest, cacheKey: CacheKey) {
  }

  public open fun onImageStart(request: ImageRequest, bitmap: Bitmap) {
  }

  public open fun onImageEnd(request: ImageRequest, bitmap: Bitmap) {
  }

  public open fun onStreamStart(request: ImageRequest, closable: Closable) {
  }

  public open fun onStreamEnd(request: ImageRequest, closable: Closable) {
  }

  public fun interface Factory {
    public fun create(request: ImageRequest): EventListener

    public companion object {
      /**
       * Ignores the request and returns NONE, so every request shares that single listener.
       */
      @JvmField
      public val DEFAULT_FACTORY: Factory = Factory { NONE }
    }
  }

  public companion object {
    /**
     * An anonymous subclass that overrides nothing, so every callback stays empty.
     */
    @JvmField
    public val NONE: EventListener = object : EventListener() {}
  }
}

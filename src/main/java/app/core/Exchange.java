package app.core;

/**
 * Declares the steps of one HTTP exchange: sending request headers and body, flushing and
 * finishing, reading response headers and body, and cancelling.
 */
public interface Exchange {
    void cancel();

    void finishRequest();

    void flushRequest();

    RequestSink createRequestBody(HttpRequest request, long contentLength);

    void writeRequestHeaders(HttpRequest request);

    ResponseSource openSource(HttpRequestLine requestLine);

    long contentLength(HttpRequestLine requestLine);

    HttpRequestLine.Builder readHeaders(boolean expectContinue);

    ExchangeConnection getConnection();
}

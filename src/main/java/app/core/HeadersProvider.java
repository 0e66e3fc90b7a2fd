/*
 * Single-method contract that returns a SessionSettings value from getHeaders.
 */
package app.core;

public interface HeadersProvider {
  SessionSettings getHeaders();
}

/*
 * Contract for making a transport channel from a buffered source and a server from a buffered
 * sink, each with a client flag.
 */
package app.core;

public interface ChannelFactory {
  TransportChannel createChannel(BufferedSource source, boolean client);

  TransportServer createServer(BufferedSink sink, boolean client);
}

/*
 * Sink for writing header, push-promise, continuation and reset frames for a stream id. Each call
 * takes a frame source and byte flags or an error code.
 */
package app.core;

public interface FrameSink
{
	void writeHeaders(FrameSource r, int streamId,byte flag1,byte flag2,byte flag3, byte flag4);

	void writePushPromise(FrameSource r, int streamId, byte f1, byte f2);

	void writeContinuation(FrameSource r, int streamId, byte flag1, byte flag2, byte flag3);

	void writeRstStream(FrameSource frameStream, int streamId, byte errorCode);
}

/*
 * Holds shared singleton adapters that route byte reads and writes through a Reader at a given
 * index. Each writer method passes a fixed number of bytes to setByte or setBytes. The wrapper
 * reads by delegating to byteGetter.
 */
package app.core

object SegmentAccessors {
    val byteGetter = object : ByteSource {
        override fun readByteAt(segment: Reader, index: Int): Byte {
            return segment.getByte(index)
        }
    }

    val byteSetter = object : FrameSink {
        // The byte counts per frame method are fixed: four bytes for headers, one for RST_STREAM,
        // two for PUSH_PROMISE and three for continuation, each written starting at index.
        override fun writeHeaders(thing: Reader, index: Int, b0: Byte, b1: Byte, b2: Byte, b3: Byte) {
            thing.setBytes(index, b0, b1, b2, b3)
        }

        override fun writeRstStream(thing: Reader, index: Int, b0: Byte) {
            thing.setByte(index, b0)
        }

        override fun writePushPromise(thing: Reader, index: Int, b0: Byte, b1: Byte) {
            thing.setBytes(index, b0, b1)
        }

        override fun writeContinuation(thing: Reader, index: Int, b0: Byte, b1: Byte, b2: Byte) {
            thing.setBytes(index, b0, b1, b2)
        }
    }

    val byteGetterWrapper = object : ByteSourceWrapper {
        override fun readByteAt(segment: Reader, index: Int): Byte {
            // The wrapper only delegates, so any change to byteGetter also changes what it reads.
            return byteGetter.readByteAt(segment, index)
        }
    }
}

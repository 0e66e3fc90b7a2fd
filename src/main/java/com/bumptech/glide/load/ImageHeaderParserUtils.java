/*
 * Asks a list of image header parsers, in list order, for an image's type or orientation, and
 * stops at the first parser that gives a known answer. Each public entry point wraps its source (a
 * file descriptor, an input stream or a byte buffer) in a callback, and runOrientationParsers or
 * runTypeParsers calls that callback once per parser. The stream and descriptor sources are moved
 * back to their start after every parser, so each parser and the caller see the data from the
 * beginning.
 */
package com.bumptech.glide.load;

import app.core.BufferPool;
import app.core.FileDescriptorRewinder;
import app.core.PooledBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Utility classes for interacting with {@link ImageHeaderParser}s.
 */
public abstract  class ImageHeaderParserUtils {
  // Read limit kept while the parsers look at a marked stream.
  private static final int MARK_POSITION = 5 * 1024 * 1024;

  /**
   * Opens a new pooled buffered stream for each parser, because the descriptor is rewound to its
   * start before each stream is made; a parser that reads only part of the file therefore does not
   * affect the next one.
   */
  public static int getOrientationFromFileDescriptor(List list, final FileDescriptorRewinder descriptor,
      final BufferPool arrayPool) throws IOException {
    return runOrientationParsers(list, new OrientationParser() {
      @Override
      public int parseOrientation(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream stream = null;
        try {
          stream = new PooledBufferedInputStream(new FileInputStream(
              descriptor.rewind().getFileDescriptor()), arrayPool);
          return parser.getOrientation(stream, arrayPool);
        } finally {

          // A failure to close is swallowed so that the descriptor rewind below still runs and the
          // parser's own result or exception is the one that comes out.
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException ignored) {
              // Ignored.
            }
          }
          // Rewinds again after the last parser too, so the caller gets the descriptor back at
          // offset 0.
          descriptor.rewind();

        }
      }
    });
  }

  public static int getOrientationFromStream(List list,
      final InputStream stream, BufferPool arrayPool) throws IOException {
    // A null stream returns -1 at once and calls no parser.
    if (stream == null) {
      return -1;
    }
    final InputStream markedStream;
    if (stream.markSupported()) {
      markedStream = stream;
    } else {
      // Parsers depend on mark/reset, so a stream without mark support is wrapped in a buffered
      // stream that has it.
      markedStream = new PooledBufferedInputStream(stream, arrayPool);
    }

    // The mark is set once, before any parser runs, with a limit of 5 * 1024 * 1024 = 5,242,880
    // bytes; every reset below goes back to this same point.
    markedStream.mark(MARK_POSITION);
    return runOrientationParsers(list,
        new OrientationParser() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(markedStream, arrayPool);
            } finally {
              // Resetting in finally also leaves the stream at the mark after the winning parser,
              // so the caller can go on to decode from the start.
              markedStream.reset();
            }

          }
        });
  }

  /**
   * Returns the first result that is not -1. For results -1, 6, 3 it returns 6 and never calls the
   * third parser; an empty list or all -1 gives -1, and an exception stops the loop.
   */
  public static int runOrientationParsers(List parsers,
      OrientationParser parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = (ImageHeaderParser) parsers.get(i);
      int orientation = parser.parseOrientation(imageHeaderParser);
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  public static ImageHeaderParser.ImageType getTypeFromFileDescriptor(
      List list,
      final FileDescriptorRewinder descriptor,
      final BufferPool arrayPool) throws IOException {
    return runTypeParsers(list,
        new TypeParser() {
          @Override
          public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser)
              throws IOException {
            PooledBufferedInputStream stream = null;
            try {
              stream = new PooledBufferedInputStream(new FileInputStream(
                  descriptor.rewind().getFileDescriptor()), arrayPool);
              // Unlike the orientation path, getType is given only the stream, without the buffer
              // pool.
              return parser.getType(stream);
            } finally {

              if (stream != null) {
                try {
                  stream.close();
                } catch (IOException ignored) {
                  // Ignored.
                }
              }
              descriptor.rewind();

            }
          }
        });
  }

  public static ImageHeaderParser.ImageType getTypeFromStream(List list,
      final InputStream stream, BufferPool arrayPool) throws IOException {
    // A null stream gives UNKNOWN without calling any parser.
    if (stream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    final InputStream markedStream;
    if (stream.markSupported()) {
      markedStream = stream;
    } else {
      markedStream = new PooledBufferedInputStream(stream, arrayPool);
    }
    markedStream.mark(MARK_POSITION);
    return runTypeParsers(list,
        new TypeParser() {
          @Override
          public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getType(markedStream);
            } finally {
              markedStream.reset();
            }
          }
        });
  }

  public static ImageHeaderParser.ImageType getTypeFromBuffer(List list,
      final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    // Every parser is handed the same buffer object; this method does no rewinding between
    // parsers.
    return runTypeParsers(list, new TypeParser() {
      @Override
      public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
        return parser.getType(buffer);
      }
    });
  }

  /**
   * Returns the first type that is not UNKNOWN, trying parsers in list order; an empty list gives
   * UNKNOWN.
   */
  public static ImageHeaderParser.ImageType runTypeParsers(List list,
      TypeParser parser) throws IOException {
    for (int i = 0, size = list.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
      ImageHeaderParser.ImageType type = parser.parseType(imageHeaderParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Callback that lets runOrientationParsers serve both stream and descriptor sources; -1 means
   * the parser found no orientation.
   */
  public interface OrientationParser {
    int parseOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Callback for runTypeParsers; UNKNOWN means the parser could not tell the type, and the next
   * parser is tried.
   */
  public interface TypeParser {
    ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException;
  }
}

/*
 * Decompresses data from a buffered source into an okio Buffer with a java.util.zip Inflater,
 * handing it the source's head segment directly. bytesPending counts bytes given to the inflater
 * but not yet skipped from the source. read loops until output appears, returning -1 once the
 * inflater finishes or needs a dictionary, and throwing EOFException if the source runs dry first.
 * close ends the inflater once, then closes the source.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Segment;
import okio.Timeout;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements ByteSource {
   public final BufferedSource source;
   public final Inflater inflater;
   public int bytesPending;
   public boolean closed;

   @Override
   public void close() throws IOException {
      if (this.closed) {
         return;
      }

      this.inflater.end();
      this.closed = true;
      this.source.close();
   }

   @Override
   public long read(Buffer sink, long byteCount) {
      try {
         Intrinsics.checkNotNullParameter(sink, "sink");
         // A negative byteCount skips the loop and reaches the IllegalArgumentException below.
         while (byteCount >= 0L) {
            if (this.closed) {
               throw new IllegalStateException("closed");
            }

            long bytesRead;
            if (byteCount != 0L) {
               try {
                  Segment segment = sink.writableSegment$okio(1);
                  // Caps output at the free space left in the sink's tail segment: 8192 minus its
                  // limit, so a limit of 8000 allows 192 bytes.
                  int toRead = (int)Math.min(byteCount, 8192 - segment.limit);
                  // Refills the inflater only after it has used up its previous input.
                  if (this.inflater.needsInput() && !this.source.exhausted()) {
                     Segment head = this.source.buffer().head;
                     Intrinsics.checkNotNull(head);
                     int pos = head.pos;
                     this.bytesPending = head.limit - pos;
                     this.inflater.setInput(head.data, pos, this.bytesPending);
                  }

                  int inflated = this.inflater.inflate(segment.data, segment.limit, toRead);
                  int pending = this.bytesPending;
                  // Skips only what the inflater consumed: 100 pending with 30 remaining skips 70
                  // and leaves 30 pending.
                  if (pending != 0) {
                     int consumed = pending - this.inflater.getRemaining();
                     this.bytesPending -= consumed;
                     this.source.skip(consumed);
                  }

                  if (inflated > 0) {
                     segment.limit += inflated;
                     bytesRead = inflated;
                     sink.setSize$okio(sink.size() + bytesRead);
                  } else {
                     // An empty segment that received no output is returned to the pool rather
                     // than left in the sink.
                     if (segment.pos == segment.limit) {
                        sink.head = segment.pop();
                        SegmentPool.recycle(segment);
                     }

                     bytesRead = 0L;
                  }
               } catch (DataFormatException e) {
                  // Corrupt compressed data surfaces as an IOException.
                  throw new IOException(e);
               }
            } else {
               bytesRead = 0L;
            }

            if (bytesRead > 0L) {
               return bytesRead;
            }

            if (this.inflater.finished() || this.inflater.needsDictionary()) {
               return -1L;
            }

            if (this.source.exhausted()) {
               throw new EOFException("source exhausted prematurely");
            }
         }

         String message = StringUtils.concat("byteCount < 0: ", byteCount);
         throw new IllegalArgumentException(message);
      } catch (Throwable thrown) {
         // Rethrows unchanged, including checked IOExceptions that read does not declare.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Timeout timeout() {
      return this.source.timeout();
   }

   public InflaterSource(BufferedSource source, Inflater inflater) {
      this.source = source;
      this.inflater = inflater;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

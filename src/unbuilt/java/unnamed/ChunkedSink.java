/*
 * Passes writes and flushes through to the sink of a StreamCodec until closed, and exposes its own
 * timeout, which wraps the sink's underlying timeout. Closing more than once has no further
 * effect; the first call detaches and clears that timeout and sets the stream's state to 3.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedSink implements DataSink {
    public boolean closed;
    public final StreamCodec stream;
    public final DelegatingTimeout timeout;

    public ChunkedSink(StreamCodec stream) {
        this.stream = stream;
        this.timeout = new DelegatingTimeout(stream.sink.delegate.timeout());
    }

    @Override // unnamed.DataSink
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // Detach this sink's timeout from the underlying one
        DelegatingTimeout timeout = this.timeout;
        // The old timeout loses its deadline and timeout so they no longer apply once this sink is
        // closed.
        IoTimeout previous = timeout.delegate;
        timeout.delegate = IoTimeout.NONE;
        previous.clearDeadline();
        previous.clearTimeout();
        this.stream.state = 3;
    }

    @Override // unnamed.DataSink
    public final void flush() throws IOException {
        // Flush after close silently does nothing, while write after close throws.
        if (this.closed) {
            return;
        }
        this.stream.sink.flush();
    }

    @Override // unnamed.DataSink
    public final IoTimeout timeout() {
        return this.timeout;
    }

    @Override // unnamed.DataSink
    public final void write(SegmentBuffer source, long byteCount) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        long size = source.size;
        byte[] emptyBytes = ByteUtils.EMPTY_BYTES;
        // byteCount must lie between 0 and the buffer's size, checked before any bytes move.
        if (byteCount < 0 || 0 > size || size < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        this.stream.sink.write(source, byteCount);
    }
}

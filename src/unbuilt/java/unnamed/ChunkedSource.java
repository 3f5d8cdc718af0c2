/*
 * Reads an HTTP response body sent with chunked transfer encoding from the exchange's source. It
 * parses each hexadecimal chunk-size line and passes through at most that many bytes. At the
 * zero-size chunk it reads the trailer headers, hands them to CookieHandler and finishes the body.
 * bytesRemaining and hasMore carry the position across read calls, and close decides whether the
 * connection takes new exchanges.
 */
package unnamed;

import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class ChunkedSource extends ForwardingSource {
    public final HttpUrl url;
    public final Exchange exchange;
    /**
     * A value of -1 means no size line has been read yet. A value of 0 means the current chunk is
     * used up and its trailing line break must be consumed before the next size line.
     */
    public long bytesRemaining;
    public boolean hasMore;

    public ChunkedSource(Exchange exchange, HttpUrl url) {
        super(exchange);
        this.exchange = exchange;
        this.url = url;
        this.bytesRemaining = -1L;
        this.hasMore = true;
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            if (!this.hasMore) {
                return -1L;
            }
            long remaining = this.bytesRemaining;
            Exchange exchange = this.exchange;
            if (remaining == 0 || remaining == -1) {
                // The line read is skipped on the first chunk, because only after a finished chunk
                // is there a line ending to discard.
                if (remaining != -1) {
                    ((BufferedSource) exchange.source).readLine(Long.MAX_VALUE);
                }
                try {
                    this.bytesRemaining = ((BufferedSource) exchange.source).readHexLong();
                    String extensions = ByteStrings.trim(((BufferedSource) exchange.source).readLine(Long.MAX_VALUE)).toString();
                    // Example: "1a;name=v" gives 26 bytes with a valid extension. "1a x" throws,
                    // because the text after the size does not start with a semicolon.
                    if (this.bytesRemaining < 0 || (extensions.length() > 0 && !StringUtils.startsWith(extensions, ";", false))) {
                        throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.bytesRemaining + extensions + "\"");
                    }
                } catch (NumberFormatException e) {
                    throw new ProtocolException(e.getMessage());
                }
                // A zero-size chunk ends the body, so hasMore becomes false and every later read
                // returns -1.
                if (this.bytesRemaining == 0) {
                    this.hasMore = false;
                    exchange.trailers = ((HeadersSource) exchange.headersSource).readHeaders();
                    Cache cache = (Cache) exchange.client;
                    TrailerHeaders trailerHeaders = (TrailerHeaders) exchange.trailers;
                    CookieHandler.receiveHeaders(cache.cookieJar, this.url, trailerHeaders);
                    finishBody();
                }
                if (!this.hasMore) {
                    return -1L;
                }
            }
            // Each read is capped at byteCount and at the rest of the current chunk; for example,
            // 26 bytes remaining limits the read to 26 even when byteCount is larger.
            long read = super.read(sink, Math.min(byteCount, this.bytesRemaining));
            if (read == -1) {
                ((Connection) exchange.connection).noNewExchanges();
                ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                finishBody();
                throw protocolException;
            }
            this.bytesRemaining -= read;
            return read;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        // When the stream is closed before the last chunk and Timeouts.discard returns false, the
        // connection takes no new exchanges and the body is finished.
        if (this.hasMore && !Timeouts.discard(this, TimeUnit.MILLISECONDS)) {
            ((Connection) this.exchange.connection).noNewExchanges();
            finishBody();
        }
        closed = true;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Reports upload progress by wrapping an OkHttp RequestBody whose type and length pass through
 * unchanged. When writeTo runs, it first sends the length to onStart. It then writes the body
 * through a counting ForwardingSink that calls onUpdate each time bytes reach the real sink, and
 * calls onComplete only after the final flush.
 */
package org.fenroto.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body so that the bytes written to the network are reported to a ProgressUpdater.
 */
public final class ProgressBodies {

    private ProgressBodies() {
    }

    public static RequestBody wrap(final RequestBody body, final ProgressUpdater listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long totalSize = contentLength();
                listener.onStart(totalSize);
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // An unknown length (contentLength below 1) reports 0 throughout;
                        // otherwise, for example, 250 of 1000 bytes reports 0.25.
                        listener.onUpdate(totalSize, totalSize > 0 ? (float) written / totalSize : 0f);
                    }
                });
                body.writeTo(counting);
                // The Okio buffer can still hold the tail of the body, which would reach neither
                // the sink nor the count before onComplete without this flush.
                counting.flush();
                listener.onComplete();
            }
        };
    }
}

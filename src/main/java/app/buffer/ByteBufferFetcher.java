/*
 * Lets Glide read a ByteBuffer again from the start. The factory wraps any buffer it is given, and
 * each rewind resets the position to 0 and returns the same buffer.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {

    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position is reset; the limit and the contents are left as they are.
     */
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Nothing to clean up.
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferFetcher(data);
        }
    }
}

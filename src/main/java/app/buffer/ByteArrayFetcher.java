/*
 * Wraps an existing byte array as a Glide resource, returning that same array each time and
 * reporting its length as the size.
 */
package app.buffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayFetcher implements Resource<byte[]> {

    private final byte[] bytes;

    public ByteArrayFetcher(byte[] bytes) {
        // Null is rejected here, so getSize never meets a null array.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() {
        // Nothing to clean up.
    }
}

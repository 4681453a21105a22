// Stands in for the umbra framework class com.umbra.common.util.IOUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing left to do with a stream that does not close
            }
        }
    }

    /**
     * Reads the stream to its end. The stream is left open.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

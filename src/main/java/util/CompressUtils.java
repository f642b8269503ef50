/*
 * Gzips a byte array and unzips one again, with each side held entirely in memory.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for request bodies whose header says "gzipped".
 */
public class CompressUtils {
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close finishes the deflater and writes the gzip trailer. Reading the buffer before it
        // would give a truncated stream.
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = gzip.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        gzip.close();
        return out.toByteArray();
    }
}

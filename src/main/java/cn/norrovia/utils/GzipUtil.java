/*
 * The gzip stream throws IOException on a missing header or a broken body, and in either case the
 * input bytes are returned unchanged.
 */
package cn.norrovia.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    /** Unzips a gzip body; a body that is not gzip comes back as it is. */
    public static byte[] decompress(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return HttpClient.readAll(in);
        } catch (IOException e) {
            return data;
        }
    }
}

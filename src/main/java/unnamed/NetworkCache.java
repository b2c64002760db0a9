/*
 * Holds one untyped object and reads it in two ways: as ByteData for byte-level access to a frame,
 * or as a ContextHolder for Lottie's on-disk network cache. Each method casts data itself, so a
 * caller must know which kind was stored or the cast throws ClassCastException. Downloads are
 * written to a temp file, named from the URL, under the app cache directory.
 */
package unnamed;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NetworkCache {
    public Object data;

    public NetworkCache() {
    }

    public NetworkCache(Object data) {
        this.data = data;
    }

    public final byte[] getData() {
        ByteData byteData = (ByteData) this.data;
        // With no data stored, an empty array is returned instead of null.
        if (byteData == null) {
            return new byte[0];
        }
        return byteData.bytes;
    }

    public final byte readByte2() {
        return ((ByteData) this.data).byteAt(2);
    }

    public final byte readByte3() {
        return ((ByteData) this.data).bytes[3];
    }

    // Positions past the end of the data read as 0.
    public final byte readByteAt(int offset) {
        ByteData byteData = (ByteData) this.data;
        // The payload starts 9 bytes in, so offset 2 reads bytes[11].
        int index = offset + 4 + 5;
        byte[] bytes = byteData.bytes;
        return index < bytes.length ? bytes[index] : (byte) 0;
    }

    public final byte[] readBytesAt(int offset, int length) {
        byte[] result = new byte[length];

        // Each position is read the same way as readByteAt, so a request past the end is padded
        // with zeros: offset 0 and length 3 over a 10-byte array give bytes[9], 0, 0.
        for (int i = 0; i < length; ++i) {
            ByteData byteData = (ByteData) this.data;
            int index = offset + i + 4 + 5;
            byte[] bytes = byteData.bytes;
            result[i] = index < bytes.length ? bytes[index] : (byte) 0;
        }

        return result;
    }

    public final int readShortAt() {
        return HexUtil.bytesToInt(new byte[]{((ByteData) this.data).byteAt(3), ((ByteData) this.data).byteAt(4)});
    }

    public static String cacheFileName(String url, FileExtension key, boolean temp) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + (temp ? ".temp" + key.extension : key.extension);
    }

    public final File getNetworkCacheDir() {
        ContextHolder holder = (ContextHolder) this.data;
        File f = new File(holder.context.getCacheDir(), "lottie_network_cache");
        // A plain file at this path would block the directory, so it is removed before mkdirs.
        if (f.isFile()) {
            f.delete();
        }
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public final File writeStreamToCache(String url, InputStream inputStream, FileExtension key) throws IOException {
        String fileName = cacheFileName(url, key, true);
        File network_cache_dir = getNetworkCacheDir();
        File fileRename = new File(network_cache_dir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(fileRename);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    // The stream is copied in 1024-byte chunks until read returns -1; both finally
                    // blocks close their streams even when a read or write throws.
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    } else {
                        fileOutputStream.flush();
                        return fileRename;
                    }
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }
}

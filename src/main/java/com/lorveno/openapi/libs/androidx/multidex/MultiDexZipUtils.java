/*
 * Fingerprints a zip file by computing a CRC32 over its central directory. getZipCrc finds the
 * end-of-central-directory record by scanning backwards from the end of the file, reads the
 * directory's size and offset from it, and then hashes exactly those bytes in 16 KiB chunks.
 */
package com.lorveno.openapi.libs.androidx.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class MultiDexZipUtils {
    private static final int END_HEADER_SIZE = 22;

    private static final int SIGNATURE = 0x06054b50;

    private static final int BUFFER_SIZE = 0x4000;

    static long getZipCrc(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            EndOfCentralDirectory end = findEndOfCentralDirectory(raf);
            return calculateCrc(raf, end);
        } finally {
            raf.close();
        }
    }

    static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException, ZipException {
        // 22 bytes is the size of the record when the zip comment is empty, so the first signature
        // check is made that far from the end.
        long position = raf.length() - END_HEADER_SIZE;
        if (position < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // A zip comment is at most 65535 bytes, so the record must start within 64 KiB of the
        // first candidate. For a 100000-byte file, the search runs from 99978 down to 34442.
        long stopSearching = Math.max(0L, position - 65536L);
        // RandomAccessFile reads big-endian while zip fields are little-endian, so the signature
        // is byte-reversed before the comparison.
        int headerBytes = Integer.reverseBytes(SIGNATURE);
        do {
            raf.seek(position);
            if (raf.readInt() == headerBytes) {
                raf.skipBytes(2); // disk number
                raf.skipBytes(2); // disk with central dir
                raf.skipBytes(2); // number of entries on disk
                raf.skipBytes(2); // number of entries
                EndOfCentralDirectory eocd = new EndOfCentralDirectory();
                // Each field is byte-reversed and then masked with 0xffffffffL, so values of 2 GiB
                // or more stay positive.
                eocd.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                eocd.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
                return eocd;
            }
            position--;
        } while (position >= stopSearching);

        throw new ZipException("End Of Central Directory signature not found");
    }

    static long calculateCrc(RandomAccessFile raf, EndOfCentralDirectory end) throws IOException {
        CRC32 crc = new CRC32();
        long size = end.centralDirectorySize;
        raf.seek(end.centralDirectoryOffset);
        // The first read is capped at both the buffer size and the directory size.
        int read = (int)Math.min(BUFFER_SIZE, size);
        byte[] buffer = new byte[BUFFER_SIZE];
        read = raf.read(buffer, 0, read);
        while (read != -1) {
            crc.update(buffer, 0, read);
            size -= read;
            // Stops as soon as exactly the directory's size has been hashed. A -1 from read ends
            // the loop early if the file is truncated.
            if (size == 0) {
                break;
            }
            read = (int)Math.min(BUFFER_SIZE, size);
            read = raf.read(buffer, 0, read);
        }
        return crc.getValue();
    }

    static class EndOfCentralDirectory {

        long centralDirectorySize;
        long centralDirectoryOffset;
    }
}

/*
 * Byte-level helpers: comparing ranges of two arrays, checking an offset and count against an
 * array length, swapping byte order of int and short values, and throwing a checked exception
 * without declaring it.
 */
package app.io.bytes;

import io.dcloud.common.util.StringUtil;

import java.nio.charset.Charset;

/**
 * @Description: 字节工具类。内部使用，但很多方法都是public，谨慎
 */
final class ByteUtils {
    public static final Charset UTF8_CHARSET =  Charset.forName("UTF-8");

    public static boolean regionEquals(byte[] bytesA, int offsetA, byte[] bytesB, int offsetB, int byteCount) {
        for (int i = 0; i < byteCount; ++i)
            if (bytesA[i + offsetA] != bytesB[i + offsetB])
                return false;
        return true;
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // Passes only when offset and count are both non-negative and offset plus count fits;
        // OR-ing them is negative if either is. Example: length 10, offset 8, count 3 fails
        // because 10 - 8 < 3.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count)
            throw new ArrayIndexOutOfBoundsException(StringUtil.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
    }

    private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
        // T is inferred as an unchecked type at the call site, so any Throwable leaves without a
        // throws clause.
        throw (T) throwable;
    }

    /**
     * 抛出异常而无需声明受检异常
     * @param throwable throwable
     */
    public static void rethrow(Throwable throwable) {
       throwUnchecked(throwable);
    }


    public static int reverseBytesInt(int i) {
        // Example: 0x11223344 becomes 0x44332211.
        return (i & 0xff) << 24
                | (i & 0xff_00_00_00) >>> 24
                | (i & 0x00_ff_00_00) >>> 8
                | (i & 0x00_00_ff_00) << 8;
    }

    public static short reverseBytesShort(short s) {
        int i = (s & 0xffff);
        return (short) ((i & 0xff) << 8 | (i & 0xff_00) >>> 8);
    }
}

/*
 * Checks ByteUtils' byte-order swaps, region comparison and array bounds checks, including sign
 * and zero-length edge cases.
 */
package app.io.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void reversesByteOrderWithoutSignExtension() {
        assertEquals(0x44332211, ByteUtils.reverseBytesInt(0x11223344));
        // 0x80000001 is the bytes 80 00 00 01; after reversal the top bit lands in the low byte
        // and must not be sign-extended into the others.
        assertEquals(0x01000080, ByteUtils.reverseBytesInt(0x80000001));
        assertEquals((short) 0x0180, ByteUtils.reverseBytesShort((short) 0x8001));
        assertEquals((short) 0x8012, ByteUtils.reverseBytesShort((short) 0x1280));
    }

    @Test
    public void comparesRegionsAtTheirOffsets() {
        byte[] a = {1, 2, 3, 4};
        byte[] b = {9, 2, 3, 5};
        assertTrue(ByteUtils.regionEquals(a, 1, b, 1, 2));
        // A length of 3 brings in index 3, where 4 differs from 5; a zero-length region at offset
        // 0 counts as equal.
        assertFalse(ByteUtils.regionEquals(a, 1, b, 1, 3));
        assertTrue(ByteUtils.regionEquals(a, 0, b, 0, 0));
    }

    @Test
    public void checksOffsetAndCountAgainstTheArray() {
        ByteUtils.checkOffsetAndCount(4, 1, 3);
        ArrayIndexOutOfBoundsException e = assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> ByteUtils.checkOffsetAndCount(4, 3, 2));
        assertEquals("size=4 offset=3 byteCount=2", e.getMessage());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(4, 0, -1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ByteUtils.checkOffsetAndCount(4, 5, 0));
    }
}

/*
 * Decodes single-byte codes into constants and checks the flag words and Language. Each read
 * method consumes exactly one byte from the buffer. fromCode maps any byte without a constant to
 * Undefined, which keeps -1 as its own code. Language.fromCode takes a string and falls back to
 * CHINESE.
 */
package gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The one-byte type codes of the request records, the flag words and the language code. */
public class CodesTest {
    @Test
    public void codesReadFromBytes() {
        // The four reads use one byte each, which leaves the position at 4. Bytes 3, 2, 2 and 1
        // give Lte, Wifi, ThirdParty and Mocking.
        ByteBuffer buf = ByteBuffer.wrap(new byte[]{3, 2, 2, 1});
        assertSame(RadioType.Lte, RadioType.read(buf));
        assertSame(ConnectionType.Wifi, ConnectionType.read(buf));
        assertSame(FixSource.ThirdParty, FixSource.read(buf));
        assertSame(PositionMode.Mocking, PositionMode.read(buf));
        assertEquals(4, buf.position());
    }

    @Test
    public void unknownCodesFallToUndefined() {
        // 0x0B also decodes to Lte, so RadioType accepts more than one byte per constant.
        // ConnectionType's 0 is a real Unknown constant, separate from the Undefined fallback.
        assertSame(RadioType.Lte, RadioType.fromCode((byte) 0x0B));
        assertSame(RadioType.Undefined, RadioType.fromCode((byte) 6));
        assertSame(ConnectionType.Unknown, ConnectionType.fromCode((byte) 0));
        assertSame(ConnectionType.Undefined, ConnectionType.fromCode((byte) 9));
        assertSame(FixSource.Undefined, FixSource.fromCode((byte) -1));
        assertSame(PositionMode.Undefined, PositionMode.fromCode((byte) 2));
    }

    @Test
    public void undefinedKeepsItsOwnCode() {
        // An unknown byte is decoded first, and then Undefined must still report -1. This shows
        // that decoding never stores the unknown byte in the shared constant.
        ConnectionType.fromCode((byte) 9);
        assertEquals(-1, ConnectionType.Undefined.getCode());
        FixSource.fromCode((byte) 9);
        assertEquals(-1, FixSource.Undefined.getCode());
        PositionMode.fromCode((byte) 9);
        assertEquals(-1, PositionMode.Undefined.getCode());
        RadioType.fromCode((byte) 6);
        assertEquals(-1, RadioType.Undefined.getCode());
    }

    @Test
    public void flagWordsAndLanguage() {
        assertEquals("f8", new FlagBits().toString());
        StatusFlags flags = new StatusFlags();
        flags.setFlag1(true);
        flags.setFlag8(true);
        flags.setFlag2(false);
        assertEquals(11, flags.getFlags());
        flags.setFlag2(true);
        flags.setFlag4(true);
        flags.setFlag1(false);
        assertEquals("12", flags.toString());
        // Surrounding spaces are accepted. A null or unrecognised code such as "fr" falls back to
        // CHINESE, which prints as "zh".
        assertSame(Language.ENGLISH, Language.fromCode(" EN "));
        assertSame(Language.CHINESE, Language.fromCode(null));
        assertEquals("zh", Language.fromCode("fr").toString());
    }
}

/*
 * Plugs a BigInteger-backed FieldElement and FieldEncoding into the eddsa library's Field, which
 * builds q and its constants through that encoding, and checks the results as plain residues. The
 * tests cover modular arithmetic, selection with cmov, the 32-byte little-endian encoding with its
 * length check, and ScalarArithmetic's multiply-add and reduction modulo a second value l.
 */
package RendaRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import net.i2p.crypto.eddsa.math.Field;
import net.i2p.crypto.eddsa.math.FieldElement;

import org.junit.Test;

/** The BigInteger field of curve 25519 (q = 2^255 - 19) built through eddsa's Field. */
public class BigIntegerFieldElementTest {
    private static final BigInteger Q = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private final FieldEncoding encoding = new FieldEncoding();
    /**
     * Field decodes the little-endian q and its constants through the encoding, so every element
     * it hands out is a BigIntegerFieldElement the tests can unwrap.
     */
    private final Field field = new Field(256, littleEndian(Q), encoding);

    /**
     * Reverses BigInteger's big-endian bytes into a fixed 32-byte little-endian array. Shorter
     * values are zero-padded at the high end, and any byte past 32 is dropped by the i < 32 bound;
     * for example, 10 gives {10, 0, ..., 0}.
     */
    private static byte[] littleEndian(BigInteger v) {
        byte[] out = new byte[32];
        byte[] be = v.toByteArray();
        for (int i = 0; i < be.length && i < 32; i++) {
            out[i] = be[be.length - 1 - i];
        }
        return out;
    }

    private FieldElement element(long v) {
        return new BigIntegerFieldElement(field, BigInteger.valueOf(v));
    }

    private static BigInteger value(FieldElement e) {
        // Reads the value field directly, so the assertions compare raw residues rather than
        // relying on FieldElement.equals.
        return ((BigIntegerFieldElement) e).value;
    }

    @Test
    public void arithmeticThroughEddsaField() {
        FieldElement three = element(3);
        assertEquals(Q, value(field.getQ()));
        assertEquals(BigInteger.valueOf(8), value(three.add(field.FIVE)));
        assertEquals(BigInteger.valueOf(15), value(three.multiply(field.FIVE)));
        assertEquals(field.ONE, three.multiply(three.invert()));
        assertEquals(field.ZERO, three.negate().add(three));
        // subtractOne on zero wraps to q - 1, which keeps every result inside [0, q).
        assertEquals(Q.subtract(BigInteger.ONE), value(field.ZERO.subtractOne()));
        // 2 · 3² = 18.
        assertEquals(BigInteger.valueOf(18), value(three.squareAndDouble()));
        // (q - 5) / 8 is checked as a right shift by 3.
        assertEquals(Q.subtract(BigInteger.valueOf(5)).shiftRight(3), value(field.getQm5d8()));
        assertTrue(three.isNonZero());
        assertFalse(field.ZERO.isNonZero());
        // cmov with b = 1 returns the argument; with b = 0 it keeps the receiver.
        assertEquals(field.FIVE, three.cmov(field.FIVE, 1));
        assertEquals(three, three.cmov(field.FIVE, 0));
    }

    @Test
    public void encodingRoundTripsAndRejectsWrongLength() {
        FieldElement x = element(0x123456789L);
        byte[] bytes = encoding.encode(x);
        assertEquals(32, bytes.length);
        assertEquals(x, field.fromByteArray(bytes));
        // The odd 7 counts as negative and the even 8 does not.
        assertTrue(encoding.isNegative(element(7)));
        assertFalse(encoding.isNegative(element(8)));
        try {
            // Only exactly 32 bytes are accepted; a 31-byte array must raise
            // IllegalArgumentException.
            encoding.decode(new byte[31]);
            throw new AssertionError("a 31-byte encoding was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test(expected = ArithmeticException.class)
    public void zeroHasNoInverse() {
        // Zero has no inverse mod q, so invert must throw instead of returning some element.
        field.ZERO.invert();
    }

    @Test
    public void scalarOpsReduceAndMultiplyAdd() {
        // l = 2^252 plus the constant shown; ScalarArithmetic works modulo this value.
        BigInteger l = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
        ScalarArithmetic ops = new ScalarArithmetic(field, l);
        // multiplyAndAdd(a, b, c) gives a·b + c: 2·3 + 4 = 10, returned as 32 little-endian bytes.
        assertArrayEquals(littleEndian(BigInteger.valueOf(10)), ops.multiplyAndAdd(littleEndian(BigInteger.valueOf(2)), littleEndian(BigInteger.valueOf(3)), littleEndian(BigInteger.valueOf(4))));
        // l + 1 reduces to 1, which shows the result is taken modulo l.
        assertArrayEquals(littleEndian(BigInteger.ONE), ops.reduce(littleEndian(l.add(BigInteger.ONE))));
    }
}

/*
 * Performs EdDSA scalar operations modulo a group order by decoding little-endian bytes into
 * BigIntegers and encoding the results back. The constructor sets the field on its private
 * encoding, which encodeLittleEndian needs for the output length.
 */
package RendaRen;

import java.math.BigInteger;

import net.i2p.crypto.eddsa.math.ScalarOps;
import net.i2p.crypto.eddsa.math.Field;

public class ScalarArithmetic implements ScalarOps {
    private final BigInteger order;
    private final FieldEncoding encoding = new FieldEncoding();

    public ScalarArithmetic(Field field, BigInteger order) {
        this.order = order;
        this.encoding.setField(field);
    }

    @Override
    public byte[] reduce(byte[] in) {
        // Input of any length is accepted. The output length is b/8 of the field, not the input
        // length.
        BigInteger value = encoding.decodeLittleEndian(in).mod(order);
        return encoding.encodeLittleEndian(value);
    }

    @Override
    public byte[] multiplyAndAdd(byte[] a, byte[] b, byte[] c) {
        BigInteger nA = encoding.decodeLittleEndian(a);
        BigInteger nB = encoding.decodeLittleEndian(b);
        BigInteger nC = encoding.decodeLittleEndian(c);
        // Computes (a·b + c) mod order. For example, with order 7, 3·4 + 2 = 14 gives 0.
        BigInteger result = nA.multiply(nB).add(nC).mod(order);

        return encoding.encodeLittleEndian(result);
    }
}

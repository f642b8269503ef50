package RendaRen;

import java.math.BigInteger;

import net.i2p.crypto.eddsa.math.AvIkMIwl0_2;
import net.i2p.crypto.eddsa.math.we86C3MT66_2;

public class ScalarArithmetic implements AvIkMIwl0_2 {
    private final BigInteger order;
    private final FieldEncoding encoding = new FieldEncoding();

    public ScalarArithmetic(we86C3MT66_2 field, BigInteger order) {
        this.order = order;
        // Sets the field the encoding needs; without it encoding throws IllegalStateException.
        this.encoding.we86C3MT66(field);
    }

    @Override
    public byte[] KAw5WGn(byte[] in) {
        // Input length is not checked; the result is re-encoded at the field's byte width.
        BigInteger value = encoding.decodeLittleEndian(in).mod(order);
        return encoding.encodeLittleEndian(value);
    }

    @Override
    public byte[] ewIS0AwU(byte[] a, byte[] b, byte[] c) {
        BigInteger nA = encoding.decodeLittleEndian(a);
        BigInteger nB = encoding.decodeLittleEndian(b);
        BigInteger nC = encoding.decodeLittleEndian(c);
        // Inputs are not reduced first; only the final sum is.
        BigInteger result = nA.multiply(nB).add(nC).mod(order);

        return encoding.encodeLittleEndian(result);
    }
}

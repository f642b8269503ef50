/*
 * Converts between little-endian byte arrays and BigIntegerFieldElement values for a field of b
 * bits. setField stores the field and builds a mask of the low b−1 bits, which decode and encode
 * both apply. The byte-level helpers are also used directly for scalar arithmetic.
 */
package RendaRen;

import java.io.Serializable;
import java.math.BigInteger;

import net.i2p.crypto.eddsa.math.FieldElement;
import net.i2p.crypto.eddsa.math.Field;

/**
 * Converts between little-endian bytes and BigIntegerFieldElement; setField must run before
 * encoding or decoding.
 */
public class FieldEncoding extends net.i2p.crypto.eddsa.math.Encoding implements Serializable {

    private static final long serialVersionUID = 3984579843759837L;
    /**
     * Holds 2^(b−1) − 1, which clears the top bit. For b = 256 it keeps bits 0 through 254.
     */
    private BigInteger mask;

    public BigInteger decodeLittleEndian(byte[] val) {
        byte[] rev = new byte[val.length];
        for (int i=0;i<val.length;i++) {
        	// Reverses the byte order, and signum 1 makes the result non-negative. For example
        	// {0x01, 0x02} gives 0x0201 = 513.
        	rev[i] = val[val.length-1-i];
        }
        return new BigInteger(1, rev);
    }

    @Override
    public FieldElement decode(byte[] in) {
        if (f == null) {
            throw new IllegalStateException("field not set");
        }
        
        // The input must be exactly b/8 bytes, for example 32 bytes when b = 256.
        if (in.length != f.getb() / 8) {
            throw new IllegalArgumentException("Not a valid encoding");
        }

        return new BigIntegerFieldElement(f, decodeLittleEndian(in).and(mask));
    }

    @Override
    public boolean isNegative(FieldElement f) {
        BigInteger fieldElement = ((BigIntegerFieldElement) f).value;
        // Only the lowest bit is tested, so odd values count as negative.
        return fieldElement.testBit(0);
    }

    @Override
    public byte[] encode(FieldElement val) {
        // Masking keeps the value below 2^(b−1), so its toByteArray form fits in b/8 bytes.
        return encodeLittleEndian(((BigIntegerFieldElement) val).value.and(mask));
    }

    public byte[] encodeLittleEndian(BigInteger f) {
        if (this.f == null) {
            throw new IllegalStateException("field not set");
        }
    	
        byte[] le = f.toByteArray();
        // The output is always b/8 bytes, with the high bytes zero when the value is short.
        int bytes = this.f.getb() / 8;
        byte[] le2 = new byte[bytes];
        
        // reverse the big-endian bytes into little-endian order
        
        for (int i=0;i<le.length;i++) {
        	le2[i] = le[le.length-1-i];
        }
        for (int i=le.length;i<bytes;i++) {
        	le2[i] = 0;
        }
        return le2;
    }

    @Override
    public synchronized void setField(Field f) {
        super.setField(f);
        BigInteger one = BigInteger.ONE;
        // The mask depends on b, so it is rebuilt whenever the field changes.
        mask = one.shiftLeft(f.getb() - 1).subtract(one);
    }
}

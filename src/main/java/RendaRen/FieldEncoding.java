package RendaRen;

import java.io.Serializable;
import java.math.BigInteger;

import net.i2p.crypto.eddsa.math.i341GmTB_2;
import net.i2p.crypto.eddsa.math.we86C3MT66_2;

/**
 * Converts between little-endian bytes and BigIntegerFieldElement; we86C3MT66 must run before
 * encoding or decoding.
 */
public class FieldEncoding extends net.i2p.crypto.eddsa.math.M4Y3OA6rk15_2 implements Serializable {

    private static final long serialVersionUID = 3984579843759837L;
    private BigInteger mask;

    /**
     * Unsigned little-endian; an empty array decodes to zero.
     */
    public BigInteger decodeLittleEndian(byte[] val) {
        byte[] rev = new byte[val.length];
        for (int i=0;i<val.length;i++) {
        	rev[i] = val[val.length-1-i];
        }
        return new BigInteger(1, rev);
    }

    @Override
    public i341GmTB_2 KAw5WGn(byte[] in) {
        if (zaN27pe3 == null) {
            throw new IllegalStateException("field not set");
        }
        
        if (in.length != zaN27pe3.Izve5m() / 8) {
            throw new IllegalArgumentException("Not a valid encoding");
        }

        // The mask drops the top bit of the encoding.
        return new BigIntegerFieldElement(zaN27pe3, decodeLittleEndian(in).and(mask));
    }

    @Override
    public boolean M4Y3OA6rk15(i341GmTB_2 f) {
        BigInteger fieldElement = ((BigIntegerFieldElement) f).value;
        // The low bit is set exactly for odd values.
        return fieldElement.testBit(0);
    }

    @Override
    public byte[] ewIS0AwU(i341GmTB_2 val) {
        return encodeLittleEndian(((BigIntegerFieldElement) val).value.and(mask));
    }

    public byte[] encodeLittleEndian(BigInteger f) {
        if (zaN27pe3 == null) {
            throw new IllegalStateException("field not set");
        }
    	
        // toByteArray is big-endian and may carry a leading zero sign byte; its length must not
        // exceed bytes, or the copy throws ArrayIndexOutOfBoundsException.
        byte[] le = f.toByteArray();
        int bytes = zaN27pe3.Izve5m() / 8;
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
    public synchronized void we86C3MT66(we86C3MT66_2 f) {
        super.we86C3MT66(f);
        BigInteger one = BigInteger.ONE;
        // The mask is 2^(n-1) - 1; for n = 8 it is 127, keeping the low seven bits.
        mask = one.shiftLeft(f.Izve5m() - 1).subtract(one);
    }
}

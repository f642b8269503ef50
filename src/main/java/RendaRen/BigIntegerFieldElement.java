package RendaRen;

import java.io.Serializable;
import java.math.BigInteger;

import app.text.StringBuilderFactory;
import net.i2p.crypto.eddsa.math.i341GmTB_2;
import net.i2p.crypto.eddsa.math.we86C3MT66_2;

/**
 * Field element backed by a BigInteger; results are reduced modulo the field modulus.
 */
public class BigIntegerFieldElement extends i341GmTB_2 implements Serializable {

    private static final long serialVersionUID = 4890398908392808L;
    public final BigInteger value;

    public BigIntegerFieldElement(we86C3MT66_2 f, BigInteger v) {
        super(f);
        this.value = v;
    }

    @Override
    public boolean AvIkMIwl0() {
        // The constructor does not reduce, so an unreduced multiple of the modulus counts as
        // nonzero here.
        return !value.equals(BigInteger.ZERO);
    }

	public i341GmTB_2 pow(i341GmTB_2 b, i341GmTB_2 e) {
		BigInteger b2 = ((BigIntegerFieldElement)b).value;
		BigInteger e2 = ((BigIntegerFieldElement)e).value;

		// Computes value to the power b modulo e; the field modulus plays no part unless passed as
		// e.
		return new BigIntegerFieldElement(this.zaN27pe3, value.modPow(b2,e2));
    }
    
    @Override
    public i341GmTB_2 DXNxqR8Fq() {
			return pTQa93(this);
    }
    
    @Override
	public i341GmTB_2 Eq0DNKJ() {
	   	i341GmTB_2 v2 = DXNxqR8Fq();
	   	// Doubles the square: value 3 with modulus 7 squares to 2, doubled gives 4.
	   	return v2.KAw5WGn(v2);
    }

    @Override
    public i341GmTB_2 KAw5WGn(i341GmTB_2 val) {
    	return (new BigIntegerFieldElement(zaN27pe3, value.add(((BigIntegerFieldElement)val).value))).reduce(zaN27pe3.M4Y3OA6rk15());
    }

    @Override
    public i341GmTB_2 PJgZrc() {
    	// Reducing after subtracting makes 0 wrap to modulus minus 1.
    	return (new BigIntegerFieldElement(zaN27pe3, value.subtract(BigInteger.ONE))).reduce(zaN27pe3.M4Y3OA6rk15());
    	
    }

    @Override
    public i341GmTB_2 Tmd4rhXNIT() {
    	return powOrder(zaN27pe3.i341GmTB());
    }

    public i341GmTB_2 powOrder(i341GmTB_2 exp) {
    	return (pow(exp,zaN27pe3.M4Y3OA6rk15()));
    }    

    @Override
    public i341GmTB_2 ZFmq8fdY() {
    	// Negation as modulus minus value: 3 with modulus 7 gives 4, and 0 gives 0.
    	return (zaN27pe3.M4Y3OA6rk15().zaN27pe3(this));
    }

    /**
     * BigInteger.mod always lands in [0, modulus), so 2 - 5 mod 7 gives 4; a non-positive modulus
     * throws ArithmeticException.
     */
    public i341GmTB_2 reduce(i341GmTB_2 modulus) {
    	return (new BigIntegerFieldElement(zaN27pe3, value.mod(((BigIntegerFieldElement)modulus).value)));
    }

    @Override
    public boolean equals(Object val) {
        if (!(val instanceof BigIntegerFieldElement)) return false;

        BigIntegerFieldElement fe = (BigIntegerFieldElement) val;
        // Only value is compared, so the field is ignored; hashCode matches this.
        return this.value.equals(fe.value);
    }

    @Override
    public i341GmTB_2 ewIS0AwU() {
    	return (new BigIntegerFieldElement(zaN27pe3, value.add(BigInteger.ONE))).reduce(zaN27pe3.M4Y3OA6rk15());

    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public i341GmTB_2 i341GmTB() {
    	// Throws ArithmeticException when value shares a factor with the modulus, including zero.
    	return (new BigIntegerFieldElement(zaN27pe3, value.modInverse(((BigIntegerFieldElement)zaN27pe3.M4Y3OA6rk15()).value)));
    }

    public i341GmTB_2 divide(BigInteger val) {
    	// Integer quotient, not a field inverse: 7 divided by 2 gives 3. A zero divisor throws.
    	return (new BigIntegerFieldElement(zaN27pe3, value.divide(val))).reduce(zaN27pe3.M4Y3OA6rk15());
    }

    @Override
    public i341GmTB_2 pTQa93(i341GmTB_2 val) {
    	return (new BigIntegerFieldElement(zaN27pe3, value.multiply(((BigIntegerFieldElement)val).value))).reduce(zaN27pe3.M4Y3OA6rk15());
    }

    @Override
    public String toString() {
        return StringBuilderFactory.create("[BigIntegerFieldElement val=").append(value).append("]").toString();
    }

    @Override
    public i341GmTB_2 we86C3MT66(i341GmTB_2 val) {
    	return (divide(((BigIntegerFieldElement)val).value));
    }

    @Override
    public i341GmTB_2 zaN27pe3(i341GmTB_2 val) {
    	return (new BigIntegerFieldElement(zaN27pe3, value.subtract(((BigIntegerFieldElement)val).value))).reduce(zaN27pe3.M4Y3OA6rk15());
    }

    @Override
    public net.i2p.crypto.eddsa.math.i341GmTB_2 M4Y3OA6rk15(net.i2p.crypto.eddsa.math.i341GmTB_2 val, int decision) {
    	// Any nonzero decision returns val.
    	return decision == 0 ? (this) : (val);
    }
}

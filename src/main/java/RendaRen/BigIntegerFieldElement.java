/*
 * Field element for the EdDSA math library that wraps a BigInteger and reduces each arithmetic
 * result modulo the field's q. Operations cast their arguments to this class, so they only accept
 * elements of the same kind. Exponentiation goes from pow22523 to powOrder to pow, which uses
 * BigInteger.modPow.
 */
package RendaRen;

import java.io.Serializable;
import java.math.BigInteger;

import app.text.StringBuilderFactory;
import net.i2p.crypto.eddsa.math.FieldElement;
import net.i2p.crypto.eddsa.math.Field;

/**
 * Field element backed by a BigInteger; results are reduced modulo the field modulus.
 */
public class BigIntegerFieldElement extends FieldElement implements Serializable {

    private static final long serialVersionUID = 4890398908392808L;
    /**
     * The constructor stores this value as given, without reducing it. Only results of arithmetic
     * methods pass through reduce.
     */
    public final BigInteger value;

    public BigIntegerFieldElement(Field f, BigInteger v) {
        super(f);
        this.value = v;
    }

    @Override
    public boolean isNonZero() {
        return !value.equals(BigInteger.ZERO);
    }

	public FieldElement pow(FieldElement b, FieldElement e) {
		// The first argument is the exponent and the second the modulus, so the result is this^b
		// mod e.
		BigInteger b2 = ((BigIntegerFieldElement)b).value;
		BigInteger e2 = ((BigIntegerFieldElement)e).value;

		return new BigIntegerFieldElement(this.f, value.modPow(b2,e2));
    }
    
    @Override
    public FieldElement square() {
			return multiply(this);
    }
    
    @Override
	public FieldElement squareAndDouble() {
	   	// Gives 2·x² mod q. Each of square and add reduces on its own.
	   	FieldElement v2 = square();
	   	return v2.add(v2);
    }

    @Override
    public FieldElement add(FieldElement val) {
    	// Example with q = 13: 9 + 7 = 16, which reduces to 3.
    	return (new BigIntegerFieldElement(f, value.add(((BigIntegerFieldElement)val).value))).reduce(f.getQ());
    }

    @Override
    public FieldElement subtractOne() {
    	return (new BigIntegerFieldElement(f, value.subtract(BigInteger.ONE))).reduce(f.getQ());
    	
    }

    @Override
    public FieldElement pow22523() {
    	// Raises this element to the exponent getQm5d8, modulo q.
    	return powOrder(f.getQm5d8());
    }

    public FieldElement powOrder(FieldElement exp) {
    	return (pow(exp,f.getQ()));
    }    

    @Override
    public FieldElement negate() {
    	// Computes q − x, and subtract reduces it mod q, so negating 0 gives 0 rather than q.
    	return (f.getQ().subtract(this));
    }

    public FieldElement reduce(FieldElement modulus) {
    	// BigInteger.mod always returns a non-negative value, so results from subtract stay within
    	// [0, modulus).
    	return (new BigIntegerFieldElement(f, value.mod(((BigIntegerFieldElement)modulus).value)));
    }

    @Override
    public boolean equals(Object val) {
        // Only the wrapped value is compared, not the field, and hashCode matches this.
        if (!(val instanceof BigIntegerFieldElement)) return false;

        BigIntegerFieldElement fe = (BigIntegerFieldElement) val;
        return this.value.equals(fe.value);
    }

    @Override
    public FieldElement addOne() {
    	return (new BigIntegerFieldElement(f, value.add(BigInteger.ONE))).reduce(f.getQ());

    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public FieldElement invert() {
    	// modInverse throws ArithmeticException when the value has no inverse mod q, for example
    	// 0.
    	return (new BigIntegerFieldElement(f, value.modInverse(((BigIntegerFieldElement)f.getQ()).value)));
    }

    public FieldElement divide(BigInteger val) {
    	return (new BigIntegerFieldElement(f, value.divide(val))).reduce(f.getQ());
    }

    @Override
    public FieldElement multiply(FieldElement val) {
    	return (new BigIntegerFieldElement(f, value.multiply(((BigIntegerFieldElement)val).value))).reduce(f.getQ());
    }

    @Override
    public String toString() {
        return StringBuilderFactory.create("[BigIntegerFieldElement val=").append(value).append("]").toString();
    }

    @Override
    public FieldElement divide(FieldElement val) {
    	return (divide(((BigIntegerFieldElement)val).value));
    }

    @Override
    public FieldElement subtract(FieldElement val) {
    	return (new BigIntegerFieldElement(f, value.subtract(((BigIntegerFieldElement)val).value))).reduce(f.getQ());
    }

    @Override
    public net.i2p.crypto.eddsa.math.FieldElement cmov(net.i2p.crypto.eddsa.math.FieldElement val, int decision) {
    	// Returns this when decision is 0 and val for any other value.
    	return decision == 0 ? (this) : (val);
    }
}

/*
 * Stores a six-byte hardware address and converts it between colon-separated hex text, raw bytes
 * and a ByteBuffer. Parsing and reading from a buffer overwrite the bytes and drop the cached
 * text, and toString rebuilds and caches that text on demand.
 */
package wifi;

import CryptoUtil.VarIntCodec;
import error.InvalidValueException;

import java.nio.ByteBuffer;

public class MacAddress {
    private String cachedText = null;
    private byte[] bytes = new byte[6];

    public MacAddress() {

    }

    /**
     * Throws InvalidValueException when the text is not a valid address.
     */
    public MacAddress(String s) {
        parse(s);
    }

    /**
     * Requires exactly 17 characters split by ':' into six hex fields; any failure, including a
     * NumberFormatException or a null input, becomes InvalidValueException with key "Mac.Mac".
     * "ff" parses to 255 and casts to byte -1.
     */
    public void parse(String s) {
        try{
            if(s.length()!=17) throw new Exception();
            String[] ip3 = s.split(":");
            if(ip3.length!=6) throw new Exception();
            for(int i=0;i<ip3.length;i++){
                String ip2 = ip3[i];
                this.bytes[i] = (byte) Integer.valueOf(ip2, 16).intValue();
            }
            this.cachedText = null;
        }catch (Exception e){
            throw new InvalidValueException("Mac.Mac", s);
        }
    }

    /**
     * Returns the backing array itself, so writes through it change this address without clearing
     * cachedText.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.put(this.bytes);
    }

    public void readFrom(ByteBuffer buffer) {
        // Reads exactly six bytes; ByteBuffer throws BufferUnderflowException if fewer remain.
        buffer.get(this.bytes,0, 6);
        this.cachedText = null;
    }

    @Override
    public String toString() {
        if(cachedText!=null) return cachedText;
        // 6 bytes as "xx:xx:xx:xx:xx:xx"
        char[] arr=new char[17];
        for(int i=0;i<6;i++){
            // Splits the byte into high and low nibbles, e.g. 0xAB gives h=10 and l=11.
            int h=VarIntCodec.toInt(bytes[i])>>4;
            int l=VarIntCodec.toInt(bytes[i])&0xF;
            // Digits 0..9 add 48 to reach '0'..'9'; 10..15 add 87 to reach 'a'..'f', so 10 becomes
            // 97 'a'.
            h=h>9?(h+87):(h+48);//a的ASCII编号是97
            l=l>9?(l+87):(l+48);
            // Each byte occupies three slots starting at 3*i, two hex digits then a colon, giving
            // 6*2+5 = 17 chars with no trailing colon.
            arr[i*2+i+0]=(char)h;
            arr[i*2+i+1]=(char)l;
            if(i<5) arr[i*2+i+2]=':';
        }
        cachedText = new String(arr);
        return cachedText;
    }

    public int getByteCount() {
        return bytes.length;
    }
}

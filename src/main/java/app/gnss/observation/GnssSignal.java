/*
 * Turns one reported GNSS signal into a two-character signal code, a satellite name such as "G5",
 * and a time reduced to a week or a day. The signal arrives as an Android constellation number, a
 * frequency in Hz, a signal letter, a satellite id and a time in nanoseconds. The constructor
 * calls resolveCode, which picks the name prefix and the time reduction by constellation and
 * passes the frequency to one resolve*Code helper. Each helper matches the frequency within 1 MHz
 * of fixed carriers and returns "null" when none match.
 */
package app.gnss.observation;

import android.location.GnssStatus;

import java.util.concurrent.TimeUnit;

public class GnssSignal {
    public GnssSignal(int num, float freq, String signalType,int svid,long time){
        // Order matters here because resolveCode may write a default frequency, and the check
        // below then replaces it with freq whenever freq is at least 1 MHz from zero. For example,
        // freq 0 keeps a default such as 1575420000, while freq 1176450000 is stored as given.
        this.code = resolveCode(num,freq,signalType,svid,time);
        if(Math.abs(freq-0.0f)>=1000000){
            this.frequency = freq;
        }
    }

    private String code = "null";
    private float frequency=0;
    private static final long DAY_NANOS = TimeUnit.DAYS.toNanos(1L);
    private static final long WEEK_NANOS = TimeUnit.DAYS.toNanos(7L);
    private long timeNanos = 0;
    private String constellation;
    // GLONASS frequency channel for satellites 1-24
    private static final int[] slotOffsets = {
            1, -4, 5, 6, 1, -4,
            5, 6, -2, -7, 0, -1,
            -2, -7, 0, -1, 4, -3,
            3, 2, 4, -3, 3, 2
    };

    /**
     * For positive y the result always lies in [0, y), unlike %. For example, floorMod(-5, 7) is
     * -5 - (-1 * 7) = 2.
     */
    public static long floorMod(long x, long y) {
        return x - floorDiv(x, y) * y;
    }

    public static long floorDiv(long x, long y) {
        long r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    public String resolveGlonassCode(float frequency,String signal,int id){
        // The value is truncated to whole MHz, and 1598–1605 MHz inclusive is accepted. The table
        // is indexed by id - 1. For example, id 2 gives 1602000000 + (-4) * 562500 = 1599750000.
        int frequencyMHz = (int) (frequency / 1E06);
        if (1598 <= frequencyMHz && frequencyMHz <= 1605) {
            if (id <= 24) {
                // Any in-band input is at least 1 MHz, so the constructor later replaces this
                // value with the reported freq.
                this.frequency = 1602000000 + slotOffsets[id- 1] * 562500f;
            } else {
                this.frequency = 0;
            }
            return "1C";
        } else if (Math.abs(frequency - 0) < 1000000) {
            // unknown frequency: assume 1575.42 MHz
            this.frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveBeidouCode(float frequency,String signal,int id){
        // resolveCode uses this helper for QZSS. Only the signal "Q" gives 5Q; any other signal,
        // including null, gives 5I.
        if (Math.abs(frequency - 1575420000) < 1000000) {
            return "1C";
        } else if (Math.abs(frequency - 1176450000) < 1000000) {
            if("Q".equals(signal)){
                return "5Q";
            }else{
                return "5I";
            }
        } else if (Math.abs(frequency - 0f) < 1000000) {
            this.frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveL1Code(float frequency,String signal,int id){
        // resolveCode uses this helper for SBAS. Only 1575.42 MHz or a near-zero frequency is
        // accepted.
        if (Math.abs(frequency - 1575420000) < 1000000) {
            return "1C";
        } else if (Math.abs(frequency - 0) < 1000000) {
            this.frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveGalileoCode(float frequency,String signal,int id){
        if (Math.abs(frequency - 1575420000) < 1000000) {
            return "1C";
        } else if (Math.abs(frequency - 1176450000) < 1000000) {
            if("Q".equals(signal)){
                return "5Q";
            }else{
                return "5I";
            }
        } else if (Math.abs(frequency - 0) < 1000000) {
            this.frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String resolveE5aCode(float frequency,String signal,int id){
        // Only 1176.45 MHz is accepted, and a near-zero input defaults to that carrier rather than
        // 1575.42 MHz.
        if (Math.abs(frequency - 1176450000) < 1000000) {
            return "5C";
        } else if (Math.abs(frequency - 0) < 1000000) {
            this.frequency = 1176450000;
            return "5C";
        }
        return "null";
    }
    public long getTimeNanos(){
        return timeNanos;
    }

    public String resolveMultiBandCode(float frequency,String signal,int id){
        // The carriers are checked in order 1575.42, 1207.14 and 1176.45 MHz, each within ±1 MHz.
        // The signal "A" on the first carrier gives 1A instead of 1C.
        if (Math.abs(frequency - 1575420000) < 1000000) {
            if("A".equals(signal)){
                return "1A";
            }
            return "1C";
        } else if (Math.abs(frequency - 1207140000) < 1000000) {
            return "7X";
        } else if (Math.abs(frequency - 1176450000) < 1000000) {
            if("Q".equals(signal)){
                return "5Q";
            }else{
                return "5I";
            }
        } else if (Math.abs(frequency - 0) < 1000000) {
            this.frequency = 1575420000;
            return "1C";
        }
        return "null";
    }

    public String getCode(){
        return code;
    }

    public float getFrequency(){ return frequency;}

    public String getConstellation(){return constellation;}

    // Sets the satellite name and the time reduced to the constellation's week or day, returns the signal code
    public String resolveCode(int num, float frequency, String Type,int id,long timeNanos){
        String type = "null";
        // Rejecting non-positive ids first also keeps slotOffsets[id - 1] in resolveGlonassCode
        // from going below index 0.
        if(id<=0){return "null";}
        switch (num){
            case GnssStatus.CONSTELLATION_GPS:
                constellation = "G"+id;
                // floorMod keeps negative times inside the week, so -1 ns becomes WEEK_NANOS - 1.
                this.timeNanos = floorMod(timeNanos, WEEK_NANOS);
                // GPS signals go through the Galileo helper, which also accepts 1176.45 MHz.
                type = resolveGalileoCode(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_GALILEO:
                constellation = "E"+id;
                this.timeNanos = floorMod(timeNanos, WEEK_NANOS);
                type = resolveMultiBandCode(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_GLONASS:
                constellation = "R"+id;
                long glonassNanos = TimeUnit.SECONDS.toNanos(10782);
                // A fixed 10782 s is added before the time is reduced to the day, so the result
                // lies in [0, 1 day).
                this.timeNanos = floorMod(timeNanos + glonassNanos, DAY_NANOS);
                type = resolveGlonassCode(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_SBAS:
                // Ids of 120 and above are shifted down by 100, so 133 is named S33; lower ids
                // keep their value.
                if(id >= 120){
                    id = id-100;
                }
                constellation = "S"+id;
                this.timeNanos = floorMod(timeNanos, WEEK_NANOS);
                type = resolveL1Code(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_QZSS:
                // Ids from 193 up are shifted down by 192, so 193 becomes J1.
                if(id >= 193){
                    id = id-192;
                }
                constellation = "J"+id;
                this.timeNanos = floorMod(timeNanos, WEEK_NANOS);
                type = resolveBeidouCode(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_IRNSS:
                constellation = "I"+id;
                this.timeNanos = floorMod(timeNanos, WEEK_NANOS);
                type = resolveE5aCode(frequency,Type,id);
                break;
            case GnssStatus.CONSTELLATION_BEIDOU:
                constellation = "C"+id;
                long bdsNanos = TimeUnit.SECONDS.toNanos(14);
                // The 14 s is subtracted before the modulo, so the first 14 s of a week wrap to
                // the end of the previous week.
                this.timeNanos = floorMod(timeNanos - bdsNanos, WEEK_NANOS);
                // This helper's codes end in D or I, and its near-zero default frequency is
                // 1561098000.
                type = resolveL2Code(frequency,Type,id);
                break;
        }
        // A constellation number with no matching case returns "null" and leaves constellation
        // null and timeNanos 0.
        return type;
    }

    public String resolveL2Code(float frequency,String signal,int id){
        if (Math.abs(frequency - 1575420000) < 1000000) {
            return "1D";
        } else if (Math.abs(frequency - 1561098000) < 1000000) {
            return "2I";
        } else if (Math.abs(frequency - 1176450000) < 1000000) {
            return "5D";
        }else if (Math.abs(frequency - 0) < 1000000) {
            this.frequency = 1561098000;
            return "2I";
        }
        return "null";
    }

}

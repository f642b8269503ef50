/*
 * Gathers, as static fields of one class that cannot be instantiated, the values location code
 * reads by name: a few mutable runtime settings, boolean switches, plain numbers, byte sizes,
 * durations, coordinate bounds, provider and location-type labels, coordinate-system names,
 * charset and separator strings, device fallback strings, file names, and string keys for request
 * and result entries. Every final field is a compile-time constant, so javac copies its value into
 * each class that reads it, and a changed value reaches a caller only after that caller is
 * recompiled. The eight non-final fields at the top are the only mutable shared state, and any
 * code may reassign them.
 */
package FenriVo;

/**
 * Shared constants for the location SDK: request and result keys, providers,
 * coordinate systems, timings, sizes and plain numeric values.
 */
public final class LocationConstants {

    /**
     * With the class final and this constructor private, no instance or subclass can be made
     * outside reflection, so every member is reached statically, for example
     * LocationConstants.KEY_LAT.
     */
    private LocationConstants() {
        // Utility class, prevent instantiation
    }

    // ========== Mutable Settings ==========

    public static int LOCATION_INTERVAL_MS = 60 * 1000;

    /**
     * Held as long while the interval above is int; mixing the two in arithmetic promotes the int
     * to long. 500 ms is half a second.
     */
    public static long CONFIG_RETRY_DELAY_MS = 500;

    public static int CACHE_SIZE_THRESHOLD = 100;

    /**
     * Has no initializer, so it is null until some code assigns it; every reader must handle null,
     * and the same holds for runtimeValueSecondary.
     */
    public static String runtimeValue;

    public static String runtimeValueSecondary;

    /**
     * 120000 ms is two minutes, twice the 60000 ms default of LOCATION_INTERVAL_MS.
     */
    public static int CACHE_TIMEOUT_MS = 120000;

    /**
     * Starts true; because it is not final, a branch on it is decided at run time, unlike the
     * final flags below.
     */
    public static boolean runtimeSwitch = true;

    public static int POLL_INTERVAL_MS = 1000;

    // ========== Flags ==========

    public static final boolean ENABLED_FLAG_1 = true;
    public static final boolean ENABLED_FLAG_2 = true;
    public static final boolean ENABLED_FLAG_3 = true;
    public static final boolean ENABLED_FLAG_4 = true;
    public static final boolean ENABLED_FLAG_5 = true;
    public static final boolean ENABLED_FLAG_6 = true;
    public static final boolean ENABLED_FLAG_7 = true;
    public static final boolean ENABLED_FLAG_8 = true;
    public static final boolean ENABLED_FLAG_9 = true;

    /**
     * Each flag is a compile-time constant, so a body under if (DISABLED_FLAG_1) is allowed though
     * unreachable and javac may leave it out of the class file, while a body under if
     * (ENABLED_FLAG_1) always runs; flipping a flag changes only callers that are recompiled.
     */
    public static final boolean DISABLED_FLAG_1 = false;
    public static final boolean DISABLED_FLAG_2 = false;
    public static final boolean DISABLED_FLAG_3 = false;
    public static final boolean DISABLED_FLAG_4 = false;
    public static final boolean DISABLED_FLAG_5 = false;
    public static final boolean DISABLED_FLAG_6 = false;
    public static final boolean DISABLED_FLAG_7 = false;

    // ========== Integer Values ==========

    public static final int ZERO_1 = 0;
    /**
     * ZERO_1 to ZERO_8 hold one value under separate names, as do the numbered ONE_, TWO_ and
     * later groups; they are interchangeable in any expression, and editing one changes only the
     * code that names that one.
     */
    public static final int ZERO_2 = 0;
    public static final int ZERO_3 = 0;
    public static final int ZERO_4 = 0;
    public static final int ZERO_5 = 0;
    public static final int ZERO_6 = 0;
    public static final int ZERO_7 = 0;
    public static final int ZERO_8 = 0;

    public static final int ONE_1 = 1;
    public static final int ONE_2 = 1;
    public static final int ONE_3 = 1;
    public static final int ONE_4 = 1;
    public static final int ONE_5 = 1;
    public static final int ONE_6 = 1;
    public static final int ONE_7 = 1;
    public static final int ONE_8 = 1;
    public static final int ONE_9 = 1;
    public static final int ONE_10 = 1;
    public static final int ONE_11 = 1;
    public static final int ONE_12 = 1;
    public static final int ONE_13 = 1;

    public static final int TWO_1 = 2;
    public static final int TWO_2 = 2;
    public static final int TWO_3 = 2;
    public static final int TWO_4 = 2;
    public static final int TWO_5 = 2;
    public static final int TWO_6 = 2;
    public static final int TWO_7 = 2;
    public static final int TWO_8 = 2;
    public static final int TWO_9 = 2;
    public static final int TWO_10 = 2;

    public static final int THREE_1 = 3;
    public static final int THREE_2 = 3;
    public static final int THREE_3 = 3;
    public static final int THREE_4 = 3;
    public static final int THREE_5 = 3;

    public static final int FOUR_1 = 4;
    public static final int FOUR_2 = 4;
    public static final int FOUR_3 = 4;
    public static final int FOUR_4 = 4;

    public static final int FIVE_1 = 5;
    public static final int FIVE_2 = 5;

    public static final int SIX_1 = 6;
    public static final int SIX_2 = 6;
    public static final int SIX_3 = 6;

    public static final int SEVEN = 7;

    public static final int EIGHT = 8;

    public static final int NINE = 9;

    public static final int TEN_1 = 10;
    public static final int TEN_2 = 10;
    public static final int TEN_3 = 10;

    public static final int ELEVEN = 11;

    public static final int TWELVE = 12;

    public static final int THIRTEEN = 13;

    public static final int FOURTEEN = 14;

    public static final int FIFTEEN = 15;

    public static final int SIXTEEN_1 = 16;
    public static final int SIXTEEN_2 = 16;

    public static final int SEVENTEEN = 17;

    public static final int EIGHTEEN = 18;

    public static final int NINETEEN = 19;

    public static final int TWENTY_1 = 20;
    public static final int TWENTY_2 = 20;
    public static final int TWENTY_3 = 20;
    public static final int TWENTY_4 = 20;
    public static final int TWENTY_5 = 20;
    public static final int TWENTY_6 = 20;
    public static final int TWENTY_7 = 20;
    public static final int TWENTY_8 = 20;

    public static final int TWENTY_ONE = 21;

    public static final int TWENTY_TWO = 22;

    public static final int TWENTY_THREE_1 = 23;
    public static final int TWENTY_THREE_2 = 23;

    public static final int TWENTY_FOUR_1 = 24;
    public static final int TWENTY_FOUR_2 = 24;

    public static final int TWENTY_FIVE = 25;

    public static final int TWENTY_SIX = 26;

    public static final int TWENTY_EIGHT = 28;

    public static final int TWENTY_NINE = 29;

    public static final int THIRTY_1 = 30;
    public static final int THIRTY_2 = 30;

    public static final int THIRTY_ONE_1 = 31;
    public static final int THIRTY_ONE_2 = 31;

    public static final int THIRTY_TWO_1 = 32;
    public static final int THIRTY_TWO_2 = 32;
    public static final int THIRTY_TWO_3 = 32;

    public static final int THIRTY_THREE = 33;

    public static final int THIRTY_FOUR = 34;

    public static final int FORTY = 40;

    public static final int FORTY_ONE = 41;

    /**
     * Declared short; 41 lies inside the short range of -32768 to 32767, so the literal needs no
     * cast, and arithmetic promotes it back to int, so SHORT_FORTY_ONE + 1 is the int 42.
     */
    public static final short SHORT_FORTY_ONE = 41;

    public static final int SIXTY = 60;

    public static final int EIGHTY = 80;

    public static final int HUNDRED_1 = 100;
    public static final int HUNDRED_2 = 100;
    public static final int HUNDRED_3 = 100;

    public static final int HUNDRED_TWENTY = 120;

    public static final int TWO_HUNDRED_FORTY = 240;

    public static final int TWO_HUNDRED_SIXTY = 260;

    public static final int THREE_HUNDRED = 300;

    public static final int THREE_HUNDRED_SIXTY = 360;

    public static final int FOUR_HUNDRED = 400;

    public static final int FIVE_HUNDRED = 500;

    public static final int MINUS_ONE_1 = -1;
    public static final int MINUS_ONE_2 = -1;

    public static final int MINUS_TWO = -2;

    public static final int MINUS_THREE = -3;

    public static final int MINUS_ELEVEN = -11;

    public static final int MINUS_TWELVE = -12;

    public static final int MINUS_THIRTEEN = -13;

    public static final int MINUS_ONE_HUNDRED_THIRTEEN = -113;

    /**
     * Each of these three values is below Integer.MAX_VALUE, 2147483647, so it fits in int without
     * an L suffix; adding to one can still wrap, as MAGIC_2083520511 + 100000000 gives -2111446785
     * instead of 2183520511.
     */
    public static final int MAGIC_674234367 = 674234367;

    public static final int MAGIC_70254591 = 70254591;

    public static final int MAGIC_2083520511 = 2083520511;

    // ========== Sizes ==========

    public static final int TWO_KILOBYTES = 2048;

    /**
     * Sizes use 1024-based units: 2048 is 2 × 1024, 1048576 is 1024 × 1024, and the larger ones
     * are 5, 12, 32 and 50 times 1048576, so 12 × 1048576 = 12582912.
     */
    public static final int ONE_MEGABYTE = 1048576;

    public static final int FIVE_MEGABYTES = 5242880;

    public static final int TWELVE_MEGABYTES = 12582912;

    public static final int THIRTY_TWO_MEGABYTES = 33554432;

    /**
     * 50 × 1048576 = 52428800 bytes; all sizes here are int, and 2047 × 1048576 = 2146435072 is
     * the largest whole multiple that still fits, so anything from 2048 units up needs long.
     */
    public static final int FIFTY_MEGABYTES = 52428800;

    // ========== Durations (int, milliseconds) ==========

    public static final int ONE_SECOND_MS_INT = 1000;

    /**
     * 1500 ms; an int duration and its long twin, such as ONE_AND_HALF_SECONDS_MS, are equal in
     * value, and the int one widens to long wherever a long is expected.
     */
    public static final int ONE_AND_HALF_SECONDS_MS_INT = 1500;

    public static final int TWO_SECONDS_MS_INT = 2000;

    public static final int THREE_SECONDS_MS_INT = 3000;

    public static final int EIGHT_SECONDS_MS_INT = 8000;

    public static final int TEN_SECONDS_MS_INT_1 = 10000;
    /**
     * Both equal 10000; TEN_SECONDS_MS_1 to TEN_SECONDS_MS_3 below hold the same duration as long.
     */
    public static final int TEN_SECONDS_MS_INT_2 = 10000;

    public static final int TWENTY_SECONDS_MS_INT = 20000;

    /**
     * 30000 ms; every int duration in this group is far below the int limit of 2147483647 ms,
     * about 24.8 days.
     */
    public static final int THIRTY_SECONDS_MS_INT = 30000;

    // ========== Long Values and Durations ==========

    public static final long FOUR_LONG = 4L;

    public static final long FIVE_LONG = 5L;

    public static final long TEN_LONG = 10L;

    public static final long TWENTY_LONG_1 = 20L;
    public static final long TWENTY_LONG_2 = 20L;
    public static final long TWENTY_LONG_3 = 20L;

    /**
     * Two names for 800 ms; equal values that can be edited independently.
     */
    public static final long EIGHT_HUNDRED_MS_1 = 800L;
    public static final long EIGHT_HUNDRED_MS_2 = 800L;

    public static final long ONE_SECOND_MS = 1000L;

    public static final long ONE_AND_HALF_SECONDS_MS = 1500L;

    public static final long THREE_SECONDS_MS = 3000L;

    public static final long FOUR_SECONDS_MS = 4000L;

    public static final long FOUR_POINT_NINE_SECONDS_MS_1 = 4900L;
    /**
     * 4900 ms is 100 ms short of FIVE_SECONDS_MS, just as NINE_POINT_NINE_SECONDS_MS, 9900, is 100
     * ms short of ten seconds.
     */
    public static final long FOUR_POINT_NINE_SECONDS_MS_2 = 4900L;

    public static final long FIVE_SECONDS_MS_1 = 5000L;
    public static final long FIVE_SECONDS_MS_2 = 5000L;

    public static final long EIGHT_SECONDS_MS = 8000L;

    public static final long NINE_POINT_NINE_SECONDS_MS = 9900L;

    public static final long TEN_SECONDS_MS_1 = 10000L;
    public static final long TEN_SECONDS_MS_2 = 10000L;
    public static final long TEN_SECONDS_MS_3 = 10000L;

    public static final long TWENTY_SECONDS_MS_1 = 20000L;
    public static final long TWENTY_SECONDS_MS_2 = 20000L;
    public static final long TWENTY_SECONDS_MS_3 = 20000L;

    public static final long THIRTY_SECONDS_MS_1 = 30000L;
    public static final long THIRTY_SECONDS_MS_2 = 30000L;
    public static final long THIRTY_SECONDS_MS_3 = 30000L;
    public static final long THIRTY_SECONDS_MS_4 = 30000L;
    /**
     * Five long fields hold 30000 ms; int code can use them only with an explicit cast such as
     * (int) THIRTY_SECONDS_MS_1, since long never narrows to int implicitly.
     */
    public static final long THIRTY_SECONDS_MS_5 = 30000L;

    public static final long FORTY_FIVE_SECONDS_MS = 45000L;

    public static final long ONE_MINUTE_MS_1 = 60000L;
    public static final long ONE_MINUTE_MS_2 = 60000L;

    public static final long THREE_MINUTES_MS = 180000L;

    public static final long FIVE_MINUTES_MS = 300000L;

    public static final long TEN_MINUTES_MS = 600000L;

    /**
     * 3600000 = 60 × 60 × 1000; SIX_HOURS_MS and ONE_DAY_MS are 6 and 24 times this value.
     */
    public static final long ONE_HOUR_MS = 3600000L;

    public static final long SIX_HOURS_MS = 21600000L;

    public static final long ONE_DAY_MS = 86400000L;

    /**
     * 172800000 and 259200000 below are 2 and 3 times ONE_DAY_MS.
     */
    public static final long TWO_DAYS_MS_1 = 172800000L;
    public static final long TWO_DAYS_MS_2 = 172800000L;

    public static final long THREE_DAYS_MS = 259200000L;

    /**
     * 14 × 86400000 = 1209600000, the largest duration here that would still fit in an int.
     */
    public static final long TWO_WEEKS_MS = 1209600000L;

    /**
     * 90 × 86400000 = 7776000000 exceeds the int range, so the L suffix is required; the same
     * product written in int arithmetic as 90 * 86400000 wraps to -813934592.
     */
    public static final long NINETY_DAYS_MS = 7776000000L;

    /**
     * 365 × 86400000 = 31536000000, a 365-day year with no leap day.
     */
    public static final long ONE_YEAR_MS = 31536000000L;

    // ========== Floating Point Values ==========

    public static final double MIN_LATITUDE = -90.0;

    /**
     * Degree bounds for latitude here and for longitude below; the longitude span of 360 degrees
     * is twice the latitude span of 180.
     */
    public static final double MAX_LATITUDE = 90.0;

    public static final double MIN_LONGITUDE = -180.0;

    public static final double MAX_LONGITUDE = 180.0;

    /**
     * 0.5 is exactly representable in binary floating point, so equality tests against it are
     * exact, unlike EIGHT_TENTHS_F.
     */
    public static final double HALF = 0.5;

    /** Golden ratio approximation */
    public static final double GOLDEN_RATIO = 0.618;

    /**
     * The F suffix is required because an unsuffixed decimal literal is a double, which cannot be
     * assigned to float without a cast.
     */
    public static final float ZERO_F = 0.0F;

    /**
     * 0.8F has no exact binary form: widened to double it is 0.800000011920929, so 0.8F == 0.8 is
     * false; compare with a tolerance or keep both sides float.
     */
    public static final float EIGHT_TENTHS_F = 0.8F;

    public static final float ONE_F = 1.0F;

    public static final float FIVE_HUNDRED_F = 500.0F;

    public static final float DEVIATION_K = 3891.0F;

    // ========== Providers ==========

    public static final String PROVIDER_GPS = "gps";

    /**
     * Provider and type names are matched by string value; equals is needed because a string built
     * at run time is a different object from these interned literals even when the characters
     * agree.
     */
    public static final String PROVIDER_NETWORK = "network";

    public static final String PROVIDER_FUSED = "fused";

    public static final String PROVIDER_AMAP = "amap";

    public static final String PROVIDER_FUSION = "fusion";

    public static final String PROVIDER_NETWORK_COARSE = "network_coarse";

    public static final String PROVIDER_GPS_COARSE = "gps_coarse";

    // ========== Location Types ==========

    public static final String FUSION_LOC_TYPE = "FUSION_LOC";

    /**
     * Location-type labels are upper case with a _LOC suffix while provider names are lower case,
     * so "gps" never equals GPS_LOC_TYPE.
     */
    public static final String GPS_LOC_TYPE = "GPS_LOC";

    public static final String COARSE_LOC_TYPE = "COARSE_LOC";

    public static final String NETWORK_LOC_TYPE = "NETWORK_LOC";

    public static final String LBS_LOC_TYPE = "LBS_LOC";

    // ========== Coordinate Systems ==========

    public static final String COORD_WGS84 = "WGS84";

    /**
     * WGS84 is the datum GPS reports in; both values are only labels, and this class converts no
     * coordinates between systems.
     */
    public static final String COORD_GCJ02 = "GCJ02";

    // ========== SDK Identification ==========

    public static final String SDK_NAME = "openamaplocationsdk";

    public static final String AMAP_LOCATION_API_NAME = "amaplocationapi";

    /** Service class name used for binding */
    public static final String SERVICE_CLASS_NAME = "com.amap.api.service.AMapService";

    /**
     * Version labels are plain strings that nothing in this class parses or compares, so their
     * formats need not match one another.
     */
    public static final String SDK_VERSION = "2.0.201501131131";

    public static final String COL_VERSION = "COL.15.0929";

    public static final String VERSION_STRING = "V1.0.0";

    public static final String REQUEST_VERSION = "req_v4.2";

    // ========== Encoded Strings ==========

    public static final String ENCODED_VALUE_1 = "EYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19DT0FSU0VfTE9DQVRJT04=";
    public static final String ENCODED_VALUE_2 = "EYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19GSU5FX0xPQ0FUSU9O";
    public static final String ENCODED_VALUE_3 = "YY29tLmFtYXAuYXBpLndyYXBwZXIuSW5uZXJfM2RNYXBfbG9jYXRpb25NYW5hZ2VyV3JhcHBlcg==";
    public static final String ENCODED_VALUE_4 = "WYW5kcm9pZC5wZXJtaXNzaW9uLkNIQU5HRV9XSUZJX1NUQVRF";
    public static final String ENCODED_VALUE_5 = "EY29tLmFtYXAuYXBpLmZlbmNlLkdlb0ZlbmNlTWFuYWdlcldyYXBwZXI=";
    public static final String ENCODED_VALUE_6 = "EYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=";
    public static final String ENCODED_VALUE_7 = "IY29tLmFtYXAuYXBpLmxvY2F0aW9uLkxvY2F0aW9uTWFuYWdlcldyYXBwZXI=";
    public static final String ENCODED_VALUE_8 = "WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19MT0NBVElPTl9FWFRSQV9DT01NQU5EUw==";
    public static final String ENCODED_VALUE_9 = "cbG9jaXA";
    public static final String ENCODED_VALUE_10 = "EYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF";
    public static final String ENCODED_VALUE_11 = "EYW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX1NFQ1VSRV9TRVRUSU5HUw==";
    public static final String ENCODED_VALUE_12 = "AY29tLmFtYXAuYXBpLmxvY2F0aW9uLkFQU1NlcnZpY2VXcmFwcGVy";

    /** Vendor-specific approximate location permission */
    public static final String HUAWEI_APPROXIMATE_LOCATION_PERMISSION = "com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION";

    // ========== URL and Protocol Constants ==========

    /** Error code reference page */
    public static final String ERROR_CODE_URL = "http://lbs.amap.com/api/android-location-sdk/guide/utilities/errorcode/";

    public static final String HTTP_SCHEME = "http:";

    public static final String HTTPS_SCHEME = "https:";

    // ========== Charsets and Separators ==========

    public static final String GBK_CHARSET = "GBK";

    /**
     * Java guarantees UTF-8 on every runtime, so lookups by these names cannot fail; GBK is not
     * among the guaranteed charsets, so Charset.forName(GBK_CHARSET) throws
     * UnsupportedCharsetException on a runtime without it.
     */
    public static final String UTF8_CHARSET_1 = "UTF-8";
    public static final String UTF8_CHARSET_2 = "UTF-8";
    public static final String UTF8_CHARSET_3 = "UTF-8";
    public static final String UTF8_CHARSET_4 = "UTF-8";

    /**
     * "{" is a regex metacharacter, so String.split(LEFT_BRACE) throws PatternSyntaxException; use
     * Pattern.quote or a literal method such as indexOf. The four separators below are not special
     * in regex and split as written.
     */
    public static final String LEFT_BRACE = "{";

    public static final String PARAM_SEPARATOR = "&";

    public static final String HASH_SEPARATOR = "#";

    public static final String SEMICOLON_SEPARATOR = ";";

    public static final String COMMA_SEPARATOR = ",";

    // ========== Device Defaults ==========

    public static final String BRAND_XIAOMI = "xiaomi";

    /**
     * Brand strings are all lower case, so a reported brand has to be lower-cased, or compared
     * with equalsIgnoreCase, before it can match.
     */
    public static final String BRAND_HUAWEI = "huawei";

    public static final String BRAND_HONOR = "honor";

    public static final String BRAND_VIVO = "vivo";

    /**
     * Both MAC strings are six colon-separated two-digit hex octets, 17 characters; a MAC written
     * with another separator or case will not equal them.
     */
    public static final String EMPTY_MAC = "00:00:00:00:00:00";

    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * 15 digits, the length of an IMEI; the two fields are equal and interchangeable.
     */
    public static final String DEFAULT_IMEI_1 = "888888888888888";
    public static final String DEFAULT_IMEI_2 = "888888888888888";

    // ========== Area Codes ==========

    public static final String AREA_CODE_010 = "010";

    /**
     * Area codes stay strings because the leading zero is part of the value: as an int literal,
     * 010 would be read as octal and equal 8, and Integer.parseInt("010") gives 10, dropping the
     * zero.
     */
    public static final String AREA_CODE_021 = "021";

    public static final String AREA_CODE_022 = "022";

    public static final String AREA_CODE_023 = "023";

    /** Chinese character for city */
    public static final String CITY_CHAR = "\u5e02";

    // ========== Files and Preferences ==========

    public static final String PREF_FILE = "app_pref";

    /**
     * Any store located by one of these names sees only data written under that exact name, so
     * renaming a field's value leaves data saved under the old name unread.
     */
    public static final String PREF_NAME_1 = "pref";

    public static final String PREF_NAME_2 = "pref1";

    public static final String CV_FILE_NAME = "cv.dat";

    public static final String OFFLINE_LOG_NAME = "offlineLocLog";

    public static final String DEBUG_LOG_FILE = "debug.txt";

    // ========== Plain String Values ==========

    public static final String STRING_ZERO_1 = "0";
    /**
     * These are text, not numbers: STRING_ONE_1.equals("1") is true, but comparing with an int
     * needs Integer.parseInt, which turns STRING_MINUS_FIVE into -5.
     */
    public static final String STRING_ZERO_2 = "0";

    public static final String STRING_ONE_1 = "1";
    public static final String STRING_ONE_2 = "1";

    public static final String STRING_TWO = "2";

    public static final String STRING_THREE = "3";

    public static final String STRING_14 = "14";

    public static final String STRING_24 = "24";

    public static final String STRING_MINUS_ONE = "-1";

    public static final String STRING_MINUS_FIVE = "-5";

    // ========== Keys ==========

    public static final String KEY_ASW = "asw";
    /**
     * Keys are case-sensitive literals; an entry stored under one is found only with an identical
     * string, so "Lat" would miss an entry stored under KEY_LAT.
     */
    public static final String KEY_ROT = "rot";
    public static final String KEY_PHONE2_1 = "phone2";
    /**
     * KEY_PHONE2_1 and KEY_PHONE2_2 hold the same text and address the same entry; changing only
     * one would split writers of that entry from its readers. KEY_CGI_1 and KEY_CGI_2, KEY_WIFI
     * and KEY_WIFI_2, and KEY_ALTITUDE_1 and KEY_ALTITUDE_2 pair up the same way.
     */
    public static final String KEY_PHONE2_2 = "phone2";
    public static final String KEY_CLUT = "clut";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_I = "i";
    public static final String KEY_PUSH_COUNT = "pushCount";
    public static final String KEY_OK0 = "ok0";
    public static final String KEY_OK1 = "ok1";
    public static final String KEY_OK2 = "ok2";
    public static final String KEY_OK3 = "ok3";
    public static final String KEY_OK4 = "ok4";
    public static final String KEY_OK5 = "ok5";
    public static final String KEY_OK7 = "ok7";
    public static final String KEY_OK9 = "ok9";
    public static final String KEY_OK10 = "ok10";
    public static final String KEY_OK11 = "ok11";
    public static final String PHONE_MSIM_KEY = "phone_msim";
    public static final String KML_KEY = "kml";
    /**
     * Keys such as "11G_ms" start with a digit; string keys allow that, while a Java identifier
     * cannot begin with one.
     */
    public static final String G_11_MS_KEY = "11G_ms";
    public static final String FA_KEY = "11G_fa";
    public static final String CLL_KEY = "cl";
    public static final String KEY_OFFLINE = "offline";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_IGU = "igu";
    public static final String PO_I_KEY = "poiname";
    public static final String KEY_MEM = "mem";
    public static final String KEY_PUSH_SERVER_TIME = "pushSerTime";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_15UN = "15un";
    public static final String KEY_15UA = "15ua";
    public static final String KEY_15UST = "15ust";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LON = "lon";
    public static final String KEY_GEO_LANGUAGE = "geoLanguage";
    public static final String KEY_197TV = "197tv";
    public static final String KEY_197A = "197a";
    public static final String KEY_197DV = "197dv";
    public static final String KEY_BEARING = "bearing";
    public static final String KEY_INDOOR = "indoor";
    public static final String KEY_PRESSURE = "pressure";
    public static final String KEY_PMS = "pms";
    public static final String KEY_CGI_1 = "cgi";
    public static final String KEY_CGI_2 = "cgi";
    public static final String KEY_A = "a";
    public static final String KEY_WIFI = "wifi";
    public static final String KEY_WIFI_2 = "wifi";
    public static final String HA_KEY = "ha";
    public static final String KEY_13J_ABLE = "13J_able";
    public static final String KEY_13J_T = "13J_t";
    public static final String KEY_13J_C = "13J_c";
    public static final String KEY_13S_NLA = "13S_nla";
    public static final String KEY_13S_AT = "13S_at";
    public static final String KEY_13S_MLPL = "13S_mlpl";
    /**
     * The mixed case of "isReversegeo" is part of the key, so a lookup with "isReverseGeo" would
     * miss it.
     */
    public static final String KEY_IS_REVERSE_GEO = "isReversegeo";
    public static final String KEY_SMAC = "smac";
    public static final String OBJECT_HASH_KEY = "objHash";
    public static final String KEY_LAGT = "lagt";
    public static final String KEY_OFFPCT = "offpct";
    public static final String KEY_MCELL = "mcell";
    public static final String KEY_IS_OFFSET = "isOffset";
    public static final String CT_KEY = "ct";
    public static final String RTYPE_KEY = "retype";
    public static final String KEY_ALTITUDE_1 = "altitude";
    public static final String KEY_ALTITUDE_2 = "altitude";
    public static final String SIGNAL_WEAK_CAUSE_KEY = "signal_weak_cause";
    public static final String KEY_MAP_LOC = "mapLoc";
    public static final String KEY_FILE = "file";
    public static final String KEY_C = "c";
    public static final String KEY_FLR = "flr";
    public static final String POIID_KEY = "poiid";
    public static final String ACTIVITY_KEY = "activity";
    public static final String GL_KEY = "gl";
    public static final String KEY_1A6 = "1A6";
    public static final String KEY_LBS = "lbs";
    public static final String COUNT_KEY = "count";
    public static final String KEY_FU = "fu";
    public static final String KEY_IU = "iu";
    public static final String KEY_WIFIOFF = "wifioff";
    public static final String LOCATION_TYPE_KEY = "locationType";
    public static final String SYS_TIME_KEY = "sysTime";
    public static final String KEY_D = "d";
    public static final String KEY_AWSI = "awsi";
    public static final String KEY_O_ABLE = "oAble";
    public static final String KEY_17YI = "17yi";
    public static final String KEY_17YA = "17ya";
    public static final String KEY_17YM = "17ym";
    public static final String KEY_17YX = "17yx";
    public static final String KEY_FN = "fn";
    public static final String KEY_TIME = "time";
    public static final String KEY_COORD = "coord";
    public static final String KEY_J = "j";
    public static final String KEY_MS = "ms";
    public static final String FR_KEY = "fr";
    public static final String KEY_DIR = "dir";
    public static final String KEY_SHAKE = "shake";
    public static final String KEY_IW = "iw";
    public static final String KEY_ACC = "acc";
    public static final String KEY_DDEX = "ddex";
    public static final String HM_KEY = "hm";
    public static final String KEY_OTSH = "otsh";
    public static final String KEY_AGNSS = "agnss";
    public static final String KEY_OFFLINE_CHECK_FILE_FEATURE = "offchkfilefeature";
    public static final String NETLOC_FAIL_CAUSE_KEY = "netloc_fail_cause";
    public static final String KEY_MPN = "mpn";
    public static final String KEY_BS = "bs";
    public static final String KEY_EX = "ex";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_COLDE = "colde";
    public static final String KEY_NEW = "new";
    public static final String KEY_ENTITY = "entity";
    public static final String KEY_LASTAVEDATE = "lastavedate";
    public static final String KEY_HMDB = "hmdb";
    public static final String KEY_DS = "ds";
    public static final String KEY_TYPE = "type";
    public static final String KEY_H = "h";
    public static final String KEY_STREET = "street";
    public static final String KEY_B = "b";
    public static final String KEY_OL = "ol";
    public static final String OPEN_ERROR_CAUSE_KEY = "open_error_cause";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String KEY_PID = "pid";
    public static final String CITYCODE_KEY = "citycode";
    public static final String KEY_DESC = "desc";
    public static final String ADDRESS_KEY = "address";
    public static final String KEY_BIND_SERVICE = "bindService";
    public static final String ERROR_INFO_KEY = "errorInfo";
    public static final String KEY_MMAC = "mmac";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_SCAN_WIFI = "scanWifi";
    public static final String KEY_OTN = "otn";
    public static final String KEY_OTNH = "otnh";
    public static final String KEY_LAST_FIX = "lastfix";
    public static final String ADCODE_KEY = "adcode";
    public static final String KEY_CGI_WIFI = "cgiwifi";
    public static final String GET_SENSOR_KEY = "get_sensor";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_OFFDL = "offdl";
    public static final String KEY_LOCATION_DETAIL = "locationDetail";
    public static final String CENS_KEY = "cens";
    public static final String KEY_CA = "ca";
    public static final String KEY_NGPS_TIME = "ngpsTime";
    public static final String KEY_NGPS_COUNT = "ngpsCount";
    public static final String NOW_TIME_KEY = "nowtime";
    public static final String OTS_KEY = "ots";
    public static final String KEY_FLOOR = "floor";
    public static final String KEY_COLUPHIST = "coluphist";
    public static final String AOINAME_KEY = "aoiname";
    public static final String WIFI_ALWAYS_SCAN_KEY = "wifiAlwaysScan";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_G = "g";
    public static final String KEY_ROAD = "road";
    public static final String KEY_LAST_IP = "last_ip";
    public static final String KEY_LOC = "loc";
    /**
     * A new key needs text distinct from every key above unless it is meant to alias an existing
     * entry, as the numbered duplicates do.
     */
    public static final String KEY_HIST = "hist";
}

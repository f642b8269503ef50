package app.integrity;

/**
 * Markers that FeatureCollector joins, one per check, and the packages it looks for.
 */
public final class StringConstants {
    public static final String text01 = "01";
    public static final String text02 = "02";
    public static final String text03 = "03";
    public static final String text04 = "04";
    public static final String text05 = "05";
    public static final String text06 = "06";
    public static final String text07 = "07";
    public static final String text08 = "08";
    public static final String text09 = "09";
    public static final String text10 = "10";
    public static final String text11 = "11";
    public static final String text12 = "12";
    public static final String text13 = "13";
    public static final String text14 = "14";
    public static final String text15 = "15";
    public static final String text17 = "17";
    /**
     * The code names none of the packages, so the list is empty.
     */
    public static final String[] firstGroup = {};
}

/*
 * Turns a weather icon code string into an Android mipmap resource id. One method returns the day
 * artwork (suffix d) and the other the night artwork (suffix n). Both accept the same set of
 * codes, and each falls back to the 100 icon of its own variant when a code is not listed. Any
 * non-null input therefore yields a resource id instead of an error, and neither method keeps
 * state between calls.
 */
package com.dorvotix.ybbdtqyb.utils.prefs;

import com.dorvotix.ybbdtqyb.R;

public class WeatherIconMapper {

    /**
     * Returns the day icon for iconCode by exact, case-sensitive string match. For example "305"
     * gives icon_305d, while "0305" or " 305" matches no case and gives icon_100d.
     */
    public static int getDayIconRes(String iconCode) {
        // A switch on a String calls iconCode.hashCode() first, so a null code throws
        // NullPointerException here rather than reaching the default branch.
        switch (iconCode) {
            // Codes run in blocks by hundreds (1xx through 5xx, then 9xx), and most listed codes
            // return the icon file named after the same number.
            case "100":
                return R.mipmap.icon_100d;
            case "101":
                return R.mipmap.icon_101d;
            case "102":
                return R.mipmap.icon_102d;
            case "103":
                return R.mipmap.icon_103d;
            case "104":
                return R.mipmap.icon_104d;
            case "200":
                return R.mipmap.icon_200d;
            case "201":
                return R.mipmap.icon_210d;
            case "202":
                return R.mipmap.icon_202d;
            case "203":
                return R.mipmap.icon_203d;
            case "204":
                return R.mipmap.icon_204d;
            case "205":
                return R.mipmap.icon_205d;
            case "206":
                return R.mipmap.icon_206d;
            case "207":
                return R.mipmap.icon_207d;
            case "208":
                return R.mipmap.icon_208d;
            case "209":
                return R.mipmap.icon_209d;
            case "210":
                return R.mipmap.icon_210d;
            case "211":
                return R.mipmap.icon_211d;
            case "212":
                return R.mipmap.icon_212d;
            case "213":
                return R.mipmap.icon_213d;
            case "300":
                return R.mipmap.icon_300d;
            case "301":
                return R.mipmap.icon_301d;
            case "302":
                return R.mipmap.icon_302d;
            case "303":
                return R.mipmap.icon_303d;
            case "304":
                return R.mipmap.icon_304d;
            case "305":
                return R.mipmap.icon_305d;
            case "306":
                return R.mipmap.icon_306d;
            case "307":
                return R.mipmap.icon_307d;
            case "308":
                return R.mipmap.icon_308d;
            case "309":
                return R.mipmap.icon_309d;
            case "310":
                return R.mipmap.icon_310d;
            case "311":
                return R.mipmap.icon_311d;
            case "312":
                return R.mipmap.icon_312d;
            case "313":
                return R.mipmap.icon_313d;
            case "314":
                return R.mipmap.icon_314d;
            case "315":
                return R.mipmap.icon_315d;
            case "316":
                return R.mipmap.icon_316d;
            case "317":
                return R.mipmap.icon_317d;
            case "318":
                return R.mipmap.icon_318d;
            // 399 closes the 3xx block; 319 through 398 are not listed and fall to the default.
            case "399":
                return R.mipmap.icon_399d;
            case "400":
                return R.mipmap.icon_400d;
            case "401":
                return R.mipmap.icon_401d;
            case "402":
                return R.mipmap.icon_402d;
            case "403":
                return R.mipmap.icon_403d;
            case "404":
                return R.mipmap.icon_404d;
            case "405":
                return R.mipmap.icon_405d;
            case "406":
                return R.mipmap.icon_406d;
            case "407":
                return R.mipmap.icon_407d;
            case "408":
                return R.mipmap.icon_408d;
            case "409":
                return R.mipmap.icon_409d;
            case "410":
                return R.mipmap.icon_410d;
            // Likewise 411 through 498 are absent and resolve to icon_100d.
            case "499":
                return R.mipmap.icon_499d;
            case "500":
                return R.mipmap.icon_500d;
            case "501":
                return R.mipmap.icon_501d;
            case "502":
                return R.mipmap.icon_502d;
            case "503":
                return R.mipmap.icon_503d;
            // 504 is followed directly by 507, so a code of "505" or "506" drops to the default
            // day icon.
            case "504":
                return R.mipmap.icon_504d;
            case "507":
                return R.mipmap.icon_507d;
            case "508":
                return R.mipmap.icon_508d;
            case "509":
                return R.mipmap.icon_509d;
            case "510":
                return R.mipmap.icon_510d;
            case "511":
                return R.mipmap.icon_511d;
            case "512":
                return R.mipmap.icon_512d;
            case "513":
                return R.mipmap.icon_513d;
            case "514":
                return R.mipmap.icon_514d;
            case "515":
                return R.mipmap.icon_515d;
            // The 9xx block has only 900, 901 and 999; anything else from 902 to 998 gets the
            // fallback.
            case "900":
                return R.mipmap.icon_900d;
            case "901":
                return R.mipmap.icon_901d;
            case "999":
                return R.mipmap.icon_999d;
            // Unknown codes reuse the 100 artwork rather than returning 0, so the result is always
            // one of the listed mipmap ids.
            default:
                return R.mipmap.icon_100d;
        }
    }

    /**
     * Night counterpart of getDayIconRes. Its case list mirrors the day method code for code, so a
     * new code must be added to both switches to keep day and night icons matching.
     */
    public static int getNightIconRes(String iconCode) {
        // Same matching rules as the day switch: exact string comparison, NullPointerException on
        // null, and no trimming or parsing of the code.
        switch (iconCode) {
            // For example "100" gives icon_100n, and "150", which no case lists, also gives
            // icon_100n through the default.
            case "100":
                return R.mipmap.icon_100n;
            case "101":
                return R.mipmap.icon_101n;
            case "102":
                return R.mipmap.icon_102n;
            case "103":
                return R.mipmap.icon_103n;
            case "104":
                return R.mipmap.icon_104n;
            case "200":
                return R.mipmap.icon_200n;
            case "201":
                return R.mipmap.icon_210n;
            case "202":
                return R.mipmap.icon_202n;
            case "203":
                return R.mipmap.icon_203n;
            case "204":
                return R.mipmap.icon_204n;
            case "205":
                return R.mipmap.icon_205n;
            case "206":
                return R.mipmap.icon_206n;
            case "207":
                return R.mipmap.icon_207n;
            case "208":
                return R.mipmap.icon_208n;
            case "209":
                return R.mipmap.icon_209n;
            case "210":
                return R.mipmap.icon_210n;
            case "211":
                return R.mipmap.icon_211n;
            case "212":
                return R.mipmap.icon_212n;
            case "213":
                return R.mipmap.icon_213n;
            case "300":
                return R.mipmap.icon_300n;
            case "301":
                return R.mipmap.icon_301n;
            case "302":
                return R.mipmap.icon_302n;
            case "303":
                return R.mipmap.icon_303n;
            case "304":
                return R.mipmap.icon_304n;
            case "305":
                return R.mipmap.icon_305n;
            case "306":
                return R.mipmap.icon_306n;
            case "307":
                return R.mipmap.icon_307n;
            case "308":
                return R.mipmap.icon_308n;
            case "309":
                return R.mipmap.icon_309n;
            case "310":
                return R.mipmap.icon_310n;
            case "311":
                return R.mipmap.icon_311n;
            case "312":
                return R.mipmap.icon_312n;
            case "313":
                return R.mipmap.icon_313n;
            case "314":
                return R.mipmap.icon_314n;
            case "315":
                return R.mipmap.icon_315n;
            case "316":
                return R.mipmap.icon_316n;
            case "317":
                return R.mipmap.icon_317n;
            case "318":
                return R.mipmap.icon_318n;
            case "399":
                return R.mipmap.icon_399n;
            case "400":
                return R.mipmap.icon_400n;
            case "401":
                return R.mipmap.icon_401n;
            case "402":
                return R.mipmap.icon_402n;
            case "403":
                return R.mipmap.icon_403n;
            case "404":
                return R.mipmap.icon_404n;
            case "405":
                return R.mipmap.icon_405n;
            case "406":
                return R.mipmap.icon_406n;
            case "407":
                return R.mipmap.icon_407n;
            case "408":
                return R.mipmap.icon_408n;
            case "409":
                return R.mipmap.icon_409n;
            case "410":
                return R.mipmap.icon_410n;
            case "499":
                return R.mipmap.icon_499n;
            case "500":
                return R.mipmap.icon_500n;
            case "501":
                return R.mipmap.icon_501n;
            case "502":
                return R.mipmap.icon_502n;
            case "503":
                return R.mipmap.icon_503n;
            case "504":
                return R.mipmap.icon_504n;
            case "507":
                return R.mipmap.icon_507n;
            case "508":
                return R.mipmap.icon_508n;
            case "509":
                return R.mipmap.icon_509n;
            case "510":
                return R.mipmap.icon_510n;
            case "511":
                return R.mipmap.icon_511n;
            case "512":
                return R.mipmap.icon_512n;
            case "513":
                return R.mipmap.icon_513n;
            case "514":
                return R.mipmap.icon_514n;
            case "515":
                return R.mipmap.icon_515n;
            case "900":
                return R.mipmap.icon_900n;
            case "901":
                return R.mipmap.icon_901n;
            case "999":
                return R.mipmap.icon_999n;
            // The fallback is the night 100 icon, so an unknown code still gets night-styled
            // artwork instead of the day one.
            default:
                return R.mipmap.icon_100n;
        }
    }
}

package com.app.utils

/** Groups of the app's weather codes (100 sunny ... 999 unknown) for animations and backgrounds. */
object WeatherCodes {
    /** 1 sun, 2 cloud, 3 fog/haze/dust, 4/40/42 light/moderate/heavy rain, 5 thunder, 6 snow, 61 heavy snow; 0 none. */
    fun mapCode(code: Int): Int = when (code) {
        100, 150 -> 1
        in 101..104, in 151..153 -> 2
        in 500..515 -> 3
        in 302..304 -> 5
        300, 301, 305, 309, 313, 399 -> 4
        306, 314, 315 -> 40
        307, 308, in 310..312, in 316..318 -> 42
        402, 403, 409, 410 -> 61
        in 400..410, 499 -> 6
        else -> 0
    }

    /** The background of a code: its group, whose tens digit names the picture of two-digit groups. */
    fun toBackgroundCode(code: Int): Int = mapCode(code)
}

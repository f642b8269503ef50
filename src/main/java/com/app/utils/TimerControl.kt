/*
 * Declares the pause, resume, start and stop operations that TickTimer implements.
 */
package com.app.utils

interface TimerControl {
    fun pause()
    fun resume()
    fun start()
    fun stop()
}

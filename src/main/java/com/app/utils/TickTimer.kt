/*
 * Runs a once-per-second countdown on a Handler by reposting a message that carries the remaining
 * seconds. start() clears pending messages and posts totalSeconds at once. Each delivery calls
 * onTick with the current value, decrements it and reposts it a second later. A zero value
 * triggers onFinish. While paused, messages keep flowing but the tick and decrement are skipped,
 * so the count holds.
 */
package com.app.utils

import android.os.Handler
import android.os.Message

/**
 * Count down timer that ticks once per second.
 */
abstract class TickTimer(private val totalSeconds: Long) : TimerControl {
    private var paused: Boolean = false

    /**
     * Created with the no-argument Handler constructor, so the TickTimer must be constructed on a
     * thread with a Looper.
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var time = msg.obj as Long
            // With totalSeconds 3, onTick gets 3, 2, 1, and onFinish follows a second later; a
            // start value of 0 finishes at once.
            if (time == 0L) {
                onFinish()
                return
            }
            if (!paused) {
                onTick(time--)
            }
            val secondMsg = obtainMessage()
            secondMsg.obj = time
            sendMessageDelayed(secondMsg, 1000L)
        }
    }

    override fun pause() {
        this.paused = true
    }

    override fun resume() {
        this.paused = false
    }

    override fun start() {
        this.paused = false
        handler.removeCallbacksAndMessages(null)
        val firstMsg = handler.obtainMessage()
        firstMsg.obj = totalSeconds
        handler.sendMessage(firstMsg)
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun onTick(seconds: Long)
    abstract fun onFinish()

}

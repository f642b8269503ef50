/*
 * Mutable holder for ratio, angle, count, type and flags, where type and flags default to 0.
 */
package graphics

class Effect(
    var ratio: Float,
    var angle: Float,
    var count: Int,
    var type: Int = 0,
    var flags: Int = 0
)

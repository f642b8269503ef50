/*
 * Mutable holder for a position, a width and an integer type, where type defaults to 0.
 */
package graphics

class Bounds(
    var x: Float,
    var y: Float,
    var width: Float,
    var type: Int = 0
)

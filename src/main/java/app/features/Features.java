/*
 * Non-instantiable holder class; the private constructor blocks creating instances.
 */
package app.features;

public final class Features {

    private Features() {
    }
}

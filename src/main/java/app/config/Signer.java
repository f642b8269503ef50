package app.config;

/**
 * The hidden separator of FeatureCollector: decodes nothing, like ByteDecoders.
 */
public final class Signer {
    public static String sign(byte[] data, byte[] key) {
        return ByteDecoders.Signer.sign(data, key);
    }
}

package location.model;

/**
 * The serving cell a location reply describes, as LocationResponse carries it. The APS codecs
 * that fill it (ApsV56Codec2, ApsResponseConverter) bring the fields they set.
 */
public class CellInfo {
}

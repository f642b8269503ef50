package status;

/**
 * Outcome of encoding or decoding an APS message.
 */
public enum ResultCode {
    SUCCESS,
    REQ_ENC_ERROR,
    RES_DEC_ERROR,
    RES_ENC_ERROR
}

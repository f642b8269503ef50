/*
 * Checks sign-source building: keys are sorted, integers are written without a decimal, and nonce
 * and timestamp are appended last.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void numbersAreSignedAsWritten() {
        assertEquals("a=x&b=1&nonce=n&timestamp=t",
                JsonUtils.buildSignSource(JsonUtils.parseSortedMap("{\"b\":1,\"a\":\"x\"}"), "n", "t"));
    }
}

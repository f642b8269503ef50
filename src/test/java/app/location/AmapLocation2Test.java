/*
 * Checks that the copy constructor of AmapLocation2 carries over the optional content set on the
 * source location.
 */
package app.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AmapLocation2Test {

    @Test
    public void aCopyKeepsTheOptionalContent() {
        AmapLocation2 location = new AmapLocation2("gps", 0, 0);
        location.setOptContent("extra");
        assertEquals("extra", new AmapLocation2(location).getOptContent());
    }
}

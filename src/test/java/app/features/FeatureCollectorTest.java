/*
 * Runs collectFeatures on the Robolectric application and checks that the marker 10 is absent when
 * its output is read as consecutive two-character pieces.
 */
package app.features;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureCollectorTest {

    @Test
    public void aDeviceWithItsBuildPropertiesGetsNoPropertyMarker() {
        String features = FeatureCollector.collectFeatures(RuntimeEnvironment.getApplication());
        // Two-character markers with an empty separator.
        List<String> markers = new ArrayList<>();
        // The bound drops a trailing odd character, so only whole pairs are compared.
        for (int i = 0; i + 2 <= features.length(); i += 2) {
            markers.add(features.substring(i, i + 2));
        }
        assertFalse(markers.contains("10"));
    }
}

/*
 * Checks DataRepository's key-value cache with expiry and its city table. Every call runs on one
 * worker thread, and the test waits for each result before asserting.
 */
package com.dorvotix.ybbdtqyb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import entity.City;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    // Room refuses the main thread, as on a device.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Blocks until the work is done. The single-thread executor keeps calls in submission order,
     * and a failure comes back wrapped in ExecutionException.
     */
    private <T> T off(Callable<T> work) throws Exception {
        return worker.submit(work).get();
    }

    @Test
    public void entriesAreReadBackUntilTheyExpireAndCitiesAreKeptOnce() throws Exception {
        DataRepository repository = DataRepository.getOrCreate();
        off(() -> {
            repository.put("forever", "kept");
            repository.putWithExpiry("hour", 42, CacheDuration.HOUR_IN_SECONDS);
            // A negative lifetime makes the entry already expired, so get returns null for it.
            repository.putWithExpiry("gone", "old", -1);
            return null;
        });
        // get is generic, so the witness fixes the result type the value is compared as.
        assertEquals("kept", off(() -> repository.<String>get("forever")));
        assertEquals(Integer.valueOf(42), off(() -> repository.<Integer>get("hour")));
        assertNull(off(() -> repository.get("gone")));
        off(() -> {
            repository.remove("forever");
            return null;
        });
        assertNull(off(() -> repository.get("forever")));

        City city = new City();
        city.cityId = "CN101010100";
        off(() -> {
            repository.addCity(city);
            // Adding the same city twice must still leave one row.
            repository.addCity(city);
            return null;
        });
        assertEquals(1, off(() -> repository.getCities().size()).intValue());
        off(() -> {
            repository.removeCity("CN101010100");
            return null;
        });
        assertEquals(0, off(() -> repository.getCities().size()).intValue());
    }
}

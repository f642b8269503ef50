/*
 * Runs the download manager end to end under Robolectric against a local HTTP server that answers
 * Range requests. Each test clears the manager and DAO singletons, starts a download through
 * startWith with a listener that records its callbacks into Events, and polls those fields while
 * pumping the main looper until the download finishes, fails, pauses or is cancelled. Tests then
 * compare the saved file with the server's content, the Range headers the server received, and the
 * record DownloadDao persisted. The last test skips the network and drives
 * DownloadTaskController's handler directly to check counts above the int range.
 */
package per.wsj.commonlib.downloader.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.download.DownloadListenerAdapter;
import download.DownloadDao;
import per.wsj.commonlib.downloader.RangeFileServer;
import per.wsj.commonlib.downloader.data.DownloadData;
import per.wsj.commonlib.downloader.data.DownloadStatus;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private Context context;
    private RangeFileServer server;
    private File dir;
    /**
     * One shared listener per test instance; the callbacks write its fields and the waitFor
     * lambdas read them.
     */
    private final Events events = new Events();

    /**
     * Keeps only the latest value of each callback, so a test polls a field instead of blocking;
     * done and error stay null until their callback fires.
     */
    static class Events extends DownloadListenerAdapter {
        File done;
        String error;
        boolean paused;
        boolean cancelled;
        /**
         * A long, so byte counts past 2,147,483,647 survive, as the last test needs.
         */
        long current;

        @Override
        public void onProgress(long currentByte, long totalBytes, float percent) {
            current = currentByte;
        }

        @Override
        public void onSuccess(File file) {
            done = file;
        }

        @Override
        public void onError(String msg) {
            error = msg;
        }

        @Override
        public void onPause() {
            paused = true;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The manager and the DAO are singletons; each test starts them on its own application.
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadDao.class}) {
            // Clears the private static "instance" field by reflection; without it the singletons
            // would keep the previous test's application and tasks.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "downloads");
        // 100,003 bytes does not divide by 3, so the last range gets a different size; the i * 31
        // + i / 7 pattern varies from byte to byte, so a range written at the wrong offset fails
        // the byte comparison.
        byte[] content = new byte[100_003];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + i / 7);
        }
        server = new RangeFileServer(content);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls the condition for up to 20 seconds and fails with "timed out" past the deadline.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Robolectric runs posted main-thread messages only when its looper is idled, so
            // without this no callback would ever set a field.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void downloadRunsToCompletionInRanges() throws Exception {
        String url = server.url("/file");
        DownloadManager.getInstance(context).startWith(new DownloadData(url, dir.getPath(), "a.bin", 3), events);

        waitFor(() -> events.done != null);

        assertArrayEquals(server.content, Files.readAllBytes(events.done.toPath()));
        // three ranges, the last one taking the remainder: 100003 / 3 = 33334
        assertTrue(server.ranges.contains("bytes=66668-100002"));
        // Once complete, the ".temp" working file must be gone, leaving only the final name.
        assertFalse(new File(dir, "a.bin.temp").exists());
        DownloadData saved = DownloadDao.getInstance(context).getData(url);
        assertEquals(DownloadStatus.COMPLETED, saved.getStatus());
        // The last-modified value the server sent must be stored with the record.
        assertEquals(RangeFileServer.LAST_MODIFIED, saved.getLastModify());
    }

    @Test
    public void pausedDownloadResumesFromItsRange() throws Exception {
        String url = server.url("/file");
        CountDownLatch gate = new CountDownLatch(1);
        // Sets a 40,000-byte point and a latch on the server; the latch is released only after
        // pauseTask, so the pause is requested before the transfer can finish.
        server.gateAt = 40_000;
        server.gate = gate;
        DownloadManager manager = DownloadManager.getInstance(context);
        manager.startWith(new DownloadData(url, dir.getPath(), "b.bin", 1), events);
        waitFor(() -> events.current >= 40_000);
        manager.pauseTask(url);
        gate.countDown();
        waitFor(() -> events.paused);
        // The length the DAO saved at pause is where the resume must start, so it must be at least
        // 40,000 and short of the full 100,003.
        long pausedAt = DownloadDao.getInstance(context).getData(url).getCurrentLength();
        assertTrue(pausedAt >= 40_000 && pausedAt < server.content.length);

        manager.resumeTask(url);
        waitFor(() -> events.done != null || events.error != null);

        // The error text is the assertion message, so a failed resume reports why done is null.
        assertNotNull(events.error, events.done);
        // The resumed request must start at exactly the saved length and end at the last byte,
        // 100,002; the message prints every range seen.
        assertTrue(server.ranges.toString(), server.ranges.contains("bytes=" + pausedAt + "-100002"));
        assertArrayEquals(server.content, Files.readAllBytes(events.done.toPath()));
    }

    @Test
    public void failedServerIsReported() throws Exception {
        // No thread count is given here; the "/fail" path must reach onError as the text "HTTP
        // 500".
        DownloadManager.getInstance(context).startWith(new DownloadData(server.url("/fail"), dir.getPath(), "c.bin"), events);
        waitFor(() -> events.error != null);
        assertEquals("HTTP 500", events.error);

        Events refused = new Events();
        String closed = server.url("/file");
        // Closing the server before starting makes the connection fail, and the error text must
        // carry the exception's class name.
        server.close();
        DownloadManager.getInstance(context).startWith(new DownloadData(closed, dir.getPath(), "d.bin"), refused);
        waitFor(() -> refused.error != null);
        assertTrue(refused.error, refused.error.contains("ConnectException"));
    }

    @Test
    public void deletedTaskLosesItsFile() throws Exception {
        String url = server.url("/file");
        CountDownLatch gate = new CountDownLatch(1);
        server.gateAt = 10_000;
        server.gate = gate;
        DownloadManager manager = DownloadManager.getInstance(context);
        manager.startWith(new DownloadData(url, dir.getPath(), "e.bin", 1), events);
        waitFor(() -> events.current >= 10_000);
        // Passing true deletes the file; the latch opens only afterwards, so the stop lands
        // mid-transfer.
        manager.stopTask(url, true);
        gate.countDown();
        waitFor(() -> events.cancelled);
        // Checked after onCancel as a separate wait, since the deletion is not required to have
        // happened by the time the callback runs.
        waitFor(() -> !new File(dir, "e.bin").exists());
        assertEquals(0, manager.getTaskCount());
    }

    @Test
    public void downloadOnAFreeThreadIsReportedStarted() throws Exception {
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local.
        boolean[] started = {false};
        Events listener = new Events() {
            @Override
            public void onStart() {
                started[0] = true;
            }
        };
        DownloadManager.getInstance(context).startWith(new DownloadData(server.url("/file"), dir.getPath(), "f.bin", 1), listener);
        // Checked without idling the looper, so onStart must run inside startWith itself when a
        // thread is free.
        assertTrue(started[0]);
        waitFor(() -> listener.done != null);
    }

    @Test
    public void aServerWithoutRangesIsDownloadedWholeOnOneThread() throws Exception {
        // The server ignores the Range header, yet a request for 3 threads must still yield the
        // whole file with no error.
        server.rangesIgnored = true;
        DownloadManager.getInstance(context).startWith(new DownloadData(server.url("/file"), dir.getPath(), "g.bin", 3), events);
        waitFor(() -> events.done != null || events.error != null);
        assertNull(events.error);
        assertArrayEquals(server.content, Files.readAllBytes(events.done.toPath()));
    }

    @Test
    public void progressPastTwoGigabytesIsShownAndSavedWhole() {
        String url = server.url("/big");
        DownloadData data = new DownloadData(url, dir.getPath(), "big.bin", 1);
        // Both lengths are above the int range: 5,000,000,000 total and 3,000,000,000 done.
        data.setTotalLength(5_000_000_000L);
        data.setCurrentLength(3_000_000_000L);
        data.setStatus(DownloadStatus.DOWNLOADING);
        DownloadTaskController controller = new DownloadTaskController(context, data, events);
        Handler handler = controller.getHandler();
        // The two handler messages, with arg1 10 on the first, must leave both the listener's
        // count and the saved length at 3,000,000,000 + 10 = 3,000,000,010, so no step may narrow
        // the count to int.
        handler.sendMessage(handler.obtainMessage(4098, 10, 0));
        handler.sendEmptyMessage(4099);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3_000_000_010L, events.current);
        assertEquals(3_000_000_010L, DownloadDao.getInstance(context).getData(url).getCurrentLength());
    }
}

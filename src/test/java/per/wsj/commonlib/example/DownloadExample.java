/*
 * Runs the downloader as a printed demonstration rather than a list of assertions. The listener
 * stores its result in one-element arrays that the polling loop reads, and the loop idles the main
 * looper so the callbacks are delivered. The run fails only when no file arrives, and a content
 * mismatch is printed rather than asserted.
 */
package per.wsj.commonlib.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.download.DownloadListenerAdapter;
import per.wsj.commonlib.downloader.RangeFileServer;
import per.wsj.commonlib.downloader.data.DownloadData;
import per.wsj.commonlib.downloader.download.DownloadManager;

/**
 * The library's example (see the README): starts a small HTTP server on 127.0.0.1, downloads its
 * file in three ranges with DownloadManager, and prints the progress and the finished file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 262,144 bytes, each the low 8 bits of its index, so the pattern repeats every 256 bytes.
        byte[] content = new byte[256 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // One-element arrays, because the anonymous listener can only capture effectively final
        // locals.
        File[] done = new File[1];
        String[] error = new String[1];
        // try-with-resources closes the server when the loop ends; the downloaded file is already
        // on disk and is read afterwards.
        try (RangeFileServer server = new RangeFileServer(content)) {
            String url = server.url("/file");
            System.out.println("serving " + content.length + " bytes at " + url);
            DownloadManager.getInstance(context).startWith(
                    new DownloadData(url, context.getFilesDir() + "/example", "example.bin", 3),
                    new DownloadListenerAdapter() {
                        // Starts at -1 so the first progress call always prints; after that, one
                        // line per 10-percent band.
                        int lastTenth = -1;

                        @Override
                        public void onProgress(long currentByte, long totalBytes, float percent) {
                            // The cast binds before the division, so 37.5 percent becomes 37 and
                            // then band 3.
                            if ((int) percent / 10 != lastTenth) {
                                lastTenth = (int) percent / 10;
                                System.out.println("progress " + currentByte + "/" + totalBytes + " (" + percent + "%)");
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            done[0] = file;
                        }

                        @Override
                        public void onError(String msg) {
                            error[0] = msg;
                        }
                    });
            // The loop stops on success, on error or after 30 seconds; a timeout leaves both slots
            // null and the check below reports it.
            long deadline = System.currentTimeMillis() + 30_000;
            while (done[0] == null && error[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
        if (done[0] == null) {
            // On a timeout the message ends in "null", since no error was recorded.
            throw new AssertionError("download failed: " + error[0]);
        }
        boolean same = Arrays.equals(content, Files.readAllBytes(done[0].toPath()));
        System.out.println("complete: " + done[0] + " (" + done[0].length() + " bytes, "
                + (same ? "the same as" : "NOT the same as") + " the served file)");
    }
}

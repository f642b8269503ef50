/*
 * Covers FileUtils2's download helpers: deciding from an OkHttp Response whether byte ranges are
 * supported, computing percentages and size text, and creating, deleting and naming files under a
 * folder. Responses are built in memory, so no request is sent.
 */
package app.download.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a response for a local URL with the given code and at most one header; a null name
     * leaves the headers empty.
     */
    private static Response response(int code, String name, String value) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("");
        return (name == null ? builder : builder.header(name, value)).build();
    }

    @Test
    public void rangeSupportComesFromContentRangeOrALengthWithAcceptedByteRanges() {
        // A Content-Range header alone is enough.
        assertTrue(FileUtils2.supportsRange(response(206, "Content-Range", "bytes 0-9/10")));
        // A numeric Content-Length is not enough without Accept-Ranges: bytes; adding that header
        // below turns the answer to true.
        assertFalse(FileUtils2.supportsRange(response(200, "Content-Length", "0")));
        assertTrue(FileUtils2.supportsRange(response(200, "Content-Length", "0").newBuilder()
                .header("Accept-Ranges", "bytes").build()));
        // A non-numeric length gives false instead of throwing.
        assertFalse(FileUtils2.supportsRange(response(200, "Content-Length", "many")));
        assertFalse(FileUtils2.supportsRange(response(200, null, null)));
        // isPartialContent depends on status 206 alone.
        assertTrue(FileUtils2.isPartialContent(response(206, null, null)));
        assertFalse(FileUtils2.isPartialContent(response(200, null, null)));
        // Without a Last-Modified header the result is null.
        assertNull(FileUtils2.getLastModified(response(200, null, null)));
    }

    @Test
    public void percentIsTruncatedAndSizesUseTheLargestUnitAboveOne() {
        // 100 · 1 / 3 is cut to two decimals, 33.33, and compared with zero delta.
        assertEquals(33.33f, FileUtils2.calcPercent(1, 3), 0f);
        // A count above the total gives 0 rather than a percentage over 100.
        assertEquals(0f, FileUtils2.calcPercent(4, 3), 0f);
        // 1536 bytes is 1.5 KB, but exactly 1024 stays in bytes, so a unit is used only when the
        // value is strictly above 1 in it.
        assertEquals("1.50 KB", FileUtils2.formatFileSize(1536));
        assertEquals("1024.00 B", FileUtils2.formatFileSize(1024));
    }

    @Test
    public void filesAreMadeWithTheirFolderAndDeleted() {
        String dir = new File(folder.getRoot(), "d").getPath();
        // Folder d does not exist yet; getOrCreateFile creates it together with the file.
        File file = FileUtils2.getOrCreateFile(dir, "f.bin");
        assertTrue(file.exists());
        // An empty name gives null.
        assertNull(FileUtils2.getOrCreateFile(dir, ""));
        FileUtils2.deleteChild(dir, "f.bin");
        assertFalse(FileUtils2.fileExists(file));
        // The leading slash is kept: the name runs from the last '/' on.
        assertEquals("/b.txt", FileUtils2.getFileName("a/b.txt"));
    }

    @Test
    public void nestedFoldersAreMadeAndANameWithoutSlashComesBackWhole() {
        // Two missing levels, a and b, are both created.
        File file = FileUtils2.getOrCreateFile(new File(folder.getRoot(), "a/b").getPath(), "f.bin");
        assertTrue(file.exists());
        assertEquals("b.txt", FileUtils2.getFileName("b.txt"));
    }
}

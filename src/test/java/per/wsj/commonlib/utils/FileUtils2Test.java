/*
 * Checks that prependText puts each new text before the file's existing text.
 */
package per.wsj.commonlib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void prependKeepsTheEarlierText() throws Exception {
        File file = new File(folder.getRoot(), "notes.txt");
        // The first call targets a file that does not exist yet.
        FileUtils2.prependText(file.getPath(), "一\n");
        FileUtils2.prependText(file.getPath(), "二\n");
        // The bytes are decoded as GB2312, so prependText must write that encoding; the later
        // call's text comes first.
        assertEquals("二\n一\n", new String(Files.readAllBytes(file.toPath()), "gb2312"));
    }
}

/*
 * Checks the text helpers: TextJoiner puts a delimiter only between items, the appenders
 * concatenate their arguments in order with nothing added, and SequenceAppender bumps a counter
 * before appending it.
 */
package app.util.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import Calmebex.SequenceAppender;
import SYROLIN.StringJoinBuilder;
import TalreVik.PathJoiner;
import text.TextFormatter;
import util.string.StringBuilderUtil;

public class TextJoinersTest {

    @Test
    public void joinerPutsTheDelimiterOnlyBetweenItems() {
        assertEquals("a,b,c", TextJoiner.join(",", Arrays.asList("a", "b", "c")));
        assertEquals("a", TextJoiner.join(",", Collections.singletonList("a")));
        // An empty list gives the empty string, not null.
        assertEquals("", TextJoiner.join(",", Collections.emptyList()));
    }

    @Test(expected = ClassCastException.class)
    public void joinerTakesOnlyText() {
        // The Integer element makes join throw ClassCastException instead of being turned into
        // text.
        TextJoiner.join(",", Arrays.asList("a", 1));
    }

    @Test
    public void appendersJoinInTheirOrderWithoutSeparators() {
        assertEquals("h:p;i3", StringJoinBuilder.join("h:", "p", ";", "i", "3").toString());
        // The File argument is appended through its own string form.
        assertEquals("root" + new File("x") + ".bin", PathJoiner.join("root", new File("x"), ".bin"));
        assertEquals("n=5;", StringBuilderUtil.concat("n=", 5, ";").toString());
        assertEquals("[7]", TextFormatter.joinWithInt("[", 7, "]"));
    }

    @Test
    public void sequenceAppenderCountsBeforeAppending() {
        AtomicInteger counter = new AtomicInteger();
        StringBuilder out = new StringBuilder("#");
        // The counter goes from 0 to 1 before appending. The builder keeps its earlier text, so
        // the second call gives #12 and the returned text is the whole builder.
        assertEquals("#1", SequenceAppender.appendNext(counter, out));
        assertEquals("#12", SequenceAppender.appendNext(counter, out));
    }
}

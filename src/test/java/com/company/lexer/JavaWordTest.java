/*
 * Segments one Java source that has methods in a class, an interface, an enum and an anonymous
 * class, then checks which methods become measures and how their tokens are laid out. Measures sit
 * one after another in tokenHashList, each opening with byte 40 and closing with byte 41, so
 * stepping through the list by each measure's token count lands on those bytes.
 */
package com.company.lexer;

import com.company.model.Measure;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JavaWordTest {

    private static final String SOURCE = String.join("\n",
            "class Outer {",
            "    int first(int a) {",
            "        int b = a + 1;",
            "        return b * 2;",
            "    }",
            "    int shortOne() { return 1; }",
            "    interface Inner {",
            "        default int second(int a) {",
            "            int b = a - 1;",
            "            return b / 2;",
            "        }",
            "    }",
            "    enum Kind {",
            "        ONE;",
            "        int third() {",
            "            Runnable r = new Runnable() { public void run() { } };",
            "            return 3;",
            "        }",
            "    }",
            "}");

    @Test
    void methodsInClassInterfaceAndEnumBodies(@TempDir Path dir) throws Exception {
        Path file = Files.write(dir.resolve("Outer.java"), SOURCE.getBytes());
        // The ID counters are static and shared across instances, so they are reset to make the
        // counts below exact.
        Word.tokenID = new AtomicLong(0);
        Word.measureID = new AtomicInteger(0);
        JavaWord word = new JavaWord();
        word.setMlc(5);
        word.setMinLine(2);
        // 7 is the file id, and every measure carries it.
        word.segment(file.toString(), 7);

        List<String> places = new ArrayList<>();
        long tokens = 0;
        for (Measure measure : word.measureList) {
            places.add(measure.getStartLine() + "-" + measure.getEndLine() + "@" + measure.getFileId());
            assertEquals((byte) 40, word.tokenHashList.get((int) tokens));
            // End minus start is the measure's token count, so tokens moves to the first index of
            // the next measure.
            tokens += measure.getEndToken() - measure.getStartToken();
            assertEquals((byte) 41, word.tokenHashList.get((int) tokens - 1));
        }
        // shortOne spans one line only.
        assertEquals(Arrays.asList("2-5@7", "8-11@7", "15-18@7"), places);
        assertEquals(tokens, word.tokenHashList.size());
        assertEquals(3, Word.measureID.get());
        // Positions start at Integer.MIN_VALUE + 1, not at the tokenID of 0 set above.
        assertEquals(-2147483647L, word.measureList.get(0).getStartToken());
    }
}

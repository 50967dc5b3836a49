package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Snippet clones. The total methods of A.java and B.java are equal; C.java's differs
 * in token 53 of 93, which splits its matches with them in two. Steps.java repeats one statement,
 * so most matches inside it overlap themselves; Twice.java holds twice the block that Once.java
 * holds once.
 */
class SnippetTest {

    /**
     * A set, so the order in which a class lists its rows does not count.
     */
    static Set<String> group(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    /**
     * With sepNum 100 each file closes a chunk, and each pair of chunks has its own .z file. A pair
     * whose sides overlap is dropped, and the pairs after it keep their own groups.
     */
    @ParameterizedTest
    @ValueSource(strings = {"100000000", "100"})
    void snippetsOnTheCpu(String sepNum, @TempDir Path work) throws Exception {
        // Steps.java is copied as 0.java, the name its rows carry.
        PipelineRun pipeline = new PipelineRun(work)
                .copy("snippet/Steps.java=0.java", "java/A.java", "java/B.java", "java/C.java")
                .config("int", "granularity=snippet", "sepNum=" + sepNum);
        pipeline.run();
        // Both sepNum values must give these same groups. End columns are one past the last token:
        // A's 93 tokens run 1 to 94. Steps.java's kept pairs are shifts of 36, 42 and 48 tokens,
        // six statements of six tokens or more. At 36 the sides 1-37 and 37-73 just touch; any
        // shorter shift makes sides that overlap. C's 40 tokens from 54 to 94 are kept here,
        // unlike the GPU format below.
        assertEquals(new HashSet<>(Arrays.asList(
                group("0.java,2,16,1,37", "0.java,2,16,37,73"),
                group("0.java,2,16,1,31", "0.java,2,16,43,73"),
                group("0.java,2,16,1,25", "0.java,2,16,49,73"),
                group("A.java,6,20,1,94", "B.java,4,18,1,94"),
                group("A.java,6,20,1,53", "C.java,4,18,1,53"),
                group("A.java,6,20,54,94", "C.java,4,18,54,94"),
                group("B.java,4,18,1,53", "C.java,4,18,1,53"),
                group("B.java,4,18,54,94", "C.java,4,18,54,94"))),
                pipeline.snippetGroups("type12_snippet_result.csv"));
    }

    @Test
    void snippetsInTheGpuFormat(@TempDir Path work) throws Exception {
        // Once.java and Twice.java become 0.java and 1.java, the names in the rows.
        PipelineRun pipeline = new PipelineRun(work)
                .copy("snippet/Once.java=0.java", "snippet/Twice.java=1.java", "java/A.java", "java/B.java", "java/C.java")
                .config("gpu", "granularity=snippet", "useGPU=1");
        pipeline.run();
        // Exact clones of mlc (50) tokens or more; the 40 tokens after the change are too few. The
        // match of Twice.java with itself is left out of its class.
        assertEquals(new HashSet<>(Arrays.asList(
                group("0.java,2,15,2,62", "1.java,2,26,2,62", "1.java,2,26,63,123"),
                group("A.java,6,20,1,94", "B.java,4,18,1,94"),
                group("A.java,6,20,1,53", "B.java,4,18,1,53", "C.java,4,18,1,53"))),
                pipeline.snippetGroups("type12_snippet_result.csv"));
        // The two runs around the change are one gapped clone.
        assertEquals(Collections.singleton(group("A.java,6,20,1,94", "B.java,4,18,1,94", "C.java,4,18,1,94")),
                pipeline.snippetGroups("type3_snippet_result.csv"));
    }

    /**
     * Rows that the parser skips, written over the matcher's output before a second run: the A-B
     * class runs past its measures, the second row of the next class is shorter than mlc, and in
     * the gapped rows the first of B with C runs past its measures.
     */
    @Test
    void skippedRowsInTheGpuFormat(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("gpu", "granularity=snippet", "useGPU=1");
        pipeline.run();
        // Rows of (x1, x2, length), each class closed by MIN_VALUE: A-B (93 tokens); A-C and B-C
        // (52); A-C and B-C (40). After MAX_VALUE, the gapped rows of (x1, x2, length, class): A-B,
        // A-C twice, B-C twice.
        int[] data = pipeline.data("0_-1data.z");
        // The third int is the length of the A-B row.
        data[2] = 1000;
        // Ints 7 to 9 are the second row of the 52-token class, B with C. A length of 40 is under
        // mlc 50.
        data[9] = 40;
        // The gapped rows start at 19, after MAX_VALUE at 18, and take four ints each. So 33 is
        // the length of the first B-C row, after A-B and A-C twice.
        data[33] = 1000;
        pipeline.data("0_-1data.z", data);
        pipeline.run();
        // Only the A-C row of the 52-token class is left. The 40-token class is below mlc in any
        // case.
        assertEquals(Collections.singleton(group("A.java,6,20,1,53", "C.java,4,18,1,53")),
                pipeline.snippetGroups("type12_snippet_result.csv"));
        assertEquals(Collections.singleton(group("A.java,6,20,1,94", "C.java,4,18,1,94")),
                pipeline.snippetGroups("type3_snippet_result.csv"));
    }
}

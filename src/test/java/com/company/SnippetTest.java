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
 * Jobs 7 and 8: snippet clones. The total methods of A.java and B.java are equal; C.java's differs
 * in token 53 of 93, which splits its matches with them in two.
 */
class SnippetTest {

    private static Set<String> group(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    /**
     * With sepNum 100 each file closes a chunk, and each pair of chunks has its own .z file.
     */
    @ParameterizedTest
    @ValueSource(strings = {"100000000", "100"})
    void snippetsOnTheCpu(String sepNum, @TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("int", "granularity=snippet", "sepNum=" + sepNum);
        pipeline.run();
        assertEquals(new HashSet<>(Arrays.asList(
                group("A.java,6,20,1,94", "B.java,4,18,1,94"),
                group("A.java,6,20,1,53", "C.java,4,18,1,53"),
                group("A.java,6,20,54,94", "C.java,4,18,54,94"),
                group("B.java,4,18,1,53", "C.java,4,18,1,53"),
                group("B.java,4,18,54,94", "C.java,4,18,54,94"))),
                pipeline.snippetGroups("type12_snippet_result.csv"));
    }

    @Test
    void snippetsInTheGpuFormat(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("gpu", "granularity=snippet", "useGPU=1");
        pipeline.run();
        // Exact clones of mlc (50) tokens or more; the 40 tokens after the change are too few.
        assertEquals(new HashSet<>(Arrays.asList(
                group("A.java,6,20,1,94", "B.java,4,18,1,94"),
                group("A.java,6,20,1,53", "B.java,4,18,1,53", "C.java,4,18,1,53"))),
                pipeline.snippetGroups("type12_snippet_result.csv"));
        // The two runs around the change are one gapped clone.
        assertEquals(Collections.singleton(group("A.java,6,20,1,94", "B.java,4,18,1,94", "C.java,4,18,1,94")),
                pipeline.snippetGroups("type3_snippet_result.csv"));
    }
}

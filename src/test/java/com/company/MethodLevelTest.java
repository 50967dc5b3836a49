package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Jobs 3 and 6: method-level clones. In the Java set, A.java holds total (measure 0) and an
 * unrelated describe (1), B.java a copy of total (2) and C.java total with one operator changed (3).
 */
class MethodLevelTest {

    private static void assertJavaClones(PipelineRun pipeline) throws Exception {
        // One token of 92 differs between C's total and the others.
        assertEquals(new HashSet<>(Arrays.asList("0,2,1.0", "0,3," + 91 / 92f, "2,3," + 91 / 92f)),
                pipeline.result("type123_method_result.csv"));
        assertEquals(Collections.singleton("0,2,3"), pipeline.result("type123_method_group_result.csv"));
        String dataset = pipeline.dataset.toString();
        assertEquals(Arrays.asList("0," + dataset + "/A.java,6,20", "1," + dataset + "/A.java,22,30",
                "2," + dataset + "/B.java,4,18", "3," + dataset + "/C.java,4,18"),
                pipeline.lines("result/MeasureIndex.csv"));
    }

    @Test
    void javaMethodClones(@TempDir Path work) throws Exception {
        // B.java.orig does not end in ".java" and is not read.
        PipelineRun pipeline = new PipelineRun(work)
                .copy("java/A.java", "java/B.java", "java/C.java", "java/B.java=B.java.orig").config("int");
        pipeline.run();
        assertJavaClones(pipeline);
    }

    @Test
    void longPositionsGiveTheSameClones(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("long", "useLongType=1");
        pipeline.run();
        assertJavaClones(pipeline);
    }
}

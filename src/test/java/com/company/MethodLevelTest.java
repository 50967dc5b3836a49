package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Method-level clones. In the Java set, A.java holds total (measure 0) and an
 * unrelated describe (1), B.java a copy of total (2) and C.java total with one operator changed (3).
 */
class MethodLevelTest {

    /**
     * Used by the int and long runs, so both must give the same output; 92 / 93f is float
     * division, matched as its text.
     */
    private static void assertJavaClones(PipelineRun pipeline) throws Exception {
        // One token of 93 differs between C's total and the others.
        assertEquals(new HashSet<>(Arrays.asList("0,2,1.0", "0,3," + 92 / 93f, "2,3," + 92 / 93f)),
                pipeline.result("type123_method_result.csv"));
        // The three pairs join into one group, written in measure order.
        assertEquals(Collections.singleton("0,2,3"), pipeline.result("type123_method_group_result.csv"));
        String dataset = pipeline.dataset.toString();
        // Each row is id, path, start line and end line; describe (1) has no clone but still takes
        // an id.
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
        // The matcher runs in long mode and the pipeline with useLongType=1.
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("long", "useLongType=1");
        pipeline.run();
        assertJavaClones(pipeline);
    }

    /**
     * a.* and b.* share one function, b.* holds an unrelated one too; the C copy stands in an extern
     * block, the C++ one in a class in a namespace, the Python one in a class, at the end of its
     * file.
     */
    @ParameterizedTest
    @CsvSource({
            "c, 0, a.c:3:17, 1, b.c:4:18",
            "cpp, 0, a.cpp:6:20, 1, b.cpp:1:15",
            "py, 0, a.py:5:15, 2, b.py:12:22"})
    void otherLanguages(String language, int first, String firstPlace, int second, String secondPlace,
                        @TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work)
                .copy("method/" + language + "/a." + language, "method/" + language + "/b." + language)
                .config("int", "language=" + language, "extensions=" + language);
        pipeline.run();
        assertEquals(Collections.singleton(first + "," + second + ",1.0"), pipeline.result("type123_method_result.csv"));
        assertEquals(Collections.singleton(first + "," + second), pipeline.result("type123_method_group_result.csv"));
        List<String> measures = pipeline.lines("result/MeasureIndex.csv");
        // One measure in a.* and two in b.*; the second id shows where the copy stands within b.
        assertEquals(3, measures.size());
        String dataset = pipeline.dataset + "/";
        // A place is file:start:end, turned into the CSV's comma form.
        assertEquals(first + "," + dataset + firstPlace.replace(':', ','), measures.get(first));
        assertEquals(second + "," + dataset + secondPlace.replace(':', ','), measures.get(second));
    }
}

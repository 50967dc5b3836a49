/*
 * Each case copies one clone resource twice as a1 and a2 beside an unrelated file, runs the
 * pipeline, and checks for one measure per file and one clone pair.
 */
package com.company;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Path;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * File-level clones. Two copies of a file (measures 0 and 1) beside an unrelated one (2);
 * js, go and common are detected per file whatever the granularity.
 */
class FileLevelTest {

    /**
     * Columns are language, file extension, clone resource and granularity; the last three rows
     * set granularity to method.
     */
    @ParameterizedTest
    @CsvSource({
            "java, java, java/B.java, file",
            "c, c, method/c/a.c, file",
            "cpp, cpp, method/cpp/a.cpp, file",
            "py, py, method/py/a.py, file",
            "js, js, file/clone.js, method",
            "go, go, file/clone.go, method",
            "common, txt, file/clone.txt, method"})
    void copiesOfAFile(String language, String extension, String clone, String granularity, @TempDir Path work)
            throws Exception {
        // The names a1 and a2 sort before other.
        PipelineRun pipeline = new PipelineRun(work)
                .copy(clone + "=a1." + extension, clone + "=a2." + extension, "file/other." + extension)
                .config("int", "language=" + language, "extensions=" + extension, "granularity=" + granularity);
        pipeline.run();
        // Three rows means each file is one measure, even where granularity is method.
        assertEquals(3, pipeline.lines("result/MeasureIndex.csv").size());
        // The pair 0,1 with score 1.0 is the only clone, and the group file holds that single
        // group.
        assertEquals(Collections.singleton("0,1,1.0"), pipeline.result("type123_method_result.csv"));
        assertEquals(Collections.singleton("0,1"), pipeline.result("type123_method_group_result.csv"));
    }
}

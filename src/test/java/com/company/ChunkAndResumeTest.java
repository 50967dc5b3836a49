/*
 * Each test drives Pipeline through PipelineRun in a child JVM and inspects the files it leaves in
 * the working folder. It compares one-chunk and chunked runs, checks that a second run changes
 * nothing, and checks that a rewritten matcher output only affects its own chunk pair.
 */
package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A dataset in chunks, and a second run in the same working folder. With sepNum
 * 100, A.java, B.java and C.java each close a chunk: tokenData holds chunks 0 to 2 and an empty 3.
 */
class ChunkAndResumeTest {

    /**
     * MeasureIndex.csv is compared as an ordered list, while the two result files are compared as
     * sets, so row order in those files does not matter.
     */
    private static List<Object> results(PipelineRun pipeline) throws Exception {
        return Arrays.asList(pipeline.lines("result/MeasureIndex.csv"), pipeline.result("type123_method_result.csv"),
                pipeline.result("type123_method_group_result.csv"));
    }

    @Test
    void chunksGiveTheResultsOfOne(@TempDir Path oneChunk, @TempDir Path chunks) throws Exception {
        // With the default sepNum of 100000000, everything falls into a single chunk.
        PipelineRun whole = new PipelineRun(oneChunk).copy("java/A.java", "java/B.java", "java/C.java").config("int");
        whole.run();
        PipelineRun pieces = new PipelineRun(chunks).config("int", "sepNum=100");
        // Both runs read the same three files, given as the whole run's dataset folder.
        pieces.run(whole.dataset.toString());
        for (int chunk = 0; chunk < 3; chunk++) {
            assertTrue(Files.size(chunks.resolve("tokenData/allTokenCsv" + chunk)) > 0);
            // Chunks 0..2 give six pair files: 0_1, 0_2, 0_3, 1_2, 1_3 and 2_3.
            for (int other = chunk + 1; other <= 3; other++) {
                assertTrue(Files.exists(chunks.resolve("tokenData/" + chunk + "_" + other + "data.z")));
            }
        }
        // The empty last chunk writes no token file.
        assertFalse(Files.exists(chunks.resolve("tokenData/allTokenCsv3")));
        assertFalse(pieces.result("type123_method_result.csv").isEmpty());
        assertEquals(results(whole), results(pieces));
    }

    @Test
    void secondRunResumes(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config("int", "sepNum=100");
        pipeline.run();
        // A snapshot of the first run's token data, state and results, checked after the rerun.
        long tokens = Files.size(work.resolve("tokenData/allTokenCsv0"));
        List<String> state = pipeline.lines("result/state.json");
        List<Object> results = results(pipeline);
        // A file added now is not seen: result/files.txt keeps the list of the first run.
        pipeline.copy("java/B.java=D.java");

        // The output is the assertion message, so a failure shows what the run printed.
        String output = pipeline.run();
        assertFalse(output.contains("Matcher.java"), output);
        // Tokens are appended to this file, so a rerun that tokenized again would make it larger.
        assertEquals(tokens, Files.size(work.resolve("tokenData/allTokenCsv0")));
        assertEquals(state, pipeline.lines("result/state.json"));
        assertEquals(results, results(pipeline));
    }

    /**
     * A data file that stops its parser, here with a row past every measure, costs only its own
     * pair of chunks, A.java and B.java.
     */
    @ParameterizedTest
    @CsvSource({"int, granularity=method, useGPU=0", "gpu, granularity=snippet, useGPU=1"})
    void aBrokenDataFileSpoilsNoOther(String mode, String granularity, String useGPU, @TempDir Path work)
            throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java", "java/B.java", "java/C.java")
                .config(mode, "sepNum=100", granularity, useGPU);
        pipeline.run();
        // The first run must have left at least three ints in this file.
        int[] row = pipeline.data("0_1data.z");
        // The file is replaced by these five ints, written little-endian like the matcher's own
        // output.
        pipeline.data("0_1data.z", 0, row[0], row[2], Integer.MIN_VALUE, Integer.MAX_VALUE);
        pipeline.run();
        // Only the A–B pair (chunks 0 and 1) is lost. Pairs with C in chunk 2 survive, and 92 /
        // 93f gives the score text as Java prints that float.
        if (mode.equals("int")) {
            assertEquals(new HashSet<>(Arrays.asList("0,3," + 92 / 93f, "2,3," + 92 / 93f)),
                    pipeline.result("type123_method_result.csv"));
        } else {
            assertEquals(new HashSet<>(Arrays.asList(SnippetTest.group("A.java,6,20,1,53", "C.java,4,18,1,53"),
                    SnippetTest.group("B.java,4,18,1,53", "C.java,4,18,1,53"))),
                    pipeline.snippetGroups("type12_snippet_result.csv"));
        }
    }
}

/*
 * Drives the whole program through PipelineRun on a temporary folder and checks how it starts.
 * With no arguments it prints a usage line, and for a path that does not exist it prints the path
 * and a message. A first run with no config.properties prints a request to edit that file and
 * writes it with every default. A second run reads the edited file back, and a config missing keys
 * is refused with its own message.
 */
package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The usage line, a path that does not exist, and the first run writing the settings.
 */
class StartTest {

    @Test
    void usageAndMissingPath(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work);
        assertEquals("usage: java -jar CloneDetection.jar projectPath", pipeline.run(new String[0]).trim());
        assertEquals("nowhere 不存在", pipeline.run("nowhere").trim());
        // Neither refused start writes a settings file.
        assertFalse(Files.exists(work.resolve("config.properties")));
    }

    @Test
    void firstRunWritesTheSettingsAndTheNextRunReadsThem(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java");
        // The first run prints only this request.
        assertEquals("请修改配置文件config.properties！", pipeline.run().trim());
        List<String> config = pipeline.lines("config.properties");
        assertTrue(config.contains("#useGPU: Whether or not use gpu to detect in snippet granularity, 0 for off, 1 for on"));
        for (String setting : new String[]{"language=java", "extensions=java", "threshold=0.7", "mlc=50", "mlcc=20",
                "minLine=2", "sepNum=100000000", "exe=", "granularity=method", "openStringHash=1", "useLongType=0",
                "useGPU=0"}) {
            // Each default appears as its own key=value line, and exe is empty by default.
            assertTrue(config.contains(setting), setting);
        }
        // With mlc raised, A.java's shorter method (64 tokens) is no measure: the file is read back.
        Files.write(work.resolve("config.properties"), String.join("\n", config).replace("mlc=50", "mlc=70").getBytes());
        pipeline.run();
        assertEquals(1, pipeline.lines("result/MeasureIndex.csv").size());
    }

    @Test
    void anOldConfigWithoutAKeyIsRefused(@TempDir Path work) throws Exception {
        PipelineRun pipeline = new PipelineRun(work).copy("java/A.java");
        Files.write(work.resolve("config.properties"), "language=java\nextensions=java\nthreshold=0.7\n".getBytes());
        // Only the first output line is compared, since the refusal may print more after it.
        assertEquals("您使用的是旧版的配置文件，请删除配置文件并重新运行程序!", pipeline.run().trim().split("\n")[0]);
    }
}

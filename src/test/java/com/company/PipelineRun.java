package com.company;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs Pipeline as a user does: in a child JVM, in a working folder that holds config.properties.
 */
class PipelineRun {
    /**
     * The child JVM is the one under java.home that runs the tests.
     */
    static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

    final Path work;
    final Path dataset;

    PipelineRun(Path work) throws IOException {
        this.work = work;
        // The dataset lies inside the working folder, and its absolute path appears in
        // MeasureIndex.csv.
        this.dataset = Files.createDirectories(work.resolve("dataset"));
    }

    /**
     * Copies test resources into the dataset folder, each under the name after '=' when one is
     * given ("java/B.java=D.java").
     */
    PipelineRun copy(String... resources) throws IOException {
        for (String resource : resources) {
            String[] names = resource.split("=");
            // Without '=', the resource's own file name is kept.
            String target = names.length > 1 ? names[1] : Paths.get(names[0]).getFileName().toString();
            // A missing resource gives a null stream, and the copy then fails.
            try (InputStream in = PipelineRun.class.getResourceAsStream("/" + names[0])) {
                // Files.copy fails when the target exists, so a name can be copied in only once
                // per dataset.
                Files.copy(in, dataset.resolve(target));
            }
        }
        return this;
    }

    /**
     * Writes config.properties: the defaults, the stand-in matcher in the given mode, then the
     * settings given as key=value.
     */
    PipelineRun config(String matcherMode, String... settings) throws IOException {
        // Defaults first; sepNum 100000000 keeps a small dataset in one chunk.
        List<String> lines = new ArrayList<>(Arrays.asList(("language=java extensions=java threshold=0.7 mlc=50 "
                + "mlcc=20 minLine=2 sepNum=100000000 granularity=method openStringHash=1 useLongType=0 useGPU=0")
                .split(" ")));
        // java runs Matcher.java straight from its source, with the mode as the first argument.
        lines.add("exe=" + JAVA + " " + Paths.get("stubs/Matcher.java").toAbsolutePath() + " " + matcherMode);
        lines.addAll(Arrays.asList(settings));
        Map<String, String> config = new LinkedHashMap<>();
        // A later key replaces the value but keeps its first position, so settings override
        // defaults.
        for (String line : lines) {
            // Split at the first '=' only, so a value may hold '=' itself.
            config.put(line.split("=", 2)[0], line.split("=", 2)[1]);
        }
        StringBuilder text = new StringBuilder();
        config.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        Files.write(work.resolve("config.properties"), text.toString().getBytes(StandardCharsets.UTF_8));
        return this;
    }

    String run() throws Exception {
        return run(dataset.toString());
    }

    String run(String... args) throws Exception {
        // file.encoding fixes the charset of the pipeline's platform-default reads and writes; the
        // classpath is that of the tests.
        List<String> command = new ArrayList<>(Arrays.asList(JAVA, "-Dfile.encoding=UTF-8", "-cp",
                System.getProperty("java.class.path"), "com.company.Pipeline"));
        command.addAll(Arrays.asList(args));
        Path output = work.resolve("output.txt");
        // Runs in the working folder, so result/ and tokenData/ land there; stderr joins stdout in
        // output.txt.
        new ProcessBuilder(command).directory(work.toFile()).redirectErrorStream(true)
                .redirectOutput(output.toFile()).start().waitFor();
        return new String(Files.readAllBytes(output), StandardCharsets.UTF_8);
    }

    /**
     * The ints of a matcher output under tokenData, little-endian as the matcher writes them.
     */
    int[] data(String name) throws IOException {
        // Four bytes per int; a trailing part shorter than four bytes is not read.
        IntBuffer ints = ByteBuffer.wrap(Files.readAllBytes(work.resolve("tokenData/" + name)))
                .order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] data = new int[ints.remaining()];
        ints.get(data);
        return data;
    }

    void data(String name, int... data) throws IOException {
        // Same little-endian layout as the matcher, replacing what the file held.
        ByteBuffer bytes = ByteBuffer.allocate(4 * data.length).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asIntBuffer().put(data);
        Files.write(work.resolve("tokenData/" + name), bytes.array());
    }

    List<String> lines(String file) throws IOException {
        return Files.readAllLines(work.resolve(file));
    }

    Set<String> result(String name) throws IOException {
        // A set, so row order and duplicate rows do not count.
        return new HashSet<>(lines("result/" + name));
    }

    /**
     * The groups of a snippet result, each as the set of its rows less the group number, with the
     * dataset folder left out of the paths.
     */
    Set<Set<String>> snippetGroups(String name) throws IOException {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (String row : lines("result/" + name)) {
            // Blank rows between groups are skipped.
            if (!row.isEmpty()) {
                // Split at the first comma: the group number, then the rest of the row.
                String[] fields = row.replace(dataset + "/", "").split(",", 2);
                groups.computeIfAbsent(fields[0], group -> new HashSet<>()).add(fields[1]);
            }
        }
        // Group numbers are dropped, so groups compare however they are numbered.
        return new HashSet<>(groups.values());
    }
}

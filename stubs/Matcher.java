/*
 * Stand-in for the external matcher that the `exe` setting names; its real build is a GPU program
 * that cannot be had here. It finds the same matches on the CPU, from the token files alone.
 * Run by the JDK's source launcher, from the working folder of the pipeline:
 *   exe=java stubs/Matcher.java MODE      (MODE: int, long or gpu)
 * SuffixArrayBuilder appends: A B baseA baseB selfA selfB mlcc.
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Matcher {
    private static byte[] tokens;
    private static boolean[] blocked;
    private static int[] measureEnds;
    private static int lengthA;
    private static long baseA;
    private static long baseB;

    public static void main(String[] args) throws IOException {
        String mode = args[0];
        String chunkA = args[1];
        String chunkB = args[2];
        baseA = Long.parseLong(args[3]);
        baseB = Long.parseLong(args[4]);
        boolean selfA = args[5].equals("1");
        boolean selfB = args[6].equals("1");
        int mlcc = Math.max(1, Integer.parseInt(args[7]));

        byte[] a = readChunk(chunkA);
        byte[] b = readChunk(chunkB);
        lengthA = a.length;
        tokens = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, tokens, a.length, b.length);

        ByteBuffer ends = ByteBuffer.wrap(Files.readAllBytes(Paths.get("tokenData/tokenAnalyze")))
                .order(ByteOrder.LITTLE_ENDIAN);
        measureEnds = new int[ends.remaining() / 4];
        for (int i = 0; i < measureEnds.length; i++) {
            measureEnds[i] = ends.getInt();
        }
        Arrays.sort(measureEnds);
        // A measure's start marker, the token at another measure's end or at a chunk's start, is in
        // no match, so no match runs from one measure into the next.
        blocked = new boolean[tokens.length];
        for (int k = 0; k < tokens.length; k++) {
            blocked[k] = k == 0 || k == lengthA || Arrays.binarySearch(measureEnds, (int) position(k)) >= 0;
        }

        List<long[]> matches = new ArrayList<>();
        for (List<Integer> bucket : windows(mlcc).values()) {
            for (int i = 0; i < bucket.size(); i++) {
                for (int j = i + 1; j < bucket.size(); j++) {
                    int p = bucket.get(i);
                    int q = bucket.get(j);
                    boolean bothInA = q < lengthA;
                    boolean bothInB = p >= lengthA;
                    if ((bothInA && !selfA) || (bothInB && !selfB) || canGrow(p - 1, q - 1)) {
                        continue;
                    }
                    int length = 0;
                    while (canGrow(p + length, q + length)) {
                        length++;
                    }
                    if (length >= mlcc) {
                        // p and q as positions, the length, p's index in tokens, the class (gpu).
                        matches.add(new long[]{position(p), position(q), length, p, 0});
                    }
                }
            }
        }
        matches.sort(Comparator.comparingLong((long[] m) -> m[0]).thenComparingLong(m -> m[1]));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mode.equals("gpu")) {
            writeGpu(out, matches);
        } else {
            for (long[] match : matches) {
                for (int i = 0; i < 3; i++) {
                    write(out, match[i], mode.equals("long") ? 8 : 4);
                }
            }
        }
        Files.write(Paths.get("tokenData/" + chunkA + "_" + chunkB + "data.z"), out.toByteArray());
    }

    private static byte[] readChunk(String chunk) throws IOException {
        Path path = Paths.get("tokenData/allTokenCsv" + chunk);
        return Files.exists(path) ? Files.readAllBytes(path) : new byte[0];
    }

    private static long position(int index) {
        return index < lengthA ? baseA + index : baseB + index - lengthA;
    }

    /**
     * Whether a match may hold the tokens at both indices: they are equal and neither is blocked.
     */
    private static boolean canGrow(int p, int q) {
        return p >= 0 && q < tokens.length && !blocked[p] && !blocked[q] && tokens[p] == tokens[q];
    }

    /**
     * The indices where mlcc unblocked tokens start, by the hash of those tokens, each list in
     * ascending order.
     */
    private static Map<Long, List<Integer>> windows(int mlcc) {
        Map<Long, List<Integer>> buckets = new HashMap<>();
        long power = 1;
        for (int i = 0; i < mlcc; i++) {
            power *= 31;
        }
        long hash = 0;
        int run = 0;
        for (int k = 0; k < tokens.length; k++) {
            hash = hash * 31 + tokens[k];
            run = blocked[k] ? 0 : run + 1;
            if (k >= mlcc) {
                hash -= power * tokens[k - mlcc];
            }
            if (run >= mlcc) {
                buckets.computeIfAbsent(hash, h -> new ArrayList<>()).add(k - mlcc + 1);
            }
        }
        return buckets;
    }

    /**
     * The matches as clone classes, one a distinct token sequence, each closed by MIN_VALUE; then
     * MAX_VALUE and every match with its class, by the measures that hold it.
     */
    private static void writeGpu(ByteArrayOutputStream out, List<long[]> matches) {
        Map<String, List<long[]>> classes = new LinkedHashMap<>();
        for (long[] match : matches) {
            int start = (int) match[3];
            String sequence = new String(tokens, start, (int) match[2], StandardCharsets.ISO_8859_1);
            classes.computeIfAbsent(sequence, s -> new ArrayList<>()).add(match);
        }
        int classId = 1;
        for (List<long[]> members : classes.values()) {
            for (long[] match : members) {
                for (int i = 0; i < 3; i++) {
                    write(out, match[i], 4);
                }
                match[4] = classId;
            }
            write(out, Integer.MIN_VALUE, 4);
            classId++;
        }
        write(out, Integer.MAX_VALUE, 4);
        List<long[]> ordered = new ArrayList<>(matches);
        ordered.sort(Comparator.comparingInt((long[] m) -> measureOf(m[0]))
                .thenComparingInt(m -> measureOf(m[1])).thenComparingLong(m -> m[0]));
        for (long[] match : ordered) {
            for (int i = 0; i < 3; i++) {
                write(out, match[i], 4);
            }
            write(out, match[4], 4);
        }
    }

    /**
     * Index of the measure holding the position: the first whose end lies above it.
     */
    private static int measureOf(long position) {
        int low = 0;
        int high = measureEnds.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (measureEnds[mid] > position) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    private static void write(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }
}

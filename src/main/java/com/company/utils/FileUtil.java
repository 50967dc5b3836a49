package com.company.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileUtil {

    public static List<String> readLines(String path) throws IOException {
        // Uses the platform charset, so the same file can decode differently on another machine.
        return Files.readAllLines(Paths.get(path), Charset.defaultCharset());
    }

    /**
     * Writes the text and a line break, after what the file holds when append is true.
     */
    public static void write(String path, String text, boolean append) throws IOException {
        // FileWriter writes in the platform charset, and the separator is the platform's own.
        try (Writer writer = new FileWriter(path, append)) {
            writer.write(text + System.lineSeparator());
        }
    }

    /**
     * Size in bytes; 0 for a file that does not exist.
     */
    public static long getSize(String path) {
        // File.length also gives 0 when an I/O error occurs.
        return new File(path).length();
    }
}

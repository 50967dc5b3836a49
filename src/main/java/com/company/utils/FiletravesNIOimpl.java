/*
 * Walks the whole folder tree recursively and keeps regular files whose name ends with a
 * configured extension. The extension match is case-sensitive. The result is sorted by path, so
 * the same tree gives the same order on every run.
 */
package com.company.utils;

import com.company.config.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Lists the source files under a folder with java.nio.file: every regular file whose name ends in
 * one of Config.extensionArray.
 */
public class FiletravesNIOimpl implements Filetraves {
    private Path dir;

    public FiletravesNIOimpl(String dir) {
        this.dir = Paths.get(dir);
    }

    @Override
    public List<File> directoryAllFileList() {
        // try-with-resources closes the walk stream, which holds open directory handles.
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile)
                    .filter(path -> Arrays.stream(Config.extensionArray)
                            .anyMatch(extension -> path.getFileName().toString().endsWith("." + extension)))
                    .sorted()
                    .map(Path::toFile)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            // An unreadable or missing folder surfaces as an unchecked exception, so callers
            // declare nothing.
            throw new UncheckedIOException(e);
        }
    }
}

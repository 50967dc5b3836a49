package com.company.lexer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LexerTest {

    private static List<Byte> scanAll(Lexer lexer) throws IOException {
        List<Byte> tokens = new ArrayList<>();
        while (!lexer.getReaderIsEnd()) {
            byte token = lexer.scan();
            if (token != -1) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    @Test
    void javaOperatorsAndTheEndOfInput(@TempDir Path dir) throws IOException {
        Path file = Files.write(dir.resolve("T.java"), "a != a\n!b == c".getBytes());
        JavaLexer lexer = new JavaLexer(file.toString());
        List<Byte> tokens = scanAll(lexer);
        byte a = tokens.get(0);
        assertTrue(a <= -3);
        assertEquals(Arrays.asList(a, (byte) 18, a, (byte) 11, tokens.get(4), (byte) 13, tokens.get(6)), tokens);
        assertEquals(-2, lexer.scan());
        assertEquals(2, lexer.line);
        lexer.closeReader();
    }

    @Test
    void pythonTripleQuotesAreSkipped(@TempDir Path dir) throws IOException {
        Path file = Files.write(dir.resolve("t.py"), "'''doc\nmore'''\nx = 1\n\"\"\"end\"\"\"".getBytes());
        PythonLexer lexer = new PythonLexer(file.toString());
        List<Byte> tokens = scanAll(lexer);
        assertEquals(Arrays.asList(tokens.get(0), (byte) 55, (byte) 34, (byte) -2), tokens);
        assertEquals(4, lexer.line);
        lexer.closeReader();
    }
}

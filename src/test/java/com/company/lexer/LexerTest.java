/*
 * Feeds small files to each language's lexer and checks the byte codes that scan returns. It
 * covers operator codes, comments and triple-quoted strings that give no token, identifier and
 * string hashes, and the line counter after the end.
 */
package com.company.lexer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LexerTest {

    /**
     * Scans until the reader reports its end and drops each -1 from scan; any other value, -2
     * included, is kept.
     */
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
        // The identifier's code is at or below -3, under the -1 and -2 that scan also returns.
        assertTrue(a <= -3);
        // "!b" splits into 11 and then the identifier, while "!=" and "==" are single tokens, 18
        // and 13.
        assertEquals(Arrays.asList(a, (byte) 18, a, (byte) 11, tokens.get(4), (byte) 13, tokens.get(6)), tokens);
        // Once the input is used up, scan returns -2.
        assertEquals(-2, lexer.scan());
        assertEquals(2, lexer.line);
        lexer.closeReader();
    }

    /**
     * A '/' that starts no comment is division, and a '-' ends a Java identifier.
     */
    @ParameterizedTest
    @CsvSource({"c, 58, 61", "cpp, 58, 61", "go, 28, 30", "js, 68, 70", "java, 5, 8"})
    void divisionAndComments(String language, byte minus, byte division, @TempDir Path dir) throws IOException {
        // Neither the line comment nor the block comment gives a token, which leaves a, minus, b,
        // division, c and f.
        String file = Files.write(dir.resolve("t"), "a-b/c // d\n/* e */ f".getBytes()).toString();
        Lexer lexer = language.equals("c") ? new CLexer(file) : language.equals("cpp") ? new CPPLexer(file)
                : language.equals("go") ? new GoLexer(file) : language.equals("js") ? new JSLexer(file)
                : new JavaLexer(file);
        List<Byte> tokens = scanAll(lexer);
        assertEquals(Arrays.asList(tokens.get(0), minus, tokens.get(2), division, tokens.get(4), tokens.get(5)),
                tokens);
        lexer.closeReader();
    }

    @Test
    void pythonQuotes(@TempDir Path dir) throws IOException {
        String text = "'''doc\nmore'''\nx = 'a b' + '' + \"\"\n\"\"\"end\"\"\"";
        Path file = Files.write(dir.resolve("t.py"), text.getBytes());
        PythonLexer lexer = new PythonLexer(file.toString());
        List<Byte> tokens = scanAll(lexer);
        // Triple-quoted strings give no tokens, and quoted strings, empty ones too, come back as
        // str2hash of the text with its quotes.
        assertEquals(Arrays.asList(tokens.get(0), (byte) 55, lexer.str2hash("'a b'"), (byte) 42, lexer.str2hash("''"),
                (byte) 42, lexer.str2hash("\"\""), (byte) -2), tokens);
        assertEquals(4, lexer.line);
        lexer.closeReader();
    }
}

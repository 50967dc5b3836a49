package com.company.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Codes of the Java keywords for JavaLexer, from 52 up; class, import and package are handled by
 * the lexer itself. The modifiers in neglectfulKeyword are dropped from the token stream.
 */
public class JavaTokens {
    public static final Map<String, Byte> map = new HashMap<>();

    /**
     * These words also keep codes in map; taking one out of this set puts it back into the stream
     * and changes the tokens of every measure.
     */
    public static final Set<String> neglectfulKeyword = new HashSet<>(Arrays.asList("public", "protected",
            "private", "static", "final", "abstract", "native", "synchronized", "transient", "volatile",
            "strictfp"));

    static {
        String[] keywords = {"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "const",
                "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float", "for",
                "goto", "if", "implements", "instanceof", "int", "interface", "long", "native", "new", "private",
                "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
                "this", "throw", "throws", "transient", "try", "void", "volatile", "while"};
        for (int i = 0; i < keywords.length; i++) {
            // The 47 keywords take 52..98, above CLASS 48 in JavaWord and the brace codes 42 and
            // 43.
            map.put(keywords[i], (byte) (52 + i));
        }
    }
}

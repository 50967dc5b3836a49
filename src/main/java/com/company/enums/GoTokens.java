/*
 * Builds a static map from each Go keyword to a byte code when the class is loaded. Codes 0 and 1
 * never appear among the keywords.
 */
package com.company.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the 25 Go keywords for GoLexer, 2..26.
 */
public class GoTokens {
    public static final Map<String, Byte> tokenMap = new HashMap<>();

    static {
        String[] keywords = {"break", "case", "chan", "const", "continue", "default", "defer", "else",
                "fallthrough", "for", "func", "go", "goto", "if", "import", "interface", "map", "package", "range",
                "return", "select", "struct", "switch", "type", "var"};
        for (int i = 0; i < keywords.length; i++) {
            // The code is the index plus 2, so break gets 2 and var gets 26; inserting a keyword
            // shifts every later code.
            tokenMap.put(keywords[i], (byte) (2 + i));
        }
    }
}

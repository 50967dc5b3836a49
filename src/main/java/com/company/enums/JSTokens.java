/*
 * Builds a static map from each JavaScript keyword to a byte code when the class is loaded. The
 * code is the keyword's position in the array plus 2.
 */
package com.company.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the JavaScript keywords for JSLexer, from 2 up; the lexer's own codes start at 67.
 */
public class JSTokens {
    public static final Map<String, Byte> tokenMap = new HashMap<>();

    static {
        String[] keywords = {"break", "case", "catch", "class", "const", "continue", "debugger", "default",
                "delete", "do", "else", "export", "extends", "finally", "for", "function", "if", "import", "in",
                "instanceof", "new", "return", "super", "switch", "this", "throw", "try", "typeof", "var", "void",
                "while", "with", "yield", "let", "static", "enum", "await", "implements", "package", "protected",
                "interface", "private", "public", "null", "true", "false"};
        for (int i = 0; i < keywords.length; i++) {
            // There are 46 keywords, so false, the last, gets 47; up to 19 more fit before
            // reaching 67, where the lexer's own codes begin.
            tokenMap.put(keywords[i], (byte) (2 + i));
        }
    }
}

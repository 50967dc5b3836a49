package com.company.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the Python keywords for PythonLexer, 0..32 (class 7, def 9); the lexer's own codes
 * start at 33.
 */
public class PythonTokens {
    public static final Map<String, Byte> tokenMap = new HashMap<>();

    static {
        String[] keywords = {"False", "None", "True", "and", "as", "assert", "break", "class", "continue", "def",
                "del", "elif", "else", "except", "finally", "for", "from", "global", "if", "import", "in", "is",
                "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "try", "while", "with", "yield"};
        for (int i = 0; i < keywords.length; i++) {
            // The 33 keywords take 0..32 by index, False 0 through yield 32, meeting the lexer's
            // own codes at 33.
            tokenMap.put(keywords[i], (byte) i);
        }
    }
}

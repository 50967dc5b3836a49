/*
 * Fills a static keyword-to-code map once, when the class is loaded. CPPTokens copies this map as
 * its base, so a code changed here also changes the C++ code of that keyword.
 */
package com.company.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the C keywords for CLexer: the 32 keywords at 0..31 in alphabetical order.
 */
public class CTokens {
    public static final Map<String, Byte> tokenMap = new HashMap<>();

    static {
        String[] keywords = {"auto", "break", "case", "char", "const", "continue", "default", "do", "double",
                "else", "enum", "extern", "float", "for", "goto", "if", "int", "long", "register", "return",
                "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "union", "unsigned",
                "void", "volatile", "while"};
        for (int i = 0; i < keywords.length; i++) {
            // The code is the array index, so inserting or moving a keyword shifts every later
            // code; auto gets 0 and while gets 31.
            tokenMap.put(keywords[i], (byte) i);
        }
    }
}

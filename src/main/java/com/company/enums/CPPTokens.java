package com.company.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the C++ keywords for CPPLexer: the C keywords at their CTokens codes, the C++ ones at
 * 92..127 (namespace 93, class 94) and 32..36, codes that CPPLexer does not return itself.
 */
public class CPPTokens {
    /**
     * Starts as a copy of the C codes, so the puts below leave CTokens.tokenMap unchanged.
     */
    public static final Map<String, Byte> tokenMap = new HashMap<>(CTokens.tokenMap);

    static {
        String[] keywords = {"template", "namespace", "class", "public", "private", "protected", "virtual",
                "friend", "inline", "operator", "new", "delete", "this", "throw", "try", "catch", "bool", "true",
                "false", "using", "typename", "explicit", "mutable", "const_cast", "static_cast", "dynamic_cast",
                "reinterpret_cast", "typeid", "wchar_t", "nullptr", "constexpr", "noexcept", "decltype",
                "static_assert", "thread_local", "alignas"};
        for (int i = 0; i < keywords.length; i++) {
            // The 36 keywords take 92..127, filling the byte range; one more would wrap to -128.
            tokenMap.put(keywords[i], (byte) (92 + i));
        }
        String[] rest = {"alignof", "asm", "char16_t", "char32_t", "export"};
        for (int i = 0; i < rest.length; i++) {
            // alignof 32 through export 36, the codes just after the 32 C keywords at 0..31.
            tokenMap.put(rest[i], (byte) (32 + i));
        }
    }
}

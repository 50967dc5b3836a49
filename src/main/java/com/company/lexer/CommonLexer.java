/*
 * Produces one-byte codes for text in any language, with no keyword table and no comment skipping.
 * Each scan call hashes one string literal, digit run or identifier with str2hash. A newline,
 * space or other character returns -1, and end of input returns -2.
 */
package com.company.lexer;

import java.io.IOException;

public class CommonLexer extends Lexer {

    public CommonLexer(String inputFileName) throws IOException {
        super(inputFileName);
    }

    @Override
    public byte scan() throws IOException {
        if (peek == '\n') {
            getChar();
            line += 1;
            indexOfChar = 0;
            return -1;
        } else if (Character.isSpaceChar(peek)) {
            getChar();
            return -1;
        }

        if (peek == '"' && lastPeek != '\'') {
            StringBuffer sb = new StringBuffer();
            sb.append(peek);
            do {
                if (peek == '\\') {
                    getChar();
                    sb.append(peek);
                    getChar();
                } else {
                    getChar();
                }
                sb.append(peek);
            } while (peek != '"' && !getReaderIsEnd());
            getChar();
            return str2hash(sb.toString());
        }

        // Unlike the other lexers, number text is hashed instead of sharing one code.
        String token = "";
        if (Character.isDigit(peek)) {
            do {
                token += peek;
                getChar();
                // Leaves the loop once the reader reports end, so a token at the very end of the
                // file is still hashed as read so far.
                if (getReaderIsEnd()) {
                    break;
                }
            } while (Character.isDigit(peek));
            return str2hash(token);
        } else if (Character.isLetter(peek) || peek == '_') {
            do {
                token += peek;
                getChar();
                if (getReaderIsEnd()) {
                    break;
                }
            } while (Character.isLetterOrDigit(peek) || peek == '_');
            return str2hash(token);
        } else if (peek == Character.MAX_VALUE) {
            return -2;
        } else {
            getChar();
            return -1;
        }
    }
}

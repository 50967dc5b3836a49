/*
 * Turns Go source text into one-byte codes, using GoTokens.tokenMap for keywords. It follows the
 * same skip-then-match scheme as the C and C++ lexers but with its own numbering. Digit runs
 * return 1. Strings and non-keyword identifiers return 0 unless Config.openStringHash is 1, in
 * which case they are hashed. A return of -1 tells the caller to scan again, and -2 marks end of
 * input.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.GoTokens;

import java.io.IOException;

public class GoLexer extends Lexer{
    public GoLexer(String inputFileName) throws IOException {
        super(inputFileName);
    }

    /**
     * Called repeatedly; peek must already hold the next unread character, and the method leaves
     * it on the first character after the token.
     */
    @Override
    public byte scan() throws IOException {
        // skip whitespace, line breaks and comments
        while(!getReaderIsEnd()) {
            if (peek == ' ' || peek == '\t' || peek == '\r') {
                // whitespace is skipped
            } else if (peek == '\n') {
                line += 1;
                indexOfChar = 0;
            } else if (peek == '/' && (followedBy("*") || followedBy("/"))) {
                // Only a '/' that starts a comment is consumed here; a lone '/' is left to the
                // switch below as a division token.
                getChar();
                // Block comment: loops until the previous character was '*' and the current one is
                // '/', or input ends. Newlines inside are counted, and the outer getChar then
                // steps past the closing '/'.
                if (peek == '*') {
                    while (true) {
                        if (peek == '\n') {
                            line += 1;
                        }
                        if ((lastPeek == '*' && peek == '/') || getReaderIsEnd()) {
                            break;
                        }
                        getChar();
                    }
                } else if (peek == '/') {
                    // Line comment: the reader drops the rest of the line, so line and column are
                    // fixed up here. The outer getChar loads the first character of the next line.
                    reader.readLine();
                    indexOfChar = 0;
                    line += 1;
                } else if (peek == '\n') {
                    line += 1;
                }
            } else {
                break;
            }
            getChar();
        }

        // Start column of the token, recorded after skipping.
        wordIndexOfChar = this.indexOfChar;

        // Two-character operators are chosen by the character after the first. '+=' returns 49 and
        // '++' returns 32, while a lone '+' returns 27 and leaves the next character in peek.
        switch (peek) {
            case '&':
                getChar();
                if (peek == '&') {
                    getChar();
                    return 42;
                } else if (peek == '=') {
                    getChar();
                    return 56;
                } else {
                    return 42;
                }
            case '|':
                getChar();
                if (peek == '|') {
                    getChar();
                    return 43;
                } else if (peek == '=') {
                    getChar();
                    return 58;
                } else {
                    return 43;
                }
            case '!':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 35;
                } else {
                    return 44;
                }
            case '^':
                getChar();
                return 45;
            case '+':
                getChar();
                if (peek == '+') {
                    getChar();
                    return 32;
                } else if (peek == '=') {
                    getChar();
                    return 49;
                } else {
                    return 27;
                }
            // With no '-' case under '<' and no '>' case here, the receive arrow <- comes out as
            // 37 followed by 28.
            case '-':
                getChar();
                if (peek == '-') {
                    getChar();
                    return 33;
                } else if (peek == '=') {
                    getChar();
                    return 50;
                } else {
                    return 28;
                }
            case '*':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 51;
                } else {
                    return 29;
                }
            case '/':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 52;
                } else {
                    return 30;
                }
            case '%':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 53;
                } else {
                    return 31;
                }
            case '<':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 39;
                } else if (peek == '<') {
                    getChar();
                    return 46;
                } else {
                    return 37;
                }
            case '>':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 38;
                } else if (peek == '>') {
                    getChar();
                    return 47;
                } else {
                    return 36;
                }
            case '(':
                getChar();
                return 64;
            case ')':
                getChar();
                return 67;
            case '[':
                getChar();
                return 65;
            case ']':
                getChar();
                return 68;
            case '{':
                getChar();
                return 66;
            case '}':
                getChar();
                return 69;
            case '.':
                getChar();
                return 63;
            case ',':
                getChar();
                return 62;
            case ':':
                getChar();
                return 60;
            case ';':
                getChar();
                return 61;
            case '=':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 34;
                } else {
                    return 48;
                }
            // A backslash and the character after it are consumed with -1. If that character is a
            // newline, line and column are updated so a continued line keeps its numbering.
            case '\\':
                getChar();
                if (peek == '\n') {
                    line++;
                    indexOfChar = 0;
                }
                getChar();
                return -1;
        }

        // A double quote right after a single quote is not a string start, so in '"' the quote is
        // dropped later with -1.
        if (peek == '"' && lastPeek != '\'') {
            StringBuilder sb = new StringBuilder();
            sb.append(peek);
            do {
                // Escapes append and skip both characters, so "a\"b" ends only at its final quote.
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
            // With Config.openStringHash at 1, the string text, quotes included, is hashed;
            // otherwise every string returns 0.
            if (Config.openStringHash == 1){
                return str2hash(sb.toString());
            } else {
                return 0;
            }
        }
        if (Character.isDigit(peek)) {
            // All numbers give 1.
            do {
                getChar();
            } while (Character.isDigit(peek));
            return 1;
        }
        if (Character.isLetter(peek) || peek == '_') {
            StringBuilder sb = new StringBuilder();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_');

            String s = sb.toString();
            // An identifier spelled include discards the rest of its line and returns -1, loading
            // the next line's first character and advancing the line count.
            if (s.equals("include")) {
                reader.readLine();
                getChar();
                indexOfChar = 0;
                line += 1;
                return -1;
            } else {
                Byte token = GoTokens.tokenMap.get(s);
                if (token != null) {
                    return token;
                }
                if (Config.openStringHash == 1){
                    return str2hash(s);
                } else {
                    return 0;
                }

            }

        } else {
            // Character.MAX_VALUE marks end of input and becomes -2; any other unknown character is
            // skipped with -1.
            if (peek != Character.MAX_VALUE) {
                getChar();
                return -1;
            } else {
                return -2;
            }
        }
    }
}

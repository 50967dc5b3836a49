/*
 * Turns C++ source text into one-byte codes, one per scan call, using the same steps and codes as
 * the C lexer in this package. The differences are that keywords come from CPPTokens.tokenMap and
 * there are no cases for '~' and '^'. Each call skips blanks, newlines and comments and records
 * the start column. It then matches operators by one-character lookahead, or else a string, a
 * digit run or an identifier. A return of -1 asks the caller to scan again, and -2 signals end of
 * input.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.CPPTokens;

import java.io.IOException;

public class CPPLexer extends Lexer {

    public CPPLexer(String inputFileName) throws IOException {
        super(inputFileName);
    }

    /**
     * On entry peek holds the first unread character; on return it holds the first character after
     * the token, ready for the next call.
     */
    @Override
    public byte scan() throws IOException {
        // skip whitespace, line breaks and comments
        while (!getReaderIsEnd()) {
            if (peek == ' ' || peek == '\t' || peek == '\r') {
                // whitespace is skipped
            } else if (peek == '\n') {
                line += 1;
                indexOfChar = 0;
            } else if (peek == '/' && (followedBy("*") || followedBy("/"))) {
                // Only a '/' that starts a comment is consumed here; a lone '/' is left to the
                // switch below as a division token.
                getChar();
                // Block comment: runs until the character before peek was '*' and peek is '/', or
                // the reader ends. Each newline inside bumps the line count; the outer getChar
                // then moves past the closing '/'.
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
                    // Line comment: the reader discards the remainder of the line, which is why
                    // the line count and column are set here. The outer getChar then reads the
                    // next line's first character.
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

        // Saved column of the token's first character, after the whitespace and comments just
        // skipped.
        wordIndexOfChar = this.indexOfChar;

        // Operators are matched greedily with one character of lookahead. '<<' returns 54 and '<='
        // returns 51, while '<' followed by anything else returns 50 without consuming that next
        // character.
        switch (peek) {
            case '&':
                getChar();
                if (peek == '&') {
                    getChar();
                    return 65;
                } else if (peek == '=') {
                    getChar();
                    return 82;
                } else {
                    return 63;
                }
            case '|':
                getChar();
                if (peek == '|') {
                    getChar();
                    return 66;
                } else if (peek == '=') {
                    getChar();
                    return 84;
                } else {
                    return 64;
                }
            case '!':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 86;
                } else {
                    return 68;
                }
            case '+':
                getChar();
                if (peek == '+') {
                    getChar();
                    return 57;
                } else if (peek == '=') {
                    getChar();
                    return 78;
                } else {
                    return 56;
                }
            case '-':
                getChar();
                if (peek == '-') {
                    getChar();
                    return 59;
                } else if (peek == '=') {
                    getChar();
                    return 79;
                } else if(peek == '>') {
                    getChar();
                    return 87;
                }else {
                    return 58;
                }

            case '*':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 75;
                } else {
                    return 60;
                }
            case '/':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 76;
                } else {
                    return 61;
                }
            case '%':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 77;
                } else {
                    return 62;
                }
            case '<':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 51;
                } else if (peek == '<') {
                    getChar();
                    return 54;
                } else {
                    return 50;
                }
            case '>':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 53;
                } else if (peek == '>') {
                    getChar();
                    return 55;
                } else {
                    return 52;
                }
            case '(':
                getChar();
                return 44;
            case ')':
                getChar();
                return 45;
            case '[':
                getChar();
                return 46;
            case ']':
                getChar();
                return 47;
            case '{':
                getChar();
                return 48;
            case '}':
                getChar();
                return 49;
            case '.':
                getChar();
                return 88;
            case ',':
                getChar();
                return 73;
            case ':':
                getChar();
                return 71;
            case ';':
                getChar();
                return 72;
            case '=':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 85;
                } else {
                    return 74;
                }
            // The backslash and the following character are both consumed and -1 is returned. When
            // the following character is a newline, line and column are updated so a continued
            // line keeps its numbering.
            case '\\':
                getChar();
                if (peek == '\n') {
                    line++;
                    indexOfChar = 0;
                }
                getChar();
                return -1;
        }

        // A double quote preceded by a single quote is not treated as a string start. So in '"'
        // the quote is later dropped with -1.
        if (peek == '"' && lastPeek != '\'') {
            StringBuilder sb = new StringBuilder();
            sb.append(peek);
            do {
                // An escape appends and skips both the backslash and the escaped character, so
                // "a\"b" ends only at its last quote.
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
            // Distinct string texts, quotes included, hash apart only when Config.openStringHash
            // is 1; otherwise all strings return 90.
            if (Config.openStringHash == 1){
                return str2hash(sb.toString());
            } else {
                return 90;
            }
        }
        if (Character.isDigit(peek)) {
            // Every number returns 91, whatever its value.
            do {
                getChar();
            } while (Character.isDigit(peek));
            return 91;
        }
        if (Character.isLetter(peek) || peek == '_') {
            StringBuilder sb = new StringBuilder();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_');

            String s = sb.toString();
            // An identifier spelled include throws away the rest of the line, so a #include
            // directive yields no codes. The '#' was dropped with -1 earlier. Here the next line's
            // first character is loaded and the line count advanced.
            if (s.equals("include")) {
                reader.readLine();
                getChar();
                indexOfChar = 0;
                line += 1;
                return -1;
            } else {
                Byte token = CPPTokens.tokenMap.get(s);
                if (token != null) {
                    return token;
                }
                if (Config.openStringHash == 1){
                    return str2hash(s);
                } else {
                    return 90;
                }

            }

        } else {
            // Character.MAX_VALUE is the char value of a -1 read at end of input; it becomes -2.
            if (peek != Character.MAX_VALUE) {
                // Characters with no case above, including '~', '^', '#' and the single quote, are
                // skipped here with -1.
                getChar();
                return -1;
            } else {
                return -2;
            }
        }
    }
}

/*
 * Turns C source text into one-byte codes, one per scan call. Each call first skips blanks, line
 * breaks and comments while keeping the line and column counters. It then matches operators and
 * punctuation by looking one character ahead. Strings and identifiers missing from
 * CTokens.tokenMap get a hash or a fixed code, depending on Config.openStringHash, and any digit
 * run gets one shared code. A return of -1 means nothing was produced and the caller should scan
 * again; -2 means input is exhausted.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.CTokens;

import java.io.IOException;

public class CLexer extends Lexer {

    public CLexer(String inputFileName) throws IOException {
        super(inputFileName);
    }

    /**
     * Starts from the character already in peek and leaves peek on the first character after the
     * token, so each call continues where the previous one stopped.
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
                // Block comment: loops until the previous character was '*' and the current one is
                // '/', or input ends. It counts newlines on the way so later line numbers stay
                // right, and the outer getChar then steps past the closing '/'.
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
                    // Line comment: the rest of the line is read straight from the reader, so the
                    // line count is advanced here by hand. The outer getChar then loads the first
                    // character of the next line.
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

        // Column where this token starts, taken after all whitespace and comments have been
        // skipped.
        wordIndexOfChar = this.indexOfChar;

        // Each operator case consumes its first character and checks the new peek for a
        // two-character form. For example, '&=' consumes both characters and returns 82, while '&'
        // followed by a space returns 63 and leaves peek on the space.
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
            case '~':
                getChar();
                return 69;
            case '!':
                getChar();
                if (peek == '=') {
                    getChar();
                    return 86;
                } else {
                    return 68;
                }
            case '^':
                getChar();
                return 67;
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
            // A backslash and the character after it are both dropped with -1. When that character
            // is a newline, the line count and column are updated, so a continued line keeps
            // correct numbering.
            case '\\':
                getChar();
                if (peek == '\n') {
                    line++;
                    indexOfChar = 0;
                }
                getChar();
                return -1;
        }

        // A double quote right after a single quote does not start a string. So in the character
        // literal '"' the quote falls through and is dropped at the end with -1.
        if (peek == '"' && lastPeek != '\'') {
            StringBuilder sb = new StringBuilder();
            sb.append(peek);
            do {
                // A backslash and the escaped character are both appended and skipped, so in
                // "a\"b" the escaped quote does not end the loop; only the final quote does.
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
            // With Config.openStringHash equal to 1, the string text, quotes included, goes
            // through str2hash; otherwise every string returns 90.
            if (Config.openStringHash == 1){
                return str2hash(sb.toString());
            } else {
                return 90;
            }
        }
        if (Character.isDigit(peek)) {
            // Every number literal gives the code 91.
            do {
                getChar();
            } while (Character.isDigit(peek));
            return 91;
        }
        // An identifier starts with a letter or '_'.
        if (Character.isLetter(peek) || peek == '_') {
            StringBuilder sb = new StringBuilder();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_');

            String s = sb.toString();
            // The word include drops the rest of its line, so a #include directive yields no
            // codes. The '#' is discarded with -1 by the final branch. Here the remaining text is
            // read away, the next line's first character is loaded and the line count is advanced.
            if (s.equals("include")) {
                reader.readLine();
                getChar();
                indexOfChar = 0;
                line += 1;
                return -1;
            } else {
                Byte token = CTokens.tokenMap.get(s);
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
            // Character.MAX_VALUE is (char) -1, the value a read gives at end of input, so -2 marks
            // end of file to callers.
            if (peek != Character.MAX_VALUE) {
                getChar();
                return -1;
            } else {
                return -2;
            }
        }
    }
}

package com.company.lexer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Base of the lexers: reads a source file one char at a time into peek. scan returns a token
 * code of 0 or more, -1 for input that makes no token, -2 at the end, or a str2hash code.
 */
public abstract class Lexer {
    protected BufferedReader reader;
    protected char peek = ' ';
    protected char lastPeek;
    public int line = 1;
    protected int indexOfChar = 0;
    protected int wordIndexOfChar = 0;
    private boolean readerIsEnd = false;

    public Lexer(String inputFileName) throws IOException {
        reader = new BufferedReader(new FileReader(inputFileName));
    }

    /**
     * Reads the next char into peek; at the end of input peek is Character.MAX_VALUE.
     */
    protected void getChar() throws IOException {
        // lastPeek keeps the char before peek for one char of look-back.
        lastPeek = peek;
        int c = reader.read();
        if (c == -1) {
            readerIsEnd = true;
        }
        peek = (char) c;
        // Counts every read, including the one that meets the end of input.
        indexOfChar++;
    }

    /**
     * Reads the next char and consumes it when it is c, leaving peek blank.
     */
    protected boolean getChar(char c) throws IOException {
        getChar();
        if (peek != c) {
            return false;
        }
        // The blank peek marks c as consumed, so the next scan reads a fresh char.
        peek = ' ';
        return true;
    }

    /**
     * Whether the chars after peek are text; they are only looked at, not consumed.
     */
    protected boolean followedBy(String text) throws IOException {
        // The read-ahead limit equals text's length, so reset stays valid after exactly that many
        // reads.
        reader.mark(text.length());
        boolean same = true;
        for (int i = 0; i < text.length(); i++) {
            // Every char is read even after a mismatch; -1 at the end of input never equals a
            // char.
            same &= reader.read() == text.charAt(i);
        }
        reader.reset();
        return same;
    }

    public boolean getReaderIsEnd() {
        return readerIsEnd;
    }

    public void closeReader() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract byte scan() throws IOException;

    /**
     * Equal text gives an equal code in -128..-3, apart from -1, -2 and every fixed code.
     */
    protected byte str2hash(String s) {
        // floorMod gives 0..125 even for a negative hashCode, so the code spans -3..-128: hashCode
        // -1 gives 125, then -128.
        return (byte) (-3 - Math.floorMod(s.hashCode(), 126));
    }
}

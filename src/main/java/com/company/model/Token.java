/*
 * Mutable record of one token: its byte hash, line, start and end character positions, and an int
 * measure id.
 */
package com.company.model;

public class Token {
    public Byte tokenHash;
    public int line;
    public int indexOfChar;
    public int endOfChar;
    public int measureID;

    public Token(Byte tokenHash, int line, int indexOfChar, int endOfChar, int measureID) {
        this.tokenHash = tokenHash;
        this.line = line;
        this.indexOfChar = indexOfChar;
        this.endOfChar = endOfChar;
        this.measureID = measureID;
    }
}

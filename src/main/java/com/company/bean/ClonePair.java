package com.company.bean;

/**
 * One match between two measures: the start of each side and its length in tokens.
 */
public class ClonePair {
    private long first;
    private long second;
    private int size;

    /**
     * first and second are token positions of the two sides, and size counts tokens on each side.
     */
    public ClonePair(long first, long second, int size) {
        this.first = first;
        this.second = second;
        this.size = size;
    }

    public long getFirst() {
        return first;
    }

    public int getSize() {
        return size;
    }
}

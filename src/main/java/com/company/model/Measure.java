/*
 * Holds one measure's token range, lines and file. A static list shared by all callers holds the
 * measures the two binary searches look through. Both searches find a lower bound on endToken, so
 * measuresList must be sorted by endToken ascending with ranges that do not overlap. They map a
 * token position back to the index of its measure.
 */
package com.company.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A method or file: the token positions [startToken, endToken), its lines and its file.
 */
public class Measure {
    /**
     * setMeasuresList replaces this reference with the caller's list rather than copying it.
     */
    private static List<Measure> measuresList = new ArrayList<>();

    private long startToken;
    private long endToken;
    private int startLine;
    private int endLine;
    private int fileId;

    public Measure() {
    }

    public Measure(long startToken, int startLine) {
        this.startToken = startToken;
        this.startLine = startLine;
    }

    public Measure(long startToken, long endToken, int startLine, int endLine, int fileId) {
        this.startToken = startToken;
        this.endToken = endToken;
        this.startLine = startLine;
        this.endLine = endLine;
        this.fileId = fileId;
    }

    public static List<Measure> getMeasuresList() {
        return measuresList;
    }

    public static void setMeasuresList(List<Measure> measuresList) {
        Measure.measuresList = measuresList;
    }

    /**
     * Index of the measure holding the token: the first whose endToken is above it.
     */
    public static int binarySearchStart(long token) {
        return search(token, false);
    }

    /**
     * Index of the measure holding the last token before this one: the first whose endToken is
     * not below it.
     */
    public static int binarySearchEnd(long token) {
        return search(token, true);
    }

    /**
     * Example with end tokens 10, 20, 30: token 20 gives index 2 from binarySearchStart and 1 from
     * binarySearchEnd. A token past every end gives the list size, and an empty list gives 0.
     */
    private static int search(long token, boolean orEqual) {
        int low = 0;
        int high = measuresList.size();
        while (low < high) {
            // The unsigned shift keeps mid correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            long end = measuresList.get(mid).endToken;
            // orEqual decides whether a measure ending exactly at the token counts; the loop keeps
            // low at or below the first index that passes.
            if (end > token || (orEqual && end == token)) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    public long getStartToken() {
        return startToken;
    }

    public void setStartToken(long startToken) {
        this.startToken = startToken;
    }

    public long getEndToken() {
        return endToken;
    }

    public void setEndToken(long endToken) {
        this.endToken = endToken;
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        return startLine + "," + endLine + "," + startToken + "," + endToken + "," + fileId;
    }
}

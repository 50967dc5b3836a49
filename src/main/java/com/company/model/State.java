/*
 * Mutable bean holding progress data (last processed file, output and measure counters, line and
 * token counts, a token index list) that StateUtil writes as JSON and reads back through its
 * no-arg constructor and getters and setters.
 */
package com.company.model;

import java.util.ArrayList;
import java.util.List;

public class State {
    private String lastProcessedFile;
    private int outputId;
    private int measureId;
    private long line;
    private long tokenNum;
    private List<Long> tokenIndexList;

    /**
     * The token index list starts empty rather than null, so a fresh State, as StateUtil.load
     * returns when no file exists, can be appended to at once.
     */
    public State(){
        tokenIndexList = new ArrayList<>();
    }

    public String getLastProcessedFile() {
        return lastProcessedFile;
    }

    public void setLastProcessedFile(String lastProcessedFile) {
        this.lastProcessedFile = lastProcessedFile;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public long getLine() {
        return line;
    }

    public void setLine(long line) {
        this.line = line;
    }

    public long getTokenNum() {
        return tokenNum;
    }

    public void setTokenNum(long tokenNum) {
        this.tokenNum = tokenNum;
    }

    public List<Long> getTokenIndexList() {
        return tokenIndexList;
    }

    /**
     * Stores the caller's list reference itself rather than a copy.
     */
    public void setTokenIndexList(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }
}

/*
 * Holds two measure indices and the similarity first recorded for them, written out as one CSV row
 * by toString.
 */
package com.company.bean;

public class MeasurePair {

    /**
     * Indices are positions in Measure.getMeasuresList(), as the parser builds them.
     */
    private int firstMeasureIndex;

    private int secondMeasureIndex;

    // 初次相似度
    private float similarity;

    /**
     * Leaves both indices at 0 and similarity at 0.0 until the setters fill them.
     */
    public MeasurePair() {

    }

    public MeasurePair(int firstMeasureIndex, int secondMeasureIndex, float similarity) {
        this.firstMeasureIndex = firstMeasureIndex;
        this.secondMeasureIndex = secondMeasureIndex;
        this.similarity = similarity;
    }

    public int getFirstMeasureIndex() {
        return firstMeasureIndex;
    }

    public void setFirstMeasureIndex(int firstMeasureIndex) {
        this.firstMeasureIndex = firstMeasureIndex;
    }

    public int getSecondMeasureIndex() {
        return secondMeasureIndex;
    }

    public void setSecondMeasureIndex(int secondMeasureIndex) {
        this.secondMeasureIndex = secondMeasureIndex;
    }

    public float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    // 输出相似方法块对
    @Override
    public String toString() {
        // Produces "first,second,similarity", e.g. "3,7,0.8".
        return firstMeasureIndex + "," + secondMeasureIndex + "," + similarity;
    }

    /**
     * Order-insensitive: (3, 7) equals (7, 3); anything not a MeasurePair, including null, is
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MeasurePair)) {
            return false;
        }

        MeasurePair other = (MeasurePair) obj;
        // (x, y) 和 (y, x) 是同一个二元组
        boolean equal1 = firstMeasureIndex == other.firstMeasureIndex && secondMeasureIndex == other.secondMeasureIndex;
        boolean equal2 = firstMeasureIndex == other.secondMeasureIndex && secondMeasureIndex == other.firstMeasureIndex;
        return equal1 || equal2;
    }
}

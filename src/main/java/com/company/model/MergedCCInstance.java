/*
 * Represents a merged clone span (start, end, measure) tagged with a packed hash of class ids and
 * a candidate flag, and builds that hash from an id list. The static list is shared by all callers
 * and is changed directly.
 */
package com.company.model;

import java.util.ArrayList;
import java.util.List;

public class MergedCCInstance {
    private int start;
    private int end;
    private int measure;
    private long classIDHash; //  the class1,...,classn to be encoded in a long , each take 60/n bits. with prefix as n-2
    private boolean ifCandidate;
    /**
     * One list for the whole program; callers add to and read from it directly.
     */
    public static List<MergedCCInstance> list=new ArrayList<>();

    public MergedCCInstance(int start, int end, int measure, long classIDHash, boolean ifCandidate) {
        this.start = start;
        this.end = end;
        this.measure = measure;
        this.classIDHash = classIDHash;
        this.ifCandidate = ifCandidate;
    }

    /**
     * Computes n to the power k by recursion, decrementing k until it reaches 0; k must not be
     * negative.
     */
    static int power(int n, int k){
        if(k == 0) return 1; else return n * power(n,--k);
    }

    /**
     * Starts with the prefix size-2, then for each id shifts left by 60/size bits and ORs in the
     * id masked to that width. E.g. ids [3,5]: step 30, hash 0, then 3, then (3<<30)|5. An empty
     * list throws ArithmeticException at the division.
     */
    public static long generateHashID(List<Integer> classIDs){//classIDs sorted
        int idsize=classIDs.size();
        int mvstep=60/idsize;
        long fil= power(2,mvstep)-1;
        long hash =0;
        hash|=(long)(idsize-2);
        for(Integer classID:classIDs){
            hash=hash<<mvstep;
            hash|=(classID&fil);
        }
        return hash;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getMeasure() {
        return measure;
    }

    public void setMeasure(int measure) {
        this.measure = measure;
    }

    public long getClassIDHash() {
        return classIDHash;
    }

    public void setClassIDHash(long classIDHash) {
        this.classIDHash = classIDHash;
    }

    public boolean isIfCandidate() {
        return ifCandidate;
    }

    public void setIfCandidate(boolean ifCandidate) {
        this.ifCandidate = ifCandidate;
    }
}

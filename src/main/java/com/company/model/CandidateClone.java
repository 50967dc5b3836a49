/*
 * Holds one candidate clone as four ints (two start offsets, a length and a class id), converts
 * between flat integer lists and object lists in groups of four, and sorts candidates by a rank
 * built from their offsets relative to two measures' start tokens. arrayToCCList and CCListToarray
 * must agree on the flat order f1start, f2start, cloneLen, classid.
 */
package com.company.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CandidateClone {
    private final int f1start;
    private final int f2start;
    private final int cloneLen;
    private final int classid;

    public CandidateClone(int f1start, int f2start, int cloneLen, int classid) {
        this.f1start = f1start;
        this.f2start = f2start;
        this.cloneLen = cloneLen;
        this.classid = classid;
    }


    /**
     * Rank is the clone's offset inside the second measure minus its offset inside the first, plus
     * 10000 and divided by 10 so nearby shifts share a bucket; e.g. offsets 5 and 25 give
     * (25-5+10000)/10 = 1002. Both indexes must be valid in Measure.getMeasuresList().
     */
    public Integer getRank(int firstFrom, int secondFrom) {
        Measure firstMeasure = Measure.getMeasuresList().get(firstFrom);
        Measure secondMeasure = Measure.getMeasuresList().get(secondFrom);
        long m1start = firstMeasure.getStartToken();
        long m2start = secondMeasure.getStartToken();
        //放宽约束，10比一 进行排序
        return (int)(f2start - m2start - (f1start - m1start)+10000)/10;
    }

    /**
     * Elements beyond the last full group of four are ignored, e.g. seven integers yield one
     * clone.
     */
    public static List<CandidateClone> arrayToCCList(List<Integer>frag) {
        List<CandidateClone> list = new ArrayList<>();
        for (int i = 0; i < frag.size()/4; i++) {
            list.add(new CandidateClone(frag.get(4*i),frag.get(4*i+1),frag.get(4*i+2),frag.get(4*i+3)));
        }
        return list;
    }

    public static List<Integer> CCListToarray(List<CandidateClone> list) {
        List<Integer> frag = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            frag.add(list.get(i).f1start);
            frag.add(list.get(i).f2start);
            frag.add(list.get(i).cloneLen);
            frag.add(list.get(i).classid);
        }
        return frag;
    }

    /**
     * Sorts in place by rank, breaking ties by f1start; rank is recomputed on each comparison.
     */
    public static void CCSort(List<CandidateClone> list,int firstFrom,int secondFrom) {
        Comparator<CandidateClone> cmp = Comparator.comparing((CandidateClone cc) -> cc.getRank(firstFrom,secondFrom))
                .thenComparing(cc -> cc.f1start);
        Collections.sort(list,cmp);
    }

    @Override
    public String toString() {
        return "CandidateClone{" +
                "f1start=" + f1start +
                ", f2start=" + f2start +
                ", cloneLen=" + cloneLen +
                '}';
    }
}

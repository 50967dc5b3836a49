package com.company.utils;

/**
 * Quick-find union-find: elements in one group share one id.
 */
public class UF {
    private int[] id;

    /**
     * Each element starts in a group of its own: id[i] is i.
     */
    public UF(int n) {
        id = new int[n];
        for (int i = 0; i < n; i++) {
            id[i] = i;
        }
    }

    /**
     * Every element with p's id takes q's id.
     */
    public void union(int p, int q) {
        int pId = id[p];
        int qId = id[q];
        if (pId == qId) {
            return;
        }
        // Every union scans the whole array, so n unions cost about n * n steps.
        for (int i = 0; i < id.length; i++) {
            if (id[i] == pId) {
                id[i] = qId;
            }
        }
    }

    /**
     * Returns the live array; writes through it change the groups.
     */
    public int[] getId() {
        return id;
    }
}

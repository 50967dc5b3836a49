package com.company.utils;

import java.util.Arrays;

public class CalCoverage {
    private int s[];//start
    private int e[];//end
    private long ls[];//start
    private long le[];//end

    public CalCoverage(int[] s, int[] e) {
        this.s = s;
        this.e = e;
    }

    public CalCoverage(long[] ls, long[] le) {
        this.ls = ls;
        this.le = le;
    }



    /**
     * Sweeps sorted starts and ends together, adding a span each time the open count returns to
     * zero, so overlapping intervals are counted once. Starts and ends are sorted in place, which
     * changes the caller's arrays. An empty input array throws.
     */
    public int getCoverLen(){
        if(s!=null&&e!=null){
            Arrays.sort(s);
            Arrays.sort(e);
            int p=0,q=0,start=s[p],coverLen=0;
            while(p<s.length && q<e.length){
                if(s[p]<=e[q]){
                    p++;
                }else{
                    q++;
                }
                // All intervals opened so far are closed here, so close this covered run and begin
                // the next at the following start.
                if(p==q){
                    coverLen+=e[p-1]-start;
                    start=s[p];
                }
            }
            if(p>0){//there might be gaps in the first few lines, make sure p is updated at least once.
                coverLen+=e[p-1]-start;
            }
            return coverLen;
        }else{
            Arrays.sort(ls);
            Arrays.sort(le);
            int p=0,q=0,coverLen=0;
            long start=ls[p];
            while(p<ls.length && q<le.length){
                if(ls[p]<=le[q]){
                    p++;
                }else{
                    q++;
                }
                if(p==q){
                    coverLen+=le[p-1]-start;
                    start=ls[p];
                }
            }
            if(p>0){//there might be gaps in the first few lines, make sure p is updated at least once.
                coverLen+=le[p-1]-start;
            }
            return coverLen;
        }
    }

    /**
     * These use only the int arrays, so an object built from long arrays gets a
     * NullPointerException.
     */
    public int  getMaxRange(){
        return e[e.length-1]-s[0];
    }

    public int getStart() {
        return s[0];
    }

    public int getEnd() {
        return e[e.length-1];
    }

}

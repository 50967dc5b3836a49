/*
 * Prints elapsed wall time in milliseconds, either from one start mark set by reset or from named
 * marks kept in a sorted map. All state is static, so every caller shares the same start mark and
 * map.
 */
package com.company.utils;

import java.util.Map;
import java.util.TreeMap;

public class MyTimer {
    static long startTime;
    static long endTime;
    static Map<String,Long> map = new TreeMap<>();
    protected MyTimer(){
        reset();
    }

    public static void reset(){
        startTime = System.nanoTime();
    }

    public static void getTimeInterval(){
        endTime = System.nanoTime();
        // Dividing nanoseconds by 1000000 truncates to whole milliseconds.
        System.out.println("time interval is: "+(endTime - startTime)/1000000+"ms" );
    }

    public static void getTimeInterval(String prefix){
        endTime = System.nanoTime();
        System.out.println(prefix+"time interval is: "+(endTime - startTime)/1000000+"ms" );
    }

    public static void resetByKey(String key){
        map.put(key,System.nanoTime());
    }

    /**
     * The key must have been set by resetByKey first; otherwise map.get returns null and unboxing
     * throws NullPointerException.
     */
    public static void getTimeByKey(String key){
        System.out.println(key+"time is: "+(System.nanoTime()-map.get(key))/1000000+"ms");
    }
}

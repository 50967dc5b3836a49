/*
 * Turns clone-match data files into groups of similar measures. parseDataZ loads each tokenData
 * file as a flat list of longs. parseOneDataFile reads that list as (start, start, length)
 * triples, keeps fragments whose two sides each sit inside one of two different measures, and sums
 * their covered tokens per measure pair. When the covered length over the larger measure's size
 * reaches Config.threshold, the pair is unioned in the shared UF and recorded in measurePairMap.
 * printUnionResult then writes those pairs out together with the groups.
 */
package com.company;

import com.company.bean.ClonePair;
import com.company.bean.MeasurePair;
import com.company.config.Config;
import com.company.format.Printer;
import com.company.model.Measure;
import com.company.utils.MyTimer;
import com.company.utils.ParseMatchResult;
import com.company.utils.UF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnionFindParserForLong implements DataZParser{

    private List<Long> tokenIndexList;

    /**
     * The caller's object, unioned in place, so the caller sees the merged groups after
     * parseDataZ.
     */
    private UF quickFindUF;

    // 记录相似方法块对
    private Map<String, MeasurePair> measurePairMap;

    public UnionFindParserForLong(List<Long> tokenIndexList, UF quickFindUF) {
        this.tokenIndexList = tokenIndexList;
        this.quickFindUF = quickFindUF;
        measurePairMap = new HashMap<>();
    }

    /**
     * 打印结果
     *
     */
    private void printUnionResult() throws FileNotFoundException {
        MyTimer.getTimeInterval("get clustering ");
        PrintWriter pwClass = new PrintWriter(new File(Config.TYPE123_RESULT_GROUP_FILE));
        PrintWriter measurePairPrinter = new PrintWriter(new File(Config.TYPE123_RESULT_FILE));
        // Buckets each index i under ids[i]; e.g. ids {0,0,2} gives 0 -> [0,1] and 2 -> [2].
        Map<Integer, List<Integer>> clearDupHash = new HashMap<>();
        int[] ids = quickFindUF.getId();
        for (int i = 0; i < ids.length; i++) {
            List<Integer> list = clearDupHash.getOrDefault(ids[i], new ArrayList<>());
            list.add(i);
            clearDupHash.put(ids[i], list);
        }

        List<List<Integer>> resultSet = new ArrayList<>();
        // Singleton lists are dropped, and removing every entry empties the map as it goes.
        for (Iterator<List<Integer>> iterator = clearDupHash.values().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            if (list.size() > 1) {
                resultSet.add(list);
            }
            iterator.remove();
        }
        System.out.println("result group: " + resultSet.size());
        for (int i = 0; i < resultSet.size(); i++) {
            Printer.printCloneClassByID(pwClass, resultSet.get(i));
        }
        Printer.printMeasurePairSet(measurePairPrinter, new HashSet<>(measurePairMap.values()));
        pwClass.flush();
        pwClass.close();
    }

    /**
     * Puts the smaller index first, so (7, 3) and (3, 7) share the key "3@7", which
     * parseOneDataFile later splits on "@".
     */
    private String linkMeasure(int first, int second) {
        return String.format("%d@%d", Math.min(first, second), Math.max(first, second));
    }

    /**
     * Returns the length of the union of intervals [first, first + size) and expects pairs sorted
     * by first. A run is extended while the next interval starts at or before its end; otherwise
     * the run is added to the total and a new run starts. E.g. (10,5), (12,6), (20,3): the first
     * two merge to size 8, 20 starts a new run, and the result is 8 + 3 = 11.
     */
    private int calculateCoverLength(List<ClonePair> pairs) {
        int index = 0;
        long startToken = 0;
        int size = 0;
        int totalSize = 0;
        while (index < pairs.size()) {
            if (index == 0) {
                startToken = pairs.get(index).getFirst();
                size = pairs.get(index).getSize();
                index++;
            } else {
                if (startToken + size >= pairs.get(index).getFirst()) {
                    if (startToken + size < pairs.get(index).getFirst() + pairs.get(index).getSize()) {
                        // Only an interval reaching past the run's end grows it; one lying inside
                        // leaves the run unchanged.
                        size = (int)(pairs.get(index).getFirst() - startToken) + pairs.get(index).getSize();
                    }
                    index++;
                } else {
                    totalSize += size;
                    startToken = pairs.get(index).getFirst();
                    size = pairs.get(index).getSize();
                    index++;
                }
            }
        }
        // Flushes the last run, which the loop never adds.
        totalSize += size;
        return totalSize;
    }

    /**
     * Reads triples; a trailing partial triple is ignored by the size / 3 bound.
     */
    private void parseOneDataFile(List<Long> result) {
        // 记录相似方法块对映射
        Map<String, List<ClonePair>> clonePairMap = new HashMap<>();
        for (int i = 0; i < result.size() / 3; i++) {
            // 表示两个方法相似
            if (result.get(3 * i) != -1) {
                long x1 = result.get(3 * i);
                long x2 = result.get(3 * i + 1);
                // Throws ArithmeticException if the length exceeds int range; the multi-file loop
                // in parseDataZ catches it.
                int cloneLen = Math.toIntExact(result.get(3 * i + 2));
                // 二分查找克隆片段所属的方法块，只保留完全落在同一方法块内的片段
                int firstFrom = Measure.binarySearchStart(x1);
                int firstTo = Measure.binarySearchEnd(x1 + cloneLen);
                int secondFrom = Measure.binarySearchStart(x2);
                int secondTo = Measure.binarySearchEnd(x2 + cloneLen);
                // Rejects fragments lying inside a single measure and any side that crosses a
                // measure boundary.
                if (firstFrom != secondFrom && firstFrom == firstTo && secondFrom == secondTo) {
                    String curPair = linkMeasure(firstFrom, secondFrom);
                    List<ClonePair> pairs = clonePairMap.getOrDefault(curPair, new ArrayList<>());
                    pairs.add(new ClonePair(Math.min(x1, x2), Math.max(x1, x2), cloneLen));
                    clonePairMap.put(curPair, pairs);
                }
            }
        }
        // 计算相似方法块对的相似度
        for (String pair : clonePairMap.keySet()) {
            String[] tmp = pair.split("@");
            int firstFrom = Integer.parseInt(tmp[0]);
            int secondFrom = Integer.parseInt(tmp[1]);
            Measure firstMeasure = Measure.getMeasuresList().get(firstFrom);
            Measure secondMeasure = Measure.getMeasuresList().get(secondFrom);
            // Dividing by the larger size keeps similarity low when a short measure matches only
            // part of a long one.
            int firstMeasureSize = (int)(firstMeasure.getEndToken() - firstMeasure.getStartToken() - 1);
            int secondMeasureSize = (int)(secondMeasure.getEndToken() - secondMeasure.getStartToken() - 1);
            int maxMeasureSize = Math.max(firstMeasureSize, secondMeasureSize);
            List<ClonePair> pairs = clonePairMap.get(pair);
            Collections.sort(pairs, new Comparator<ClonePair>() {
                @Override
                public int compare(ClonePair o1, ClonePair o2) {
                    if (o1.getFirst() < o2.getFirst()) {
                        return -1;
                    } else if (o1.getFirst() == o2.getFirst()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            int totalCloneSize = calculateCoverLength(pairs);
            // E.g. 11 covered tokens over a 14-token measure gives about 0.79, which passes a
            // threshold of 0.7; a zero size yields Infinity or NaN, and the range check rejects
            // both.
            float similarity = totalCloneSize * 1.0f / maxMeasureSize;
            if (similarity >= Config.threshold && similarity <= 1) {
                // 聚合结果
                quickFindUF.union(firstFrom, secondFrom);
                // 保存初次相似方法块对
                String key = linkMeasure(firstFrom, secondFrom);
                // The first similarity recorded for a pair is kept; later files matching the same
                // pair only union it.
                if (!measurePairMap.containsKey(key)) {
                    measurePairMap.put(key, new MeasurePair(firstFrom, secondFrom, similarity));
                }
            }
        }
        clonePairMap.clear();
    }

    @Override
    public void parseDataZ() throws FileNotFoundException {
        System.out.println("==========================================");
        System.out.println("                  parse                   ");
        System.out.println("==========================================");
        List<Long> result = new ArrayList<>();
        int tokenFileNum = tokenIndexList.size();
        // With one token file only 0_-1data.z is read, and if it is absent no result files are
        // written.
        if (tokenFileNum == 1) {
            String dataFile = "tokenData/0_-1data.z";
            if (!new File(dataFile).exists()) {
                return;
            }
            ParseMatchResult.parseFileToLong(dataFile, result);
            parseOneDataFile(result);
            result.clear();
        } else {
            // One data file per pair j < i; e.g. 4 token files give 6.
            int totalCnt = tokenFileNum * (tokenFileNum - 1) / 2;
            int cnt = 0;
            for (int j = 0; j < tokenFileNum - 1; j++) {
                for (int i = j + 1; i < tokenFileNum; i++) {
                    try {
                        cnt++;
                        System.out.printf("progress: %.2f%%\n",cnt * 1.0f / totalCnt * 100);
                        String dataFile = "tokenData/" + j + "_" + i + "data.z";
                        if (new File(dataFile).exists()) {
                            ParseMatchResult.parseFileToLong(dataFile, result);
                            parseOneDataFile(result);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally {
                        result.clear();
                    }
                }
            }
        }
        printUnionResult();
    }
}

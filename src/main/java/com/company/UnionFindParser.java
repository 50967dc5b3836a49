/*
 * Turns the matcher's .z outputs into clone groups. Each file's (x1, x2, length) triples are
 * mapped to the measures that hold both clone halves, and the halves for each measure pair are
 * merged into a covered length. Pairs whose coverage divided by the larger measure size lies
 * between Config.threshold and 1 are passed to quickFindUF.union and recorded in measurePairMap.
 * Files are read for every chunk pair j < i, or 0_-1 when there is one chunk; afterwards the
 * multi-member groups and the recorded pairs are printed, and Measure's list must be set before
 * parsing.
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

public class UnionFindParser implements DataZParser {
    private List<Long> tokenIndexList;
    private UF quickFindUF;
    /**
     * Keyed by linkMeasure; for each accepted measure pair it keeps the first similarity found
     * across all data files.
     */
    private Map<String, MeasurePair> measurePairMap;

    public UnionFindParser(List<Long> tokenIndexList, UF quickFindUF) {
        this.tokenIndexList = tokenIndexList;
        this.quickFindUF = quickFindUF;
        measurePairMap = new HashMap<>();
    }

    private void printUnionResult() throws FileNotFoundException {
        MyTimer.getTimeInterval("get clustering ");
        PrintWriter pwClass = new PrintWriter(new File(Config.TYPE123_RESULT_GROUP_FILE));
        PrintWriter measurePairPrinter = new PrintWriter(new File(Config.TYPE123_RESULT_FILE));
        Map<Integer, List<Integer>> clearDupHash = new HashMap<>();
        // Groups measure indices by their value in the array from getId(); for example, ids
        // {0,0,2} give [0,1] and [2].
        int[] ids = quickFindUF.getId();
        for (int i = 0; i < ids.length; i++) {
            List<Integer> list = clearDupHash.getOrDefault(ids[i], new ArrayList<>());
            list.add(i);
            clearDupHash.put(ids[i], list);
        }
        List<List<Integer>> resultSet = new ArrayList<>();
        for (Iterator<List<Integer>> iterator = clearDupHash.values().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            // Single-member groups are dropped, and each entry is removed as it is read, so the
            // map empties as it goes.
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
     * Order-free key for two measures: (7, 3) and (3, 7) both give "3@7".
     */
    private String linkMeasure(int first, int second) {
        return String.format("%d@%d", Math.min(first, second), Math.max(first, second));
    }

    /**
     * Expects pairs sorted by first, and sums the length of the union of the intervals [first,
     * first + size), so overlaps are counted once.
     */
    private int calculateCoverLength(List<ClonePair> pairs) {
        int index = 0;
        long startToken = 0;
        int size = 0;
        int totalSize = 0;
        while (index < pairs.size()) {
            long pairIndex = pairs.get(index).getFirst();
            int pairSize = pairs.get(index).getSize();
            //以最前面的start token为基准
            if (index == 0) {
                startToken = pairIndex;
                size = pairSize;
                index++;
                continue;
            }
            //尝试进行p1,p2的合并，如果能合并就能得到最大的size
            if (startToken + size >= pairIndex) {
                if (startToken + size < pairIndex + pairSize) {
                    size = (int) (pairIndex - startToken + pairSize);
                }
                index++;
                //无法合并，就算上一次的size，另行更新start
            } else {
                totalSize += size;
                startToken = pairIndex;
                size = pairSize;
                index++;
            }
        }
        //加上最后一次累积的size
        totalSize += size;
        return totalSize;
    }

    /**
     * result holds flat triples (x1, x2, length); an x1 of -1 marks a triple to skip.
     */
    private void parseOneDataFile(List<Integer> result) {
        Map<String, List<ClonePair>> clonePairMap = new HashMap<>();
        for (int i = 0; i < result.size() / 3; i++) {
            if (result.get(3 * i) != -1) {
                int x1 = result.get(3 * i);
                int x2 = result.get(3 * i + 1);
                int cloneLen = result.get(3 * i + 2);
                //要拿到每一条克隆所在的measure，也就是克隆两段start,end分别落在哪个measureindex
                int firstFrom = Measure.binarySearchStart(x1);
                int firstTo = Measure.binarySearchEnd(x1 + cloneLen);
                int secondFrom = Measure.binarySearchStart(x2);
                int secondTo = Measure.binarySearchEnd(x2 + cloneLen);
                //1.要拿到性质相同的measure pair
                //2.一条记录中出现的一对不同的measure就用union find。多组measure pair记录在后面的measure pair hash table中
                if (firstFrom != secondFrom && firstFrom == firstTo && secondFrom == secondTo) {
                    String curPair = linkMeasure(firstFrom, secondFrom);
                    List<ClonePair> pairs = clonePairMap.getOrDefault(curPair, new ArrayList<>());
                    // Halves are stored with the lower token first, so coverage below is measured
                    // along the lower half of each clone.
                    pairs.add(new ClonePair(Math.min(x1, x2), Math.max(x1, x2), cloneLen));
                    clonePairMap.put(curPair, pairs);
                }
            }
        }
        //针对每个measurepair，计算相似度，再决定要不要union
        for (String pair : clonePairMap.keySet()) {
            String[] tmp = pair.split("@");
            int firstFrom = Integer.parseInt(tmp[0]);
            int secondFrom = Integer.parseInt(tmp[1]);
            Measure firstMeasure = Measure.getMeasuresList().get(firstFrom);
            Measure secondMeasure = Measure.getMeasuresList().get(secondFrom);
            // Sizes leave out one token as end - start - 1, so a measure from 100 to 151 counts
            // 50.
            int firstMeasureSize = (int) (firstMeasure.getEndToken() - firstMeasure.getStartToken() - 1);
            int secondMeasureSize = (int) (secondMeasure.getEndToken() - secondMeasure.getStartToken() - 1);
            //克隆覆盖长度基于大的size得到
            int maxMeasureSize = Math.max(firstMeasureSize, secondMeasureSize);
            //以每条克隆的start为基准，从小到大排序
            List<ClonePair> pairs = clonePairMap.get(pair);
            Collections.sort(pairs, new Comparator<ClonePair>() {
                @Override
                public int compare(ClonePair o1, ClonePair o2) {
                    if (o1.getFirst() < o2.getFirst())
                        return -1;
                    else if (o1.getFirst() == o2.getFirst())
                        return 0;
                    else
                        return 1;
                }
            });
            //尝试合并所有克隆对，计算覆盖长度
            int totalCloneSize = calculateCoverLength(pairs);
            //相似度>=threshold，并union
            float similarity = totalCloneSize * 1.0f / maxMeasureSize;
            // For example, a cover of 40 over a larger measure of 50 gives 0.8, which is unioned
            // if threshold <= 0.8; a maxMeasureSize of 0 gives Infinity or NaN, and both fail this
            // check.
            if (similarity >= Config.threshold && similarity <= 1.0f) {
                //union
                quickFindUF.union(firstFrom, secondFrom);
                //记录
                String key = linkMeasure(firstFrom, secondFrom);
                if (!measurePairMap.containsKey(key)) {
                    measurePairMap.put(key, new MeasurePair(firstFrom, secondFrom, similarity));
                }
            }
        }
        // Coverage is computed per data file, so clones of the same measure pair found in other
        // files are not merged into it.
        clonePairMap.clear();
    }

    @Override
    public void parseDataZ() throws FileNotFoundException {
        System.out.println("==========================================");
        System.out.println("                  parse                   ");
        System.out.println("==========================================");
        List<Integer> result = new ArrayList<>();
        int tokenFileNum = tokenIndexList.size();
        // With one chunk, only 0_-1data.z is read; if it is missing, the method returns before
        // printUnionResult, so no result files are written.
        if (tokenFileNum == 1) {
            String dataFile = "tokenData/0_-1data.z";
            if (!new File(dataFile).exists()) {
                return;
            }
            ParseMatchResult.parseFileToInt(dataFile, result);
            parseOneDataFile(result);
            result.clear();
        } else {
            // Pairs j < i visit n(n-1)/2 files, for example 6 for 4 chunks; pairs whose .z file is
            // absent still count toward progress.
            int totalCnt = tokenFileNum * (tokenFileNum - 1) / 2;
            int cnt = 0;
            for (int j = 0; j < tokenFileNum - 1; j++) {
                for (int i = j + 1; i < tokenFileNum; i++) {
                    try {
                        cnt++;
                        System.out.printf("progress: %.2f%%\n", cnt * 1.0f / totalCnt * 100);
                        String dataFile = "tokenData/" + j + "_" + i + "data.z";
                        if (new File(dataFile).exists()) {
                            ParseMatchResult.parseFileToInt(dataFile, result);
                            parseOneDataFile(result);
                        }
                    } catch (Exception e) {
                        // A file that fails to read or parse is reported and the loop moves on;
                        // finally empties result so the next file starts clean.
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

/*
 * Reads the match data written for each pair of token blocks and turns it into two reports of
 * clone groups, one written to each of two result files. parseDataZ opens the writers and feeds
 * every data file to parseOneDataFile, which splits the int stream into two sections. The first
 * section holds three-value rows split into classes by MIN_VALUE separators; these are filtered
 * and written through printType12CloneFragmentClass and printCloneFragment. The second section
 * holds four-value rows grouped by Measure pair, joined by merge and unionList into the static
 * MergedCCInstance.list, then grouped by hash and written by printMergedCCClass. One classID
 * counter numbers the groups of both outputs, and the snippet maps hold only the group being built
 * at the moment.
 */
package com.company;

import com.company.config.Config;
import com.company.model.CandidateClone;
import com.company.model.Measure;
import com.company.model.MergedCCInstance;
import com.company.utils.CalCoverage;
import com.company.utils.ParseMatchResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GPUSnippetParser implements DataZParser {
    /**
     * Starts at 1 and is shared by both outputs; it is advanced only when a group is actually
     * written, so classID - 1 at the end is the number of groups written.
     */
    private Long classID = 1L;
    private PrintWriter type12Writer = null, type3Writer = null;
    /**
     * Only its size is read here, to decide which data files to open.
     */
    private List<Long> tokenIndexList;
    /**
     * Indexed by Measure.getFileId() to turn a Measure into an absolute path for the output lines.
     */
    private List<File> files;

    /**
     * Keyed by classID, but it only ever holds the lines of the group being built; it is cleared
     * right after that group is written.
     */
    private Map<Integer, List<String>> type12SnippetMap;
    /**
     * Holds the reference length for the current group, set by the first snippet seen; later
     * snippets are kept only if their length is within 0.9 to 1.1 of it.
     */
    private Map<Integer, Integer> type12SnippetSizeMap;//cloneGroupName -> earliest file clone length

    private Map<Integer, List<String>> type3SnippetMap;
    private Map<Integer, Integer> type3SnippetSizeMap;

    public GPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        this.tokenIndexList = tokenIndexList;
        this.files = files;

        this.type12SnippetMap = new HashMap<>();
        this.type12SnippetSizeMap = new HashMap<>();
        this.type3SnippetMap = new HashMap<>();
        this.type3SnippetSizeMap = new HashMap<>();
    }

    @Override
    public void parseDataZ() throws FileNotFoundException {
        // Both writers stay open for the whole run and are closed only at the end of this method.
        try {
            type12Writer = new PrintWriter(Config.TYPE12_FRAGMENT_RESULT_FILE);
            type3Writer = new PrintWriter(Config.TYPE3_FRAGMENT_RESULT_FILE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("==========================================");
        System.out.println("                  parse                   ");
        System.out.println("==========================================");
        List<Integer> result = new ArrayList<>();
        int tokenFileNum = tokenIndexList.size();
        // With one token block there is a single file named 0_-1; otherwise one file per pair j <
        // i, e.g. 3 blocks give 0_1, 0_2 and 1_2.
        if (tokenFileNum == 1) {
            try {
                ParseMatchResult.parseFileToInt("tokenData/0_-1data.z", result);
                parseOneDataFile(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The same list is reused for every file, and parseOneDataFile appends extra
                // values to it, so it must be emptied even when parsing fails.
                result.clear();
            }
        } else {
            for (int j = 0; j < tokenFileNum - 1; j++) {
                for (int i = j + 1; i < tokenFileNum; i++) {
                    try {
                        ParseMatchResult.parseFileToInt("tokenData/" + j + "_" + i + "data.z", result);
                        parseOneDataFile(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        result.clear();
                    }
                }
            }
        }
        System.out.printf("result group: %d\n", classID - 1);

        type12SnippetMap.clear();
        type12SnippetSizeMap.clear();
        type3SnippetMap.clear();
        type3SnippetSizeMap.clear();
        type12Writer.close();
        type3Writer.close();
    }

    /**
     * @param result 一个程序得到的CC矩阵
     */
    private void parseOneDataFile(List<Integer> result) {
        //////////////////////////////////处理type12////////////////////////////////////////////////
        List<Integer> tmpList = new ArrayList<>();
        int i = 0;
        // The first section is read as (x1, x2, cloneLen) triples until MAX_VALUE; MIN_VALUE
        // closes a class. For example 5,9,30, 7,12,30, MIN, 2,8,40, MAX gives class {5,9,30;
        // 7,12,30}, then class {2,8,40}, flushed after the loop.
        while (!result.get(i).equals(Integer.MAX_VALUE)) {
            if (!result.get(i).equals(Integer.MIN_VALUE)) {
                // 没有哨兵
                tmpList.add(result.get(i));
                tmpList.add(result.get(i + 1));
                tmpList.add(result.get(i + 2));
                i += 3;
            } else {
                // 加个哨兵
                printType12CloneFragmentClass(tmpList);
                tmpList = new ArrayList<>();
                ++i;
            }
            // Also stops the scan when the stream ends without a MAX_VALUE.
            if (result.size() <= i) break;
        }
        if (tmpList.size() != 0) { //process last scope
            printType12CloneFragmentClass(tmpList);
            tmpList = new ArrayList<>();
        }
        ///////////////////////////////////处理type3/////////////////////////////////////////////////

        ++i; // 跳过max_value
        // cacheFirst and cacheSecond hold the Measure pair of the rows in tmpList; -1 means no
        // group yet, so the first kept row calls merge on an empty list, which returns at once.
        int cacheFirst = -1;//中度克隆的头指针
        int cacheSecond = -1;
        // The four appended values form one extra row after the real rows; it goes through the
        // same Measure lookups and grouping as every other row.
        result.add(Integer.MIN_VALUE + 1);//在最后加个锚点
        result.add(Integer.MIN_VALUE + 1);//在最后加个锚点
        result.add(0);
        result.add(0);

        // Each pass reads four values from i, so the values left from here must come in multiples
        // of four.
        while (i < result.size()) {
            int x1 = result.get(i);//头文件
            int x2 = result.get(i + 1);//尾文件
            int cloneLen = result.get(i + 2);//克隆片段长度
            int ccClass = result.get(i + 3);//CC类号

            //这里没用暴力法遍历而是用二分的方法找到该token落入的片段的下标
            int firstFrom = Measure.binarySearchStart(x1);
            int firstTo = Measure.binarySearchEnd(x1 + cloneLen);
            int secondFrom = Measure.binarySearchStart(x2);
            int secondTo = Measure.binarySearchEnd(x2 + cloneLen);
            i += 4;

            // A row that does not lie within one Measure on both sides is skipped. A group is
            // closed and merged when the Measure pair changes.
            if (firstFrom != firstTo || secondFrom != secondTo) {
                //不在同一片段,那么直接pass掉这行
                continue;
            }
            // A change of Measure pair closes the group, so only adjacent rows with the same pair
            // are merged together.
            if (cacheFirst != firstFrom || cacheSecond != secondFrom) {
                merge(cacheFirst, cacheSecond, tmpList);

                tmpList = new ArrayList<>();
            }
            tmpList.add(x1);
            tmpList.add(x2);
            tmpList.add(cloneLen);
            tmpList.add(ccClass);

            cacheFirst = firstFrom;
            cacheSecond = secondFrom;

        }
        // Runs once per data file, after all groups of that file have added their instances.
        printMergedCCClass();


    }

    private void printMergedCCClass() {

        if (MergedCCInstance.list.size() == 0) {
            return;//如果这次没有就不输出了
        }
        // Sorting by hash makes equal hashes adjacent, so each run of equal hashes is handled as
        // one group by printTmpList.
        Comparator<MergedCCInstance> cmp = Comparator.comparing(MergedCCInstance::getClassIDHash);
        Collections.sort(MergedCCInstance.list, cmp);
        long cacheHash = MergedCCInstance.list.get(0).getClassIDHash();
        List<MergedCCInstance> tmpList = new ArrayList<>();


        for (MergedCCInstance cc : MergedCCInstance.list) {
            if (cc.getClassIDHash() != cacheHash) {
                printTmpList(tmpList); //打印前一个的结果,并初始化
                tmpList = new ArrayList<>();
            }
            tmpList.add(cc);
            cacheHash = cc.getClassIDHash();
        }
        if (tmpList.size() != 0) {
            //打印最后一个
            printTmpList(tmpList);
        }

        //清空list
        MergedCCInstance.list = new ArrayList<>();
    }

    private void printTmpList(List<MergedCCInstance> tmpList) {
        // Only runs holding at least one candidate (a full run from unionList) are written; runs
        // made only of sub-windows are dropped.
        boolean ifPrint = false;
        for (MergedCCInstance commonCC : tmpList) {
            if (commonCC.isIfCandidate()) {
                ifPrint = true;
                break;
            }
        }
        if (ifPrint) {
            // Only the first instance's span is tested, and the test uses <=, so with mlc 50 a
            // first instance spanning exactly 50 tokens drops the whole group.
            if (tmpList.get(0).getEnd() - tmpList.get(0).getStart() <= Config.mlc) {
                return;//长度不满足。。。仍有问题
            }
            for (MergedCCInstance commonCC : tmpList) {
                printType3Fragment(commonCC);
            }
            //这里可以写入
            for (String s : type3SnippetMap.get(classID.intValue())) {
                type3Writer.write(s);
            }
            // The maps are cleared and classID advanced only after a group is written.
            type3SnippetMap.clear();
            type3SnippetSizeMap.clear();
            type3Writer.write("\n");
            classID++;
        }
    }

    private void printType3Fragment(MergedCCInstance commonCC) {
        // getMeasure is an index into Measure.getMeasuresList(); token positions become offsets
        // from that Measure's start, e.g. 1200 with a start of 1000 gives 200.
        Measure f = Measure.getMeasuresList().get(commonCC.getMeasure());
        //fstart和fend指的是该片段开始/结束点距该文件开头的token距离
        long fStartToken = commonCC.getStart() - f.getStartToken();
        long fEndToken = commonCC.getEnd() - f.getStartToken();
        if (!type3SnippetSizeMap.containsKey(classID.intValue())) {
            //没有存过，存一下。选取文件中和最早iclone片段长度相似的
            type3SnippetSizeMap.put(classID.intValue(), (int) (fEndToken - fStartToken));
        }


        StringBuilder sb = new StringBuilder();
        sb.append(classID).append(",").append(this.files.get(f.getFileId()).getAbsolutePath())
                .append(',')
                .append(f.getStartLine())
                .append(',')
                .append(f.getEndLine())
                .append(',')
                .append(fStartToken)
                .append(',')
                .append(fEndToken)
                .append('\n');


        // Both filters are applied: first overlap with a kept line of the same group, then length.
        // With a reference of 100, lengths 90 to 110 are kept, while 89 and 111 are dropped.
        if (!hasOverlappingSnippets(sb.toString(), type3SnippetMap)) {
            //type3过滤条件:同一文件中的片段不能过多重叠
            //没有重叠
            //type3 过滤条件: 去除片段长度过大过小
            int size = type3SnippetSizeMap.get(classID.intValue());
            int currentSize = (int) (fEndToken - fStartToken);
            if (!(currentSize * 1.0F / size < 0.9F) && !(currentSize * 1.0F / size > 1.1F)) {
                List<String> s = type3SnippetMap.getOrDefault(classID.intValue(), new ArrayList<>());
                s.add(sb.toString());
                type3SnippetMap.put(classID.intValue(), s);
            }
        }
    }

    /**
     * 传入的是两个相同片段之间的cc类号，所以只会在同一个class中进行取回
     */
    private void merge(int firstFrom, int secondFrom, List<Integer> frag) {
        // frag is a flat list of (x1, x2, cloneLen, class) rows; an empty group or a single row
        // (four values) has nothing to merge.
        if (frag.size() == 0 || frag.size() == 4) {
            //只出现了一次的事件或者是只出现了两次的事情 直接不管
            return;
        }
        // A group whose rows match a Measure against itself is ignored.
        if (firstFrom == secondFrom) {
            //出现自己的片段自己DUT的不管
            return;
        }
        int fragSize = frag.size() / 4;
        // frag is rewritten in the sorted order, so row i of frag and cclist.get(i) describe the
        // same row in the checks below.
        List<CandidateClone> cclist = CandidateClone.arrayToCCList(frag);
        CandidateClone.CCSort(cclist, firstFrom, secondFrom);
        //sort 的目的是后来的才放进去 注意这里不能乱序...这是因为每一个CC的组成部分都是一个identifier...
        //那么定义顺序为 以第一个文件的class号为先后顺序, 也就是说同一个class号中比如class 5出现在"早于" class6的文件中出现更早
        //如果同一个class号 那么就选取第二个文件出现更早的那一个

        //bucket 的意思 前后的CC块能否融合, 如果可以为True

        frag.clear();
        frag.addAll(CandidateClone.CCListToarray(cclist));

        // bucket[i] says whether row i can join row i - 1; bucket[0] stays false, since row 0 has
        // no predecessor.
        boolean[] bucket = new boolean[fragSize];

        for (int i = 1; i < fragSize; i++) {
            // The sublist covers rows i - 1 and i, eight values.
            bucket[i] = calCoverIfMerge(frag.subList(i * 4 - 4, i * 4 + 4));
            //如果融合了 我要在target里面找到这个CC存不存在...
            int rank1 = cclist.get(i).getRank(firstFrom, secondFrom);
            int rank2 = cclist.get(i - 1).getRank(firstFrom, secondFrom);
            // Rows with different getRank values are never joined, even when their coverage
            // passes.
            if (rank1 != rank2) {
                //无视掉这个CC
                bucket[i] = false;
            }
        }

        List<Integer> tmplist = new ArrayList<>();
        // Runs of true buckets become index lists; e.g. F,T,T,F,T closes {1,2} at i = 3 and leaves
        // {4} open for the call after the loop.
        for (int i = 1; i < fragSize; i++) {
            if (bucket[i]) {
                //本片段可以合并
                if (!bucket[i - 1]) {
                    //上一个不能合并 开始列表
                    tmplist = new ArrayList<>();
                    tmplist.add(i);
                } else {
                    //上一个可以合并
                    tmplist.add(i);
                }
            } else {
                //本片段不能合并只有前一个可以合并的时候才有意义
                if (bucket[i - 1]) {
                    //如果前一个能融合而这个不能融合 那么就可以把前一个的list打包起来了
                    unionList(tmplist, frag, firstFrom, secondFrom);
                    tmplist = new ArrayList<>();
                }
            }
        }
        // Handles a run that reaches the last row; if the last bucket is false the list is already
        // empty and nothing is added.
        unionList(tmplist, frag, firstFrom, secondFrom);
    }

    private void unionList(List<Integer> tmpList, List<Integer> frag, int firstFrom, int secondFrom) {
        List<Integer> classIDs = new ArrayList<>();
        if (tmpList.size() == 0) {
            return;
        }
        // Each index in tmpList is a row that joins the row before it, so the span starts one row
        // earlier: run {2,3} covers rows 1 to 3.
        List<Integer> neighbor = frag.subList(4 * (tmpList.get(0) - 1), 4 * (tmpList.get(tmpList.size() - 1) + 1));
        int neighborSize = neighbor.size() / 4;
        int[] f1s = new int[neighborSize];
        int[] f1e = new int[neighborSize];
        int[] f2s = new int[neighborSize];
        int[] f2e = new int[neighborSize];
        for (int i = 0; i < neighborSize; i++) {
            int x1 = neighbor.get(4 * i); //f1
            int x2 = neighbor.get(4 * i + 1);//f2
            int cloneLen = neighbor.get(4 * i + 2);//clonelen
            f1s[i] = x1;
            f1e[i] = x1 + cloneLen;
            f2s[i] = x2;
            f2e[i] = x2 + cloneLen;
            classIDs.add(neighbor.get(4 * i + 3));
        }
        // CalCoverage over each side's spans gives the start and end of two candidate instances,
        // one per Measure, both carrying the hash of all class IDs in the run.
        CalCoverage cover1 = new CalCoverage(f1s, f1e);
        CalCoverage cover2 = new CalCoverage(f2s, f2e);
        MergedCCInstance.list.add(new MergedCCInstance(
                cover1.getStart(), cover1.getEnd(), firstFrom, MergedCCInstance.generateHashID(classIDs), true));
        MergedCCInstance.list.add(new MergedCCInstance(
                cover2.getStart(), cover2.getEnd(), secondFrom, MergedCCInstance.generateHashID(classIDs), true));
        // For four rows, window sizes 2 and 3 give 3 + 2 = 5 windows and 10 instances; the full
        // run is not repeated because size stays below neighborSize.
        if (neighborSize > 2) {
            List<Integer> listf1s = asList(f1s);
            List<Integer> listf1e = asList(f1e);
            List<Integer> listf2s = asList(f2s);
            List<Integer> listf2e = asList(f2e);
            // Sub-windows of 2 up to 19 rows are added as non-candidates, so they can share hashes
            // with runs elsewhere.
            for (int size = 2; size < Math.min(20, neighborSize); size++) {
                for (int i = 0; i <= neighborSize - size; i++) {
                    CalCoverage partCover1 = new CalCoverage(getArray(listf1s.subList(i, i + size)), getArray(listf1e.subList(i, i + size)));
                    CalCoverage partCover2 = new CalCoverage(getArray(listf2s.subList(i, i + size)), getArray(listf2e.subList(i, i + size)));
                    MergedCCInstance.list.add(new MergedCCInstance(
                            partCover1.getStart(), partCover1.getEnd(), firstFrom, MergedCCInstance.generateHashID(classIDs.subList(i, i + size)), false));
                    MergedCCInstance.list.add(new MergedCCInstance(
                            partCover2.getStart(), partCover2.getEnd(), secondFrom, MergedCCInstance.generateHashID(classIDs.subList(i, i + size)), false));
                }
            }
        }


    }

    /**
     * Unboxes a sublist for CalCoverage, which takes int arrays.
     */
    private int[] getArray(List<Integer> list) {
        return list.stream().mapToInt(j -> j).toArray();
    }

    /**
     * Boxes the span arrays so they can be cut with subList per window.
     */
    private List<Integer> asList(int[] x) {
        return Arrays.stream(x).boxed().collect(Collectors.toList());
    }

    /**
     * @param neighbor neighbor[0-3] = 前一个UT classID
     */
    private boolean calCoverIfMerge(List<Integer> neighbor) {
        // Builds the spans of exactly two rows, one pair of arrays per side.
        int[] f1s = new int[2];
        int[] f1e = new int[2];
        int[] f2s = new int[2];
        int[] f2e = new int[2];
        for (int i = 0; i < 2; i++) {
            int x1 = neighbor.get(4 * i); //f1
            int x2 = neighbor.get(4 * i + 1);//f2
            int cloneLen = neighbor.get(4 * i + 2);//clonelen
            f1s[i] = x1;
            f1e[i] = x1 + cloneLen;
            f2s[i] = x2;
            f2e[i] = x2 + cloneLen;
        }
        CalCoverage cover1 = new CalCoverage(f1s, f1e);
        int coverLen1 = cover1.getCoverLen();
        int maxRange1 = cover1.getMaxRange();
        CalCoverage cover2 = new CalCoverage(f2s, f2e);
        int coverLen2 = cover2.getCoverLen();
        int maxRange2 = cover2.getMaxRange();
        // Joins when the smaller cover length reaches the larger max range times Config.threshold;
        // e.g. cover lengths 80 and 90, ranges 100 and 95, threshold 0.7: 80 >= 70 gives true.
        if (Math.min(coverLen1, coverLen2) >= Math.max(maxRange1, maxRange2) * Config.threshold) {
            return true;
        }
        return false;
    }

    /**
     * classInstances holds (x1, x2, cloneLen) triples of one class from the first section.
     */
    private void printType12CloneFragmentClass(List<Integer> classInstances) {
        if (classInstances == null || classInstances.size() == 0) {
            return;
        }

        // Rows are assumed sorted by cloneLen in descending order, which the break below relies
        // on.
        for (int i = 0; i < classInstances.size() / 3; i++) {
            int x1 = classInstances.get(3 * i); //f1
            int x2 = classInstances.get(3 * i + 1);//f2
            int cloneLen = classInstances.get(3 * i + 2);//clonelen
            //这里没用暴力法遍历而是用二分的方法找到该token落入的片段的下标
            int firstFrom = Measure.binarySearchStart(x1);
            int firstTo = Measure.binarySearchEnd(x1 + cloneLen);
            int secondFrom = Measure.binarySearchStart(x2);
            int secondTo = Measure.binarySearchEnd(x2 + cloneLen);
            if (firstFrom != firstTo || secondFrom != secondTo) {
                //不在同一片段,那么直接pass掉这行
                continue;
            }
            // A self-match row is skipped.
            if (firstFrom == secondFrom) {
                //出现自己的片段自己DUT的不管
                continue;
            }
            // The first row shorter than Config.mlc ends the scan of this class.
            if (cloneLen >= Config.mlc) {//这里有点疑惑为什么要进行这一点判断...如果足够大的话应该不用看
                printCloneFragment(x1, x2, x1 + cloneLen, x2 + cloneLen, firstFrom, secondFrom);
            } else {
                break; //因为是排序过的 所以当有一个小于mlc的时候 后面的都不可能大于等于mlc
            }
        }
        // A class with no row kept writes nothing and keeps its classID.
        if (!type12SnippetMap.containsKey(classID.intValue())) {
            return;
        }
        //这里可以写入
        for (String s : type12SnippetMap.get(classID.intValue())) {
            type12Writer.write(s);
        }

        // The maps hold only the current group, so they are cleared before classID moves to the
        // next one.
        type12SnippetMap.clear();
        type12SnippetSizeMap.clear();
        classID++;
        type12Writer.write("\n");
    }


    /**
     * @param snippetStr 片段信息
     * @param snippetMap snippetList map
     * @return 如果在同一个class中已经有overlapping的片段了 return true
     */
    private boolean hasOverlappingSnippets(String snippetStr, Map<Integer, List<String>> snippetMap) {
        // The fields are classID, path, start line, end line, start token and end token; the key
        // joins path and Measure lines, so only snippets of the same Measure are compared.
        String[] info = snippetStr.trim().split(",");
        String key = generateKey(info[1], info[2], info[3]);
        boolean exist = false;
        List<String> sameGroupSnippets = snippetMap.getOrDefault(Integer.parseInt(info[0]), new ArrayList<>());
        for (String ss : sameGroupSnippets) {
            String[] tmp = ss.trim().split(",");
            String tmpKey = generateKey(tmp[1], tmp[2], tmp[3]);
            if (!key.equals(tmpKey)) {

                continue;
            }
            //path和行号都相同
            int s1Start = Integer.parseInt(info[4]);
            int s1End = Integer.parseInt(info[5]);
            int s2Start = Integer.parseInt(tmp[4]);
            int s2End = Integer.parseInt(tmp[5]);
            // Half-open overlap test: [10,50) and [40,80) overlap, while [10,50) and [50,90) do
            // not.
            if (s1Start < s2End && s2Start < s1End) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private String generateKey(String path, String startLine, String endLine) {
        return String.format("%s@%s@%s", path, startLine, endLine);
    }

    /**
     * Builds one output line for each side of a row under the current classID; the first call for
     * a classID sets the reference length.
     */
    public void printCloneFragment(int f1start, int f2start, int f1end, int f2end, int firstFrom, int secondFrom) {
        Measure f1 = Measure.getMeasuresList().get(firstFrom);
        Measure f2 = Measure.getMeasuresList().get(secondFrom);

        if (!type12SnippetSizeMap.containsKey(classID.intValue())) {
            //没有存过，存一下。选取文件中和最早iclone片段长度相似的
            type12SnippetSizeMap.put(classID.intValue(), (f1end - f1start));
        }
        // Offsets are counted from each Measure's own start token.
        long f1startToken = f1start - f1.getStartToken();
        long f2startToken = f2start - f2.getStartToken();
        long f1endToken = f1end - f1.getStartToken();
        long f2endToken = f2end - f2.getStartToken();

        StringBuilder sb = new StringBuilder();
        sb.append(classID)
                .append(",")
                .append(this.files.get(f1.getFileId()).getAbsolutePath())
                .append(',')
                .append(f1.getStartLine())
                .append(',')
                .append(f1.getEndLine())
                .append(',')
                .append(f1startToken)
                .append(',')
                .append(f1endToken)
                .append('\n');
        if (!hasOverlappingSnippets(sb.toString(), type12SnippetMap)) {
            //没有重叠
            //type12 过滤条件: 去除片段长度过大过小
            int size = this.type12SnippetSizeMap.get(classID.intValue());
            int currentSize = f1end - f1start;
            // With rows in descending length, as the caller's break assumes, no later row is
            // longer than the first, so only the 0.9 bound can drop one.
            if (!(currentSize * 1.0F / size < 0.9F) && !(currentSize * 1.0F / size > 1.1F)) {
                List<String> s = this.type12SnippetMap.getOrDefault(classID.intValue(), new ArrayList<>());
                s.add(sb.toString());
                this.type12SnippetMap.put(classID.intValue(), s);
            }
        }

        sb = new StringBuilder();
        sb.append(classID)
                .append(",")
                .append(this.files.get(f2.getFileId()).getAbsolutePath())
                .append(',')
                .append(f2.getStartLine())
                .append(',')
                .append(f2.getEndLine())
                .append(',')
                .append(f2startToken)
                .append(",")
                .append(f2endToken)
                .append('\n');
        if (!hasOverlappingSnippets(sb.toString(), type12SnippetMap)) {
            //没有重叠
            //type12 过滤条件: 去除片段长度过大过小
            int size = this.type12SnippetSizeMap.get(classID.intValue());
            // The f1 length also serves here, since both sides span cloneLen tokens.
            int currentSize = f1end - f1start;
            if (!(currentSize * 1.0F / size < 0.9F) && !(currentSize * 1.0F / size > 1.1F)) {
                List<String> s = this.type12SnippetMap.getOrDefault(classID.intValue(), new ArrayList<>());
                s.add(sb.toString());
                this.type12SnippetMap.put(classID.intValue(), s);
            }
        }
    }

}

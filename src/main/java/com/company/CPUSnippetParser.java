/*
 * Reads clone-match records from token data files, keeps matches whose two sides each lie inside a
 * single measure, and writes them as numbered groups of snippet lines to the file named by
 * Config.TYPE12_FRAGMENT_RESULT_FILE. parseDataZ opens the shared writer, loads each data file
 * into a list of ints and passes it to parseOneDataFile. That method walks the list as -1
 * separators and (x1, x2, length) triples and sends each triple to printCloneFragment. The pending
 * group lives in type12SnippetMap under the current cloneFragID and is written out only when the
 * next group starts or the list ends. parseDataZ must run first, since the other methods use the
 * writer it opens.
 */
package com.company;

import com.company.config.Config;
import com.company.model.Measure;
import com.company.utils.ParseMatchResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CPUSnippetParser implements DataZParser {
    /**
     * One entry per token data file; only its size is read, to choose between the single-file name
     * and the pairwise names.
     */
    private List<Long> tokenIndexList;
    /**
     * Indexed by a measure's file id to get the absolute path written in each snippet line.
     */
    private List<File> files;
    /**
     * Pending snippets keyed by group id; each string is
     * "id,path,startLine,endLine,startToken,endToken\n".
     */
    private Map<Integer, List<String>> type12SnippetMap;
    /**
     * First clone length stored for each group id, the reference for the length check.
     */
    private Map<Integer, Integer> type12SnippetSizeMap;
    /**
     * Id of the group being built; it starts at 0, so the first group is 1.
     */
    AtomicInteger cloneFragID = new AtomicInteger(0);
    PrintWriter writer = null;

    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        this.tokenIndexList = tokenIndexList;
        this.files = files;
        this.type12SnippetMap = new HashMap<>();
        this.type12SnippetSizeMap = new HashMap<>();
    }

    // 解析dataZ文件
    @Override
    public void parseDataZ() throws FileNotFoundException {
        System.out.println("==========================================");
        System.out.println("                  parse                   ");
        System.out.println("==========================================");

        // 输出到结果文件
        writer = new PrintWriter(Config.TYPE12_FRAGMENT_RESULT_FILE);

        // 结果存放
        List<Integer> result = new ArrayList<>();
        // With one token file only "0_-1data.z" is read; with n files every pair j<i is read, e.g.
        // n=3 gives 0_1, 0_2 and 1_2.
        int tokenFileNum = tokenIndexList.size();

        //只解析singleData
        if (tokenFileNum == 1) {
            ParseMatchResult.parseFileToInt("tokenData/0_-1data.z", result);
            parseOneDataFile(result);
            // result is reused across files, so it is emptied before the next parse appends to it.
            result.clear();
        } else {
            //解析多个DataZ
            for (int j = 0; j < tokenFileNum - 1; j++) {
                for (int i = j + 1; i < tokenFileNum; i++) {
                    ParseMatchResult.parseFileToInt("tokenData/" + j + "_" + i + "data.z", result);
                    parseOneDataFile(result);
                    result.clear();
                }
            }
        }

        System.out.printf("result group: %d\n", cloneFragID.get() - 1);

        // 关闭文件
        writer.close();
    }

    /**
     * Walks the flattened list: a -1 is skipped, and any other value starts a triple (x1, x2,
     * cloneLen), e.g. [-1, 500, 900, 40] gives printCloneFragment(500, 900, 40). An incomplete
     * trailing triple throws IndexOutOfBoundsException, which is printed and ends the walk.
     */
    private void parseOneDataFile(List<Integer> result) throws FileNotFoundException {
        int cache = 0;
        for (int i = 0; i < result.size();) {
            // The writer is flushed each time the integer progress percentage changes, e.g. at
            // i=10 of 1000 values.
            int percent = (int)((float)i / result.size() * 100);
            if (percent != cache) {
                cache = percent;
                writer.flush();
            }
            try {
                if (result.get(i) == -1) {
                    i++;
                    continue;
                }else{
                    printCloneFragment(result.get(i), result.get(i + 1), result.get(i + 2), writer);
                    i += 3;
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
                break;
            }

        }

        // 输出最后一组片段
        if (type12SnippetMap.containsKey(cloneFragID.get()) && type12SnippetMap.get(cloneFragID.get()).size() > 1) {
            for (String s : type12SnippetMap.get(cloneFragID.get())) {
                writer.write(s);
            }
            type12SnippetMap.clear();
            type12SnippetSizeMap.clear();
        }
    }

    /**
     * 判断片段是否有重叠
     */
    private boolean hasOverlappingSnippets(String snippetStr, Map<Integer, List<String>> snippetMap) {
        // 拆分信息
        String[] info = snippetStr.trim().split(",");
        // Fields 1 to 3 (path, start line, end line) form the key; fields 4 and 5 are the token
        // range.
        String key = generateKey(info[1], info[2], info[3]);

        boolean exist = false;
        // 获取相同cloneID的list
        List<String> sameGroupSnippets = snippetMap.getOrDefault(Integer.parseInt(info[0]), new ArrayList<>());
        for (String ss : sameGroupSnippets) {
            String[] tmp = ss.trim().split(",");
            String tmpKey = generateKey(tmp[1], tmp[2], tmp[3]);
            if(!key.equals(tmpKey)) continue;

            // 是否重叠
            int s1Start = Integer.parseInt(info[4]);
            int s1End = Integer.parseInt(info[5]);
            int s2Start = Integer.parseInt(tmp[4]);
            int s2End = Integer.parseInt(tmp[5]);
            // Ranges are half-open: [10,20) and [20,30) do not overlap, while [10,20) and [15,25)
            // do.
            if (s1Start < s2End && s2Start < s1End) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 生成用于map的key
     */
    private String generateKey(String path, String startLine, String endLine) {
        return String.format("%s@%s@%s", path, startLine, endLine);
    }

    /**
     * Maps both token ranges to measures and starts a new group holding them, after the previous
     * group is written or dropped.
     */
    private void printCloneFragment(long x1, long x2, int cloneLen, PrintWriter writer) {
        int firstFrom = Measure.binarySearchStart(x1);
        int firstTo = Measure.binarySearchEnd(x1 + cloneLen);
        int secondFrom = Measure.binarySearchStart(x2);
        int secondTo = Measure.binarySearchEnd(x2 + cloneLen);

        // 片段跨越多个measure时不输出
        if (firstFrom != firstTo || secondFrom != secondTo) {
            return;
        }

        // From equals To here, so the index names the one measure holding each range; offsets are
        // made relative to its first token, e.g. x1=1050 with startToken 1000 gives 50.
        Measure f1 = Measure.getMeasuresList().get(firstFrom);
        Measure f2 = Measure.getMeasuresList().get(secondFrom);
        int f1startToken = (int)(x1 - f1.getStartToken());
        int f2startToken = (int)(x2 - f2.getStartToken());

        StringBuilder sb = new StringBuilder();

        // A group is written only once it has two or more snippets; otherwise it is dropped and
        // the id is stepped back so the increment below reuses it.
        if (type12SnippetMap.containsKey(cloneFragID.get())) {
            if (type12SnippetMap.get(cloneFragID.get()).size() > 1) {
                for (String s : type12SnippetMap.get(cloneFragID.get())) {
                    writer.write(s);
                }
            } else {
                cloneFragID.decrementAndGet();
            }
            type12SnippetMap.clear();
            type12SnippetSizeMap.clear();
        }

        // This newline is written on every call that gets past the measure check, including when
        // the previous group was dropped.
        writer.write("\n");

        // Fields: group id, absolute path, measure start and end line, and the token range [start,
        // start+cloneLen) within the measure.
        sb.append(cloneFragID.addAndGet(1)).append(',');
        sb.append(files.get(f1.getFileId()).getAbsolutePath()).append(',');
        sb.append(f1.getStartLine()).append(',');
        sb.append(f1.getEndLine()).append(',');
        sb.append(f1startToken).append(',');
        sb.append(f1startToken + cloneLen).append('\n');

        // 片段大小相似则存入
        if (!type12SnippetSizeMap.containsKey(cloneFragID.intValue())) {
            type12SnippetSizeMap.put(cloneFragID.intValue(), cloneLen);
        }
        if(!hasOverlappingSnippets(sb.toString(), type12SnippetMap)){
            int size = type12SnippetSizeMap.get(cloneFragID.intValue());
            // The length must lie within 0.90 to 1.10 of the stored size, e.g. size 100 accepts 90
            // to 110 and rejects 89.
            if (!(cloneLen * 1.0f / size < 0.90f) && !(cloneLen * 1.0f / size > 1.10f)) {
                List<String> s = type12SnippetMap.getOrDefault(cloneFragID.get(), new ArrayList<>());
                s.add(sb.toString());
                type12SnippetMap.put(cloneFragID.get(), s);
            }
        }

        sb = new StringBuilder();

        sb.append(cloneFragID.get()).append(',');
        sb.append(files.get(f2.getFileId()).getAbsolutePath()).append(',');
        sb.append(f2.getStartLine()).append(',');
        sb.append(f2.getEndLine()).append(',');
        sb.append(f2startToken).append(',');
        sb.append(f2startToken + cloneLen).append('\n');

        // The second side is left out when it overlaps the first in the same measure, such as a
        // region matched with a shifted copy of itself.
        if(!hasOverlappingSnippets(sb.toString(), type12SnippetMap)) {
            // 片段大小相似则存入
            int size = type12SnippetSizeMap.get(cloneFragID.intValue());
            if (!(cloneLen * 1.0f / size < 0.90f) && !(cloneLen * 1.0f / size > 1.10f)) {
                List<String> s = type12SnippetMap.getOrDefault(cloneFragID.get(), new ArrayList<>());
                s.add(sb.toString());
                type12SnippetMap.put(cloneFragID.get(), s);
            }
        }
    }
}

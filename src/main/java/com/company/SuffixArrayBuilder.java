/*
 * Runs an external matcher program once for each unordered pair of token chunks, one process at a
 * time, using the values in tokenIndexList and the chunk file sizes under tokenData to decide what
 * to run. With one chunk, chunk 0 is paired with the index -1; otherwise chunk i is paired with
 * each later chunk. Each process is waited for, and its exit status is not read, so on a later run
 * a pair is skipped only when its .z file exists.
 */
package com.company;

import com.company.config.Config;
import com.company.utils.FileUtil;
import com.company.utils.MyTimer;

import java.io.File;
import java.util.List;

/**
 * Runs the external matcher once per pair of token chunks and leaves its output in tokenData as
 * i_(j+1)data.z; files that already exist are skipped, so an interrupted run can be resumed. A
 * matcher that cannot be started stops the run.
 */
public class SuffixArrayBuilder {
    /**
     * One entry per token chunk, in chunk order; entry k is passed to the matcher for chunk k, and
     * the list's size decides how many pairs are run.
     */
    private List<Long> tokenIndexList;

    public SuffixArrayBuilder(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public void build() {
        System.out.println("==========================================");
        System.out.println("                  build                   ");
        System.out.println("==========================================");
        int tokenFileNum = tokenIndexList.size();
        if (tokenFileNum == 1) {
            File gpuData = new File("tokenData/0_-1data.z");
            //如果存在，直接结束本方法
            if (gpuData.exists()) {
                return;
            } else {
                try {
                    // Creates an empty allTokenCsv-1 so the -1 side of the pair has a file;
                    // createNewFile leaves an existing file untouched.
                    File file = new File("." + File.separator + "tokenData" + File.separator + "allTokenCsv-1");
                    file.createNewFile();
                    long allTokenCsv0Size = FileUtil.getSize("tokenData" + File.separator + "allTokenCsv0");
                    System.out.printf("data trunk size:%d %d\n", allTokenCsv0Size, 0);
                    // An empty chunk 0 starts no matcher, so no 0_-1data.z is written and the
                    // parser finds nothing to read.
                    if (allTokenCsv0Size != 0) {
                        String command = Config.exe + " " + 0 + " " + (-1) + " " + tokenIndexList.get(0) + " " + 0 + " " + 1 + " " + 1 + " " + Config.mlcc;
                        System.out.println(command);
                        Process p = Runtime.getRuntime().exec(command);
                        p.waitFor();
                        MyTimer.getTimeInterval("build ");
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        else {
            // The loops use k = j + 1 from i+1 to n-1, giving each pair i < k once; for n = 3 the
            // pairs are (0,1), (0,2) and (1,2).
            for (int i = 0; i < tokenFileNum - 1; i++) {
                for (int j = i; j < tokenFileNum - 1; j++) {
                    try {
                        File gpuData = new File("tokenData/" + i + "_" + (j + 1) + "data.z");
                        //如果不存在，就计算.z文件
                        //如果存在，就不计算
                        if (!gpuData.exists()) {
                            String command = null;
                            // The two flag arguments depend on the pair: the first is 1 only for
                            // pair (0,1), and the second is 1 for every pair that includes chunk
                            // 0; with n = 3 they are 1 1, 0 1 and 0 0.
                            if (i == 0) {
                                if (j == 0) {
                                    command = Config.exe + " " + i + " " + (j + 1) + " " + tokenIndexList.get(i) + " "
                                            + tokenIndexList.get(j + 1) + " " + 1 + " " + 1 + " " + Config.mlcc;
                                } else {
                                    command = Config.exe + " " + i + " " + (j + 1) + " " + tokenIndexList.get(i) + " "
                                            + tokenIndexList.get(j + 1) + " " + 0 + " " + 1 + " " + Config.mlcc;
                                }
                            } else {
                                command = Config.exe + " " + i + " " + (j + 1) + " " + tokenIndexList.get(i) + " "
                                        + tokenIndexList.get(j + 1) + " " + 0 + " " + 0 + " " + Config.mlcc;
                            }

                            long allTokenCsvSize1 = FileUtil.getSize("tokenData/allTokenCsv" + i);
                            long allTokenCsvSize2 = FileUtil.getSize("tokenData/allTokenCsv" + (j + 1));
                            System.out.printf("data trunk size:%d %d\n", allTokenCsvSize1, allTokenCsvSize2);
                            // The matcher runs when at least one of the two chunk files is
                            // non-empty; if both are empty, no .z file is made and the pair is
                            // checked again on the next run.
                            if (allTokenCsvSize1 != 0 || allTokenCsvSize2 != 0) {
                                Process p = Runtime.getRuntime().exec(command);
                                System.out.println(command);
                                p.waitFor();
                                MyTimer.getTimeInterval("build ");
                            }
                        }
                    } catch (Exception e) {
                        // Rethrowing leaves both loops, so the remaining pairs are left for a
                        // rerun to pick up.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

}

/*
 * Writes results as text: measure pairs sorted by first index, single clone classes as
 * comma-separated ids, and an index file mapping each measure's position to its source file path
 * and line span. Each method flushes its writer, but only printMeasureIndex opens and closes its
 * own.
 */
package com.company.format;

import com.company.bean.MeasurePair;
import com.company.config.Config;
import com.company.model.Measure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class Printer {
    public static void printMeasurePairSet(PrintWriter printWriter, Set<MeasurePair> measurePairSet){
        List<MeasurePair> measurePairList = new ArrayList<>(measurePairSet);
        // Only the first measure index is compared, and ties return 0; Collections.sort is stable,
        // so tied pairs keep the set's iteration order.
        Collections.sort(measurePairList, new Comparator<MeasurePair>() {
            @Override
            public int compare(MeasurePair o1, MeasurePair o2) {
                if (o1.getFirstMeasureIndex()<o2.getFirstMeasureIndex()){
                    return -1;
                }else if (o1.getFirstMeasureIndex()==o2.getFirstMeasureIndex()){
                    return 0;
                }
                return 1;
            }
        });
        for (MeasurePair measurePair: measurePairList) {
            printWriter.println(measurePair.toString());

        }
        printWriter.flush();
    }


    public static void printCloneClassByID(PrintWriter printWriter, List<Integer> cloneClass)
    {
        // The list must be non-empty: e.g. [3, 7, 9] prints "3,7,9" and a newline, while an empty
        // list makes get(-1) throw.
        for (int i = 0; i < cloneClass.size() - 1; i++) {
            printWriter.write(cloneClass.get(i) + ",");
        }
        printWriter.write(cloneClass.get(cloneClass.size() - 1) + "\n");
        printWriter.flush();
    }
    public static void printMeasureIndex(List<File> fileList) throws FileNotFoundException {
        PrintWriter pw = new PrintWriter(Config.MEASURE_INDEX_FILE);
        List<Measure> measures = Measure.getMeasuresList();
        for (int i = 0; i < measures.size(); i++) {
            pw.write(i + ",");
            // Each measure's file id must be a valid index into fileList; a row looks like
            // 0,<absolute path>,1,120.
            pw.write(fileList.get(measures.get(i).getFileId()).getAbsolutePath());
            pw.write(",");

            pw.write(measures.get(i).getStartLine() + "");
            pw.write(",");

            pw.write(measures.get(i).getEndLine() + "");
            pw.write("\n");
        }
        pw.flush();
        pw.close();
    }
}

/*
 * Writes a list of Measure objects to a numbered CSV under tokenData, one line per measure via
 * toString, and reads back every file numbered below a given id into one list. load reads the
 * first five comma-separated fields as start line, end line, start token, end token and file id,
 * so Measure.toString must write them in that order.
 */
package com.company.utils;

import com.company.model.Measure;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeasureListSaver {
    private static final String FILE_TEMPLATE = "tokenData/MeasureList%d.csv";

    public static void save(List<Measure> measureList, int outputId) throws IOException {
        // Overwrites any existing file for this outputId; FileWriter throws if the tokenData
        // directory does not exist.
        BufferedWriter writer = new BufferedWriter(new FileWriter(String.format(FILE_TEMPLATE,outputId)));
        for (Measure measure : measureList){
            writer.write(measure.toString());
            writer.newLine();
        }
        writer.flush();
        writer.close();
    }
    
    public static List<Measure> load(int outputId) throws IOException {
        List<Measure> measureList = new ArrayList<>();
        // Only file 0 is checked; if it is absent an empty list is returned, but if it exists
        // every file from 0 to outputId-1 must exist too or FileReader throws.
        if(!new File(String.format(FILE_TEMPLATE,0)).exists()){
            return measureList;
        }
        // With outputId 3, files 0, 1 and 2 are read and their measures appended in that order.
        for (int i=0;i< outputId;++i){
            BufferedReader reader = new BufferedReader(new FileReader(String.format(FILE_TEMPLATE,i)));
            String line = null;
            while ((line=reader.readLine())!=null){
                String[] info = line.split(",");
                int startLine = Integer.parseInt(info[0]);
                int endLine = Integer.parseInt(info[1]);
                long startToken = Long.parseLong(info[2]);
                long endToken = Long.parseLong(info[3]);
                int fileId = Integer.parseInt(info[4]);
                measureList.add(new Measure(startToken,endToken,startLine,endLine,fileId));
            }
            reader.close();
        }
        return measureList;
    }
}

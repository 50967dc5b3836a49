/*
 * Reads a binary file as a little-endian stream of 32-bit ints or 64-bit longs, appending each
 * complete value to the caller's list. Trailing bytes that do not fill a value are dropped, and
 * I/O errors are printed rather than thrown, leaving whatever was already added.
 */
package com.company.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ParseMatchResult {

    public static void parseFileToInt(String src_file, List<Integer> result){

        try (BufferedInputStream br = new BufferedInputStream(new FileInputStream(src_file))) {
            int b;
            int buffer=0,count=0;
            while ((b = br.read())!= -1){
                b <<=(8 * (count%4));
                //shift each byte by 8 bits into its little-endian position
                buffer|=b;
                // After the fourth byte the value is complete; e.g. bytes 01 02 00 00 give 0x201 =
                // 513.
                if((count%4)==3){//every 4 byte
                    result.add(buffer);
                    buffer=0;
                }
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void parseFileToLong(String src_file, List<Long> result){

        try(BufferedInputStream br = new BufferedInputStream(new FileInputStream(src_file))) {
            long b;
            long buffer=0L;
            int count=0;
            while ((b = br.read())!= -1){
                // b is a long, so shifts up to 56 bits keep the high bytes instead of wrapping as
                // an int shift would.
                b <<=(8 * (count%8));
                buffer|=b;
                if((count%8)==7){
                    result.add(buffer);
                    buffer=0;
                }
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}

/*
 * Recursively walks a directory and collects every entry whose name ends in .java into the public
 * lists field. Results pile up across calls because lists is never cleared, and a root that is not
 * a directory prints a message and returns null.
 */
package com.company.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * find file
 * 递归实现
 */
public class FiletravesImpl1 implements Filetraves{

    /**
     * Shared accumulator; repeated calls keep appending, so the same file can appear twice.
     */
    public  List<File> lists = new ArrayList<File>();
    public  File dir;

    public FiletravesImpl1(String dir){
        this.dir = new File(dir);
    }

    public  List<File> directoryAllFileList(String input ){
        dir = new File(input);
        // 要遍历的文件不是目录 直接返回
        if(!dir.isDirectory()){
            System.out.println(dir+"不是目录或者不存在");
            return null;
        }
        directorylist(dir);

        return lists;
    }

    @Override
    public List<File> directoryAllFileList(){
        return directoryAllFileList(dir.toString());
    }
    /**
     * 递归调用
     * @param dir
     */
    public void directorylist(File dir){

        // listFiles gives null when dir cannot be listed; that case adds nothing.
        File[] sonFiles = dir.listFiles();

        if(sonFiles!=null&&sonFiles.length>0){
            for(int i=0;i<sonFiles.length;i++){
                // The name test runs before the directory test, so a directory whose name ends in
                // .java is added and not descended into.
                if(sonFiles[i].getName().endsWith(".java")){
                    lists.add(sonFiles[i]);
                }else if(sonFiles[i].isDirectory()){//如果是文件夹
                    directorylist(sonFiles[i]);
                }
            }
        }
    }

}

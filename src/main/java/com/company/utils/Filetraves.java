/*
 * Contract for collecting a list of files; FiletravesImpl1 implements it by walking a directory
 * tree.
 */
package com.company.utils;

import java.io.File;
import java.util.List;

public interface Filetraves {

    public  List<File> directoryAllFileList();

}

/*
 * Single-method contract for turning DataZ match files into results.
 */
package com.company;

import java.io.FileNotFoundException;

/**
 * DataZ结果解析器
 * 解析DataZ文件
 */
public interface DataZParser {
    void parseDataZ() throws FileNotFoundException;
}

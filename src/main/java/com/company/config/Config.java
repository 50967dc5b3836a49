/*
 * Keeps the program's settings as static fields with defaults, which load() replaces from
 * config.properties. On a first run with no file, load() writes the current defaults through
 * save(), with COMMENT as a header, and exits so the user can edit them. Other classes read the
 * fields directly; e.g. the parser compares similarity against threshold.
 */
package com.company.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class Config {
    public static String dataset = "./";
    public static String language = "java";
    public static String extensions = "java";
    /**
     * Set only by load(), as extensions split on commas, so it is null before that.
     */
    public static String[] extensionArray;
    /**
     * Minimum similarity, in 0..1, for a measure pair to be unioned.
     */
    public static float threshold = 0.7f;
    public static int mlc = 50;
    public static int mlcc = 20;
    public static int minLine = 2;
    public static long sepNum = 100000000L;
    public static String exe = "";
    public static String granularity = "method";
    public static int openStringHash = 1;
    // 中间数据类型：0 为 int，1 为 long
    public static int useLongType = 0;
    // 在Snippet粒度中是否使用GPU,默认为关
    public static int useGPU = 0;

    /**
     * Result paths are relative to the working directory, so the result folder must exist there
     * for the PrintWriters to open.
     */
    public final static String MEASURE_INDEX_FILE = "result/MeasureIndex.csv";
    public final static String TYPE123_RESULT_FILE = "result/type123_method_result.csv";
    public final static String TYPE123_RESULT_GROUP_FILE = "result/type123_method_group_result.csv";
    public final static String FILE_LIST_FILE = "result/files.txt";
    public final static String STATE_FILE = "result/state.json";
    public final static String TYPE12_FRAGMENT_RESULT_FILE = "result/type12_snippet_result.csv";
    public final static String TYPE3_FRAGMENT_RESULT_FILE = "result/type3_snippet_result.csv";
    /**
     * Shared by save() and load(): keys read by load() stay in it, and save() overwrites the ones
     * it sets before storing.
     */
    private static Properties properties = new Properties();

    public final static String CONFIG_FILE = "config.properties";

    /**
     * Written as the comment header of the generated file.
     */
    private static final String COMMENT = "dataset: The path of the parent directory of projects\n" +
            "language: The type of source files(java, c, cpp, py, js, go, common)\n" +
            "extentions: The comma-separated file suffixes\n" +
            "threshold: The threshold of clone detection(0 ~ 1)\n" +
            "mlc: The minimum token number of a method\n" +
            "mlcc: The minimum token number of a snippet\n" +
            "minLine: The minimum line number of a method\n" +
            "sepNum: The separator number of token piece\n" +
            "exe: The path of executable file\n" +
            "granularity: The detection granularity, including file, method, snippet\n" +
            "openStringHash: Whether open string hash in tokenize progress,0 for close, 1 for open\n" +
            "useLongType: Use long data type to store middle data,0 for int, 1 for long\n" +
            "useGPU: Whether or not use gpu to detect in snippet granularity, 0 for off, 1 for on";

    /**
     * Writes every field except dataset and extensionArray; try-with-resources closes the writer
     * even if store fails.
     */
    public static void save() throws IOException {
        properties.setProperty("language", language);
        properties.setProperty("extensions", extensions);
        properties.setProperty("threshold", String.valueOf(threshold));
        properties.setProperty("mlc", String.valueOf(mlc));
        properties.setProperty("mlcc", String.valueOf(mlcc));
        properties.setProperty("minLine", String.valueOf(minLine));
        properties.setProperty("sepNum", String.valueOf(sepNum));
        properties.setProperty("exe", exe);
        properties.setProperty("granularity", granularity);
        properties.setProperty("openStringHash", String.valueOf(openStringHash));
        properties.setProperty("useLongType", String.valueOf(useLongType));
        properties.setProperty("useGPU", String.valueOf(useGPU));
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            properties.store(writer, COMMENT);
        }
    }

    public static void load() {
        // 读取配置文件（若存在）
        try {
            if (new File(CONFIG_FILE).exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    properties.load(reader);
                }
                // Each key is read without a default, so the file must contain all of them.
                language = properties.getProperty("language");
                extensions = properties.getProperty("extensions");
                extensionArray = extensions.split(",");
                threshold = Float.parseFloat(properties.getProperty("threshold"));
                mlc = Integer.parseInt(properties.getProperty("mlc"));
                mlcc = Integer.parseInt(properties.getProperty("mlcc"));
                minLine = Integer.parseInt(properties.getProperty("minLine"));
                sepNum = Long.parseLong(properties.getProperty("sepNum"));
                exe = properties.getProperty("exe");
                granularity = properties.getProperty("granularity");
                openStringHash = Integer.parseInt(properties.getProperty("openStringHash"));
                useLongType = Integer.parseInt(properties.getProperty("useLongType"));
                useGPU = Integer.parseInt(properties.getProperty("useGPU"));
            } else {
                // Writes the defaults and exits with status 0, ending the program before any other
                // setting is used.
                save();
                System.out.println("请修改配置文件config.properties！");
                System.exit(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write failure exits with status 1, unlike the two status-0 exits.
            System.exit(1);
        } catch (NumberFormatException e) {
            System.out.println("您使用的是旧版的配置文件，请删除配置文件并重新运行程序!");
            System.exit(0);
        }
    }
}

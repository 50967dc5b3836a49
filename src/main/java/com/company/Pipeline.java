/*
 * Entry point: it checks the dataset path, loads the configuration, reads or builds the file list,
 * loads state, tokenizes the files and builds the suffix array. It then picks a parser from
 * configuration and runs parseDataZ, printing the total time. The static files and tokenIndexList
 * are shared: the tokenizer, builder and parser all receive the same tokenIndexList, and the
 * snippet parsers receive the same files list as the tokenizer.
 */
package com.company;

import com.company.config.Config;
import com.company.model.State;
import com.company.utils.FileUtil;
import com.company.utils.Filetraves;
import com.company.utils.FiletravesNIOimpl;
import com.company.utils.MyTimer;
import com.company.utils.StateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Pipeline {
    /**
     * GPUSnippetParser looks paths up by index in this list, so the order set here is the one it
     * sees.
     */
    private static List<File> files = new ArrayList<>();              // 存放数据集文件信息
    private static List<Long> tokenIndexList = new ArrayList<>();      // Data Zero
    private static State state;



    private static void loadFiles() throws IOException {
        System.out.println("loading file list...");
        // When the list file exists it is used as it stands and the dataset directory is not
        // traversed; otherwise the traversal result is appended to it, one path per write.
        if (new File(Config.FILE_LIST_FILE).exists()) {
            List<String> paths = FileUtil.readLines(Config.FILE_LIST_FILE);
            for (String path : paths) {
                files.add(new File(path));
            }
        } else {
            Filetraves filetraves = new FiletravesNIOimpl(Config.dataset);
            files = filetraves.directoryAllFileList();
            for (File f : files) {
                FileUtil.write(Config.FILE_LIST_FILE, f.getAbsolutePath(), true);
            }
        }
        MyTimer.getTimeInterval(String.format("load %d files ", files.size()));
    }

    private static void loadState() {
        System.out.println("loading state...");
        state = StateUtil.load();
    }
    private static void makeResultFolder(){
        File resultFolder = new File("result");
        if (!resultFolder.exists()){
            resultFolder.mkdir();
        }
    }
    private static void checkArgs(String[] args){
        // Both argument checks exit with status 0.
        if (args.length==0){
            System.out.println("usage: java -jar CloneDetection.jar projectPath");
            System.exit(0);
        }
        if (!new File(args[0]).exists()){
            System.out.printf("%s 不存在\n", args[0]);
            System.exit(0);
        }

        // Set before Config.load() runs in main.
        Config.dataset = args[0];
    }

    public static void main(String[] args) throws IOException {
        checkArgs(args); // first arg is dataset path

        long start = System.currentTimeMillis();

        Config.load(); // 加载配置文件

        MyTimer.reset(); // 时间重置

        makeResultFolder(); //输出文件夹

        loadFiles();

        loadState();

        Tokenizer tokenizer = new Tokenizer(state, tokenIndexList, files);
        tokenizer.tokenize();

        // 构建后缀数组
        SuffixArrayBuilder builder = new SuffixArrayBuilder(tokenIndexList);
        builder.build();

        // 后缀树拿到克隆类
        DataZParser parser = null;

        // Any granularity other than "snippet" picks a union-find parser (useLongType 0 or not);
        // "snippet" picks the GPU parser when useGPU is 1, otherwise the CPU one.
        if (!Config.granularity.equals("snippet")) {
            if (Config.useLongType == 0) {
                parser = new UnionFindParser(tokenIndexList, tokenizer.getQuickFindUF());
            } else {
                parser = new UnionFindParserForLong(tokenIndexList, tokenizer.getQuickFindUF());
            }
        } else {
            if (Config.useGPU==1){
                parser = new GPUSnippetParser (tokenIndexList, files);
            }else{
                parser = new CPUSnippetParser(tokenIndexList, files);
            }
        }

        parser.parseDataZ();

        long end = System.currentTimeMillis();
        System.out.printf("total time cost: %.2fs\n", (end - start) / 1000.0);
    }
}

/*
 * Splits the source files into token chunks with a lexer chosen by language, adds each file's
 * token bytes to tokenData/allTokenCsv<k>, and starts a new chunk once the global token counter
 * passes the next multiple of Config.sepNum. After each chunk, progress is saved through State,
 * MeasureListSaver and StateUtil, so a rerun resumes after the last recorded file with its
 * counters and measures restored. When all files are done, the measure list is published through
 * Measure, a UF is sized to it, and the measure end tokens are written out.
 */
package com.company;

import com.company.config.Config;
import com.company.filelexer.CFileWord;
import com.company.filelexer.CPPFileWord;
import com.company.filelexer.CommonWord;
import com.company.filelexer.GoFileWord;
import com.company.filelexer.JSFileWord;
import com.company.filelexer.JavaFileWord;
import com.company.filelexer.PythonFileWord;
import com.company.format.Printer;
import com.company.lexer.CPPWord;
import com.company.lexer.CWord;
import com.company.lexer.JavaWord;
import com.company.lexer.PythonWord;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.State;
import com.company.utils.MeasureListSaver;
import com.company.utils.MyTimer;
import com.company.utils.StateUtil;
import com.company.utils.UF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Tokenizer {
    private State state;
    /**
     * Filled in place, with one value per chunk: Word.tokenID at the start of that chunk minus
     * Integer.MAX_VALUE.
     */
    private List<Long> tokenIndexList;
    /**
     * Counts token bytes over this run and earlier runs, starting from the value saved in State.
     */
    private long tokenNum = 0;
    private List<File> files;

    /**
     * Stays null until tokenize finishes.
     */
    private UF quickFindUF;

    public Tokenizer(State state, List<Long> tokenIndexList, List<File> files) {
        this.state = state;
        this.tokenIndexList = tokenIndexList;
        this.files = files;
    }

    public UF getQuickFindUF() {
        return quickFindUF;
    }

    /**
     * Writes each measure's end token as 4 little-endian bytes and keeps only its low 32 bits; for
     * example, 258 becomes 02 01 00 00.
     */
    private void writeMeasureSep() {
        try {
            FileOutputStream os = new FileOutputStream("tokenData/tokenAnalyze");
            for (Measure measure : Measure.getMeasuresList()) {
                long x = measure.getEndToken();
                for (int i = 0; i < 4; i++) {
                    os.write((int) (x >> (8 * i)));
                }
            }
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void tokenize() throws IOException {
        System.out.println("==========================================");
        System.out.println("                 tokenize                 ");
        System.out.println("==========================================");
        File file = new File("tokenData");
        file.mkdir();
        file = new File("tokenData/allTokenCsv-1");
        file.createNewFile();
        MyTimer.reset();

        Word word = null;
        // Config.language must be one of these seven values, or word stays null and setMlc throws;
        // js, go and common ignore Config.granularity.
        if (Config.language.equals("java")) {
            word = Config.granularity.equals("file") ? new JavaFileWord() : new JavaWord();
        } else if (Config.language.equals("c")) {
            word = Config.granularity.equals("file") ? new CFileWord() : new CWord();
        } else if (Config.language.equals("cpp")) {
            word = Config.granularity.equals("file") ? new CPPFileWord() : new CPPWord();
        } else if (Config.language.equals("py")) {
            word = Config.granularity.equals("file") ? new PythonFileWord() : new PythonWord();
        } else if (Config.language.equals("js")) {
            word = new JSFileWord();
        } else if (Config.language.equals("go")) {
            word = new GoFileWord();
        } else if (Config.language.equals("common")) {
            word = new CommonWord();
        }
        word.setMlc(Config.mlc);
        word.setMinLine(Config.minLine);
        word.measureList.addAll(MeasureListSaver.load(state.getOutputId()));

        Word.measureID = new AtomicInteger(state.getMeasureId());
        if (state.getTokenIndexList() != null && state.getTokenIndexList().size() != 0) {
            // Adding Integer.MAX_VALUE back to the last saved boundary restores the counter: a
            // boundary stored as 852516353 resumes tokenID at 3000000000.
            Word.tokenID = new AtomicLong(state.getTokenIndexList().get(state.getTokenIndexList().size() - 1) + Integer.MAX_VALUE);
        } else {
            Word.tokenID = new AtomicLong(0);
        }
        int outputId = state.getOutputId() + 1;
        int cache = 0;
        long tokenIdCache = -Integer.MAX_VALUE;
        if (new File(Config.STATE_FILE).exists()) {
            tokenIndexList.addAll(state.getTokenIndexList());
        } else {
            // A fresh run's first entry, -Integer.MAX_VALUE, stands for tokenID 0.
            tokenIndexList.add(tokenIdCache);
        }
        tokenNum += state.getTokenNum();
        Word.line = new AtomicLong(state.getLine());
        int lastIndex = 0;
        if (new File(Config.STATE_FILE).exists()) {
            // indexOf returns -1 when the saved file is no longer in the list, so the loop then
            // starts again at file 0.
            lastIndex = files.indexOf(new File(state.getLastProcessedFile())) + 1;
        }

        int lastMeasureId = state.getMeasureId();

        for (int i = lastIndex; i < files.size(); i++) {
            try {
                int percent = (int) ((float) i / files.size() * 100);
                if (percent != cache) {
                    System.out.println(percent + "%");
                    cache = percent;
                }
                word.segment(files.get(i).getAbsolutePath(), i);
                // segment leaves this file's tokens in tokenHashList; clearing it after the save
                // keeps the next file from writing them again.
                List<Byte> partTokenHash = word.tokenHashList;
                if (partTokenHash.size() != 0) {
                    String currentFile = "tokenData/allTokenCsv" + (outputId - 1);
                    word.saveByte(partTokenHash, currentFile);
                    tokenNum += partTokenHash.size();
                    partTokenHash.clear();
                    // The threshold applies to the global counter, not the chunk size, and is
                    // checked only after a whole file, so a file is never split. With sepNum 1000,
                    // the file that takes tokenID past 1000 still goes into allTokenCsv0, and the
                    // next file starts allTokenCsv1.
                    if (Word.tokenID.get() > Config.sepNum * (outputId)) {
                        //save result state.json
                        state.setLastProcessedFile(files.get(i).getAbsolutePath());
                        state.setOutputId(outputId);
                        state.setMeasureId(Word.measureID.get());
                        state.setLine(Word.line.get());
                        // Only the measures created since the previous checkpoint are saved, under
                        // the number of the chunk just closed.
                        MeasureListSaver.save(word.measureList.subList(lastMeasureId, Word.measureID.get()), outputId - 1);
                        lastMeasureId = Word.measureID.get();
                        outputId++;
                        tokenIdCache = Word.tokenID.get() - Integer.MAX_VALUE;
                        tokenIndexList.add(tokenIdCache);
                        state.setTokenIndexList(tokenIndexList);
                        state.setTokenNum(tokenNum);
                        StateUtil.save(state);
                    }
                }
            } catch (Exception e) {
                // A file that throws is reported, and the loop goes on with the next file.
                e.printStackTrace();
            }
        }
        // Saves the last, partial chunk only if tokens were added since the state was last
        // written; unlike a checkpoint, it adds no boundary to tokenIndexList.
        if (tokenNum != state.getTokenNum()) {
            state.setLastProcessedFile(files.get(files.size() - 1).getAbsolutePath());
            state.setOutputId(outputId);
            state.setMeasureId(Word.measureID.get());
            state.setLine(Word.line.get());
            MeasureListSaver.save(word.measureList.subList(lastMeasureId, Word.measureID.get()), outputId - 1);
            state.setTokenNum(tokenNum);
            state.setTokenIndexList(tokenIndexList);
            StateUtil.save(state);
        }

        System.out.println("tokenSeqUnitList: " + tokenIndexList);
        MyTimer.getTimeInterval("parse ");
        System.out.println("total token num is: " + tokenNum);
        System.out.println("total measure num is: " + Word.measureID);
        System.out.println("total line is: " + Word.line);
        Measure.setMeasuresList(word.measureList);
        // Sized to the measure count, so indices from Measure's list can be passed to it directly.
        quickFindUF = new UF(Measure.getMeasuresList().size());
        writeMeasureSep();
        //print measure index
        Printer.printMeasureIndex(files);
    }
}

package com.company.lexer;

import com.company.model.Measure;
import com.company.model.SimToken;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the Word classes, which turn one file into measures and the token stream behind them.
 * The counters are shared by all files: tokenID is the next token's id, measureID the number of
 * measures and line the number of lines read.
 */
public abstract class Word {
    public List<Byte> tokenHashList = new ArrayList<>();
    public List<Measure> measureList = new ArrayList<>();
    protected Lexer lexer;
    protected int mlc;
    protected int minLine;
    /**
     * Static and never reset here, so ids and counts run on across files and across Word
     * instances.
     */
    public static AtomicInteger measureID = new AtomicInteger(0);
    public static AtomicLong tokenID = new AtomicLong(0);
    public static AtomicLong line = new AtomicLong(0);
    protected List<SimToken> lineTokenNumList = new ArrayList<>();

    public void setMlc(int mlc) {
        this.mlc = mlc;
    }

    public void setMinLine(int minLine) {
        this.minLine = minLine;
    }

    /**
     * Fills tokenHashList and measureList for one file and sets fileID on each measure kept.
     */
    public abstract List<SimToken> segment(String inputFileName, int fileID);

    /**
     * Appends the tokens to the chunk file, one byte each.
     */
    public void saveByte(List<Byte> tokens, String file) throws IOException {
        // Opened to append, so each call adds after tokens already in the file, including ones
        // left from a run before.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file, true))) {
            for (Byte token : tokens) {
                // write(int) keeps the low eight bits, so a negative code is stored as its
                // unsigned byte: -3 as 253.
                os.write(token);
            }
        }
    }
}

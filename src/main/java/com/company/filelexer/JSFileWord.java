/*
 * Reads one file through JSLexer and collects its non-skipped byte codes between bracket markers,
 * turning a long-enough file into one Measure. Shorter files leave every shared counter and the
 * measure list unchanged.
 */
package com.company.filelexer;

import com.company.lexer.JSLexer;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class JSFileWord extends Word {

    @Override
    public List<SimToken> segment(final String inputFileName,final int fileID) {
        try {
            tokenHashList = new ArrayList<Byte>();
            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get() - Integer.MAX_VALUE);
            lexer = new JSLexer(inputFileName);
            byte word = -1;
            tokenHashList.add((byte) '(');
            while (!lexer.getReaderIsEnd()) {
                word = lexer.scan();
                // Scan results -1 and -2 never reach the list; every other value, including
                // negatives from -3 down, is kept.
                if (word >= 0 || word <= -3) {
                    tokenHashList.add(word);
                }
            }
            tokenHashList.add((byte) ')');
            if (tokenHashList.size() < mlc) {
                tokenHashList.clear();
                return lineTokenNumList;
            } else {
                // The end token is the counter after adding all entries, markers included, offset
                // by Integer.MAX_VALUE like the start.
                measure.setEndToken(tokenID.addAndGet(tokenHashList.size()) - Integer.MAX_VALUE);
                measure.setEndLine(lexer.line);
                measureID.incrementAndGet();
                measureList.add(measure);
            }
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (lexer != null) {
                lexer.closeReader();
            }
        }

        return new ArrayList<SimToken>();
    }

}

/*
 * Reads tokens from JavaLexer, keeping the line of each open brace on a stack, plus a parallel
 * stack recording whether that brace opened a class, interface or enum body. A brace one level
 * deeper than the open class bodies starts a method. At the matching close brace the method is
 * kept only if it is long enough. Its tokens are then appended to tokenHashList, and a Measure is
 * added whose positions come from the shared tokenID counter.
 */
package com.company.lexer;

import com.company.enums.JavaTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Splits a Java file into method-level measures; class, interface and enum bodies are entered, and
 * each brace one level deeper becomes a method.
 */
public class JavaWord extends Word {

    /**
     * JavaTokens.map has no class entry, so this code is fixed here and has to equal what
     * JavaLexer returns for class.
     */
    private static final byte CLASS = 48;
    private static final byte INTERFACE = JavaTokens.map.get("interface");
    private static final byte ENUM = JavaTokens.map.get("enum");

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        // tokenHashList is reset for each file, while measureList is not reset and keeps growing
        // across calls on the same instance.
        this.tokenHashList = new ArrayList<>();

        Stack<Integer> stack = new Stack<>();
        Stack<Boolean> classBraceStack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new JavaLexer(inputFileName);

            byte word = -1;
            int classCnt = 0;
            // A method brace sits at stack depth classCnt + 1.
            int methodScope = classCnt + 1;

            while (!lexer.getReaderIsEnd()) {

                do {
                    word = lexer.scan();
                    // This drops -1 (no token) and -2 (end of input) and keeps keyword codes and
                    // the str2hash codes -3..-128.
                    if (word >= 0 || word <= -3) {
                        tmpList.add(word);

                        // opening curly brace
                        if (word == 42) {
                            stack.push(lexer.line);

                            // the brace type is decided by the keywords among the last five tokens
                            List<Byte> suffixList = tmpList;
                            // The window includes the brace just added. For class A { it holds
                            // class, A and the brace, but a class keyword more than four tokens
                            // back is not seen.
                            if (tmpList.size() > 5) {
                                suffixList = tmpList.subList(tmpList.size() - 5, tmpList.size());
                            }
                            boolean classBrace = suffixList.contains(CLASS) || suffixList.contains(INTERFACE)
                                    || suffixList.contains(ENUM);
                            if (classBrace) {
                                classCnt++;
                                // Clearing here keeps the class header out of every measure, so
                                // later braces are judged only on tokens after this one.
                                tmpList.clear();
                            }
                            classBraceStack.push(classBrace);

                            // Example: a top-level class brace gives depth 1 and methodScope 2,
                            // and its method's brace reaches depth 2 and starts a measure; braces
                            // inside the method go deeper and stay in its tokens.
                            methodScope = classCnt + 1;
                            if (stack.size() == methodScope) {
                                // The method header is dropped and the measure starts with marker
                                // 40 in place of the brace.
                                tmpList.clear();
                                tmpList.add((byte) 40);
                                measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                            }

                        // closing curly brace
                        } else if (word == 43 && stack.size() > 0) {
                            if (stack.size() == methodScope) {
                                if ((lexer.line - stack.peek()) > minLine && tmpList.size() >= mlc) {
                                    // The closing brace becomes the end marker 41.
                                    tmpList.remove(tmpList.size() - 1);
                                    tmpList.add((byte) 41);

                                    measure.setFileId(fileID);
                                    this.tokenHashList.addAll(tmpList);
                                    // The end is tokenID after advancing by the token count, so
                                    // end minus start is that count: with tokenID 100 and 60
                                    // tokens, the range is [100, 160) less Integer.MAX_VALUE.
                                    measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                    measure.setEndLine(lexer.line);
                                    tmpList.clear();
                                    measureID.incrementAndGet();

                                    measureList.add(measure);
                                }
                            }

                            // Popping in step with the brace stack undoes the classCnt increment
                            // made when this brace opened.
                            if (classBraceStack.pop()) {
                                classCnt--;
                            }
                            stack.pop();
                        }
                    }
                } while (word == -1 && !lexer.getReaderIsEnd());
            }
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            // After a failure, the measures and tokens already added stay in measureList and
            // tokenHashList, and an empty list is returned.
            e.printStackTrace();
        } finally {
            // The reader is closed whether the scan ends normally or throws.
            if (lexer != null) {
                lexer.closeReader();
            }
        }

        return new ArrayList<>();
    }
}

/*
 * Splits one C file into method-body measures using CLexer codes, tracking braces on two stacks. A
 * brace whose last five codes include 11 counts as an extern brace and raises the method depth by
 * one. A body that closes at the method depth and passes the size limits is appended to
 * tokenHashList and recorded as a Measure.
 */
package com.company.lexer;

import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CWord extends Word {

    /**
     * Kinds kept on braceTypeStack; only the extern kind changes externCnt when its brace closes.
     */
    private final int BRACE_TYPE_EXTERN = 1;
    private final int BRACE_TYPE_METHOD = 2;


    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        this.tokenHashList = new ArrayList<>();


        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new CLexer(inputFileName);

            byte word = -1;
            int externCnt = 0;
            // Outside any extern brace, a method body is a brace at depth 1.
            int methodScope = externCnt + 1;

            Stack<Integer> braceTypeStack = new Stack<>();

            while (!lexer.getReaderIsEnd()) {

                do {
                    word = lexer.scan();
                    if (word >= 0 || word <= -3) {
                        tmpList.add(word);

                        // opening curly brace
                        if (word == 48) {
                            stack.push(lexer.line);

                            // the brace type is decided by the keywords among the last five tokens
                            List<Byte> suffixList = tmpList;
                            if (tmpList.size() > 5) {
                                suffixList = tmpList.subList(tmpList.size() - 5, tmpList.size());
                            }

                            // Without code 11 in the window, any brace counts as method kind, so
                            // at depth methodScope it starts a measure whatever precedes it. In
                            // extern "C" { int f() { the first brace sets methodScope to 2, and
                            // f's brace at depth 2 starts a measure.
                            if (suffixList.contains((byte) 11)) {
                                braceTypeStack.push(BRACE_TYPE_EXTERN);
                                externCnt++;
                                tmpList.clear();
                            } else {
                                braceTypeStack.push(BRACE_TYPE_METHOD);
                            }

                            methodScope = externCnt + 1;
                            if (stack.size() == methodScope) {
                                tmpList.clear();
                                tmpList.add((byte) 40);
                                // The start token is tokenID minus Integer.MAX_VALUE; the end uses
                                // the same offset, so end minus start equals the number of tokens
                                // added.
                                measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                            }

                        // closing curly brace
                        } else if (word == 49 && stack.size() > 0) {
                            if (stack.size() == methodScope) {
                                // Kept only when the body spans more than minLine lines and holds
                                // at least mlc codes; the closing brace's 49 at the end of tmpList
                                // is then swapped for 41.
                                if ((lexer.line - stack.peek()) > minLine && tmpList.size() >= mlc) {
                                    tmpList.remove(tmpList.size() - 1);
                                    tmpList.add((byte) 41);

                                    measure.setFileId(fileID);
                                    this.tokenHashList.addAll(tmpList);
                                    measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                    measure.setEndLine(lexer.line);
                                    tmpList.clear();
                                    measureID.incrementAndGet();

                                    measureList.add(measure);
                                }
                            }

                            // The extern count drops only when the brace being closed was pushed
                            // as extern.
                            if (braceTypeStack.peek() == BRACE_TYPE_EXTERN) {
                                externCnt--;
                            }

                            stack.pop();
                            braceTypeStack.pop();
                        }
                    }
                } while (word == -1 && !lexer.getReaderIsEnd());
            }
            // Adds this file's line count to the shared total before returning the inherited
            // lineTokenNumList.
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            // On any exception the trace is printed and an empty list is returned; the reader is
            // still closed in finally.
            e.printStackTrace();
        } finally {
            if (lexer != null) {
                lexer.closeReader();
            }
        }

        return new ArrayList<>();

    }
}

/*
 * Splits one C++ file into method-body measures. It pulls codes from CPPLexer and tracks brace
 * depth on two stacks. When a body at method depth closes, it appends the body's codes to
 * tokenHashList and records a Measure with its token range, lines and file id. Namespace and class
 * braces raise the depth at which a method body is expected, so methods inside them are still
 * found. The inherited counters tokenID, measureID and line are advanced here.
 */
package com.company.lexer;

import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CPPWord extends Word {

    /**
     * Kinds pushed on braceTypeStack so the matching '}' knows which counter to decrement.
     */
    private final int BRACE_TYPE_NAMESPACE = 0;
    private final int BRACE_TYPE_CLASS = 1;
    private final int BRACE_TYPE_METHOD = 2;

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        this.tokenHashList = new ArrayList<>();

        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new CPPLexer(inputFileName);

            byte word = -1;
            int namespaceCnt = 0;
            int classCnt = 0;
            int methodScope = namespaceCnt + classCnt + 1;

            Stack<Integer> braceTypeStack = new Stack<>();

            while (!lexer.getReaderIsEnd()){

                do {
                    word = lexer.scan();
                    // -1 and -2 are never kept; every other code, including hashed values of -3 or
                    // below, goes into tmpList.
                    if (word >= 0 || word <= -3){
                        tmpList.add(word);

                        // opening curly brace
                        if(word == 48){
                            stack.push(lexer.line);

                            // the brace type is decided by the keywords among the last five tokens
                            List<Byte> suffixList = tmpList;
                            // The window includes the '{' just added, so it covers that brace and
                            // up to four codes before it.
                            if (tmpList.size() > 5){
                                suffixList = tmpList.subList(tmpList.size() - 5, tmpList.size());
                            }
                            // Namespace and class braces clear tmpList so their header codes are
                            // not carried into a later body.
                            if(suffixList.contains((byte) 93)){
                                braceTypeStack.push(BRACE_TYPE_NAMESPACE);
                                namespaceCnt++;
                                tmpList.clear();
                            } else if (suffixList.contains((byte) 94) || suffixList.contains((byte) 11)){
                                braceTypeStack.push(BRACE_TYPE_CLASS);
                                classCnt++;
                                tmpList.clear();
                            } else {
                                braceTypeStack.push(BRACE_TYPE_METHOD);
                            }

                            // A brace opens a method body when the depth equals the open namespace
                            // and class braces plus one. In namespace a { class B { void f() { the
                            // third brace gives depth 3 and methodScope 3, so a measure starts. A
                            // brace nested inside f gives depth 4 and starts none.
                            methodScope = namespaceCnt + classCnt + 1;
                            if (stack.size() == methodScope){
                                tmpList.clear();
                                tmpList.add((byte) 40);
                                // Token ids are stored offset by Integer.MAX_VALUE so the shared
                                // counter can start near the bottom of its range.
                                measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                            }

                        // closing curly brace
                        } else if (word == 49 && stack.size() > 0){
                            if (stack.size() == methodScope){
                                // The body is kept only if it spans more than minLine lines and
                                // has at least mlc codes. When kept, the closing brace's code 49
                                // at the end of tmpList is replaced by 41. A rejected body leaves
                                // tmpList unchanged.
                                if ((lexer.line - stack.peek()) > minLine && tmpList.size() >= mlc){
                                    tmpList.remove(tmpList.size() - 1);
                                    tmpList.add((byte) 41);

                                    measure.setFileId(fileID);
                                    this.tokenHashList.addAll(tmpList);
                                    // The end is the counter after adding the body's codes, minus
                                    // the same Integer.MAX_VALUE offset used for the start.
                                    measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                    measure.setEndLine(lexer.line);
                                    tmpList.clear();
                                    measureID.incrementAndGet();

                                    measureList.add(measure);
                                }
                            }

                            // Counters drop by the kind recorded at the matching '{', and both
                            // stacks pop together so they keep the same height.
                            if (braceTypeStack.peek() == BRACE_TYPE_NAMESPACE) {
                                namespaceCnt--;
                            } else if (braceTypeStack.peek() == BRACE_TYPE_CLASS){
                                classCnt--;
                            }

                            stack.pop();
                            braceTypeStack.pop();
                        }
                    }
                } while (word == -1 && !lexer.getReaderIsEnd());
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

        return new ArrayList<>();
    }
}

/*
 * Splits a Python file into measures, one for each outermost token-9 block. It pulls codes from
 * PythonLexer and judges where blocks end from that lexer's line and indentation state. Token 7
 * raises classCnt, which widens the indentation a block body needs; a stack holds the start lines
 * of nested token-9 blocks. Finished blocks, framed by markers 40 and 41, are appended to
 * tokenHashList and recorded in measureList.
 */
package com.company.lexer;

import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PythonWord extends Word {

	private PythonLexer lexer;

	/**
	 * Codes -1 and -2 are never stored; the inner loop rescans past -1, so each pass handles at
	 * most one kept code.
	 */
	@Override
	public List<SimToken> segment(String inputFileName, int fileID) {
		List<Byte> tmpList = new ArrayList<>();
		tokenHashList = new ArrayList<>();
		Stack<Integer> stack = new Stack<>();
		Measure measure = null;
		int classCnt = 0;
		int classLine = 1;

		try {
			lexer = new PythonLexer(inputFileName);
			byte word = -1;
			while (!lexer.getReaderIsEnd()) {
				do {
					word = lexer.scan();
					if (word >= 0 || word <= -3) {
						tmpList.add(word);
						if (word == 7) {
							classCnt++;
							classLine = lexer.line;
						}
						// A token on a later line indented under 4 lowers classCnt by one, but
						// never below 0.
						if (lexer.line != classLine && lexer.lineIndent < 4) {
							if (!(lexer.lineIndent == 0 && lexer.lineBlank)) {
								classCnt = classCnt > 0 ? classCnt - 1 : 0;
							}
						}
						if (measure != null) {
							// With classCnt at 1, a token indented under 8 on a line after the
							// start closes one stack level. If that was the last level and the
							// block is long enough, the token just added belongs to the next
							// statement, so it is removed before closing.
							if (lexer.line != measure.getStartLine() && lexer.lineIndent < 4 * (classCnt + 1)) {
								if (!(lexer.lineIndent == 0 && lexer.lineBlank)){
									if (stack.size() > 0) {
										if (stack.size() == 1 && lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
											tmpList.remove(tmpList.size() - 1);
											endMeasure(measure, tmpList, fileID);
											measure = null;
										}
										stack.pop();
									}
								}
							}
						}

						// The push comes after the close check, so a new top-level token 9 first
						// ends the block before it.
						if (word == 9) {
							stack.push(lexer.line);
							if (stack.size() == 1) {
								// 方法起始行
								tmpList.clear();
								tmpList.add((byte) 40);
								measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
							}
						}
					}
				} while (word == -1 && !lexer.getReaderIsEnd());
			}
			// A def that runs to the end of the file ends there; the size counts its end marker 41.
			if (measure != null && lexer.line - measure.getStartLine() > minLine && tmpList.size() + 1 >= mlc) {
				endMeasure(measure, tmpList, fileID);
			}
			// Adds this file's line count to the shared total. On any error the stack trace is
			// printed and an empty list is returned; the reader is closed either way.
			line.addAndGet(lexer.line);
			return lineTokenNumList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		} finally {
			if (lexer != null) {
				lexer.closeReader();
			}
		}
	}

	/**
	 * Ends the measure with end marker 41 and moves its tokens to tokenHashList.
	 */
	private void endMeasure(Measure measure, List<Byte> tmpList, int fileID) {
		tmpList.add((byte) 41);
		measure.setFileId(fileID);
		tokenHashList.addAll(tmpList);
		// Token IDs are offset by Integer.MAX_VALUE to produce the stored positions.
		measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
		measure.setEndLine(lexer.lastNonBlankLine);
		tmpList.clear();
		measureID.incrementAndGet();
		measureList.add(measure);
	}
}

/*
 * Turns Java source into byte token codes one scan at a time, using the shared Lexer reading
 * state. Here each skip branch reads past its own character, and annotation lines starting with
 * '@' are dropped whole. Arithmetic operators have no compound forms; only !=, ==, <= and >= are
 * read as pairs. Words map through JavaTokens.map, with "class" fixed at 48. Import and package
 * lines, words ending in "Exception" and words in JavaTokens.neglectfulKeyword all return -1.
 * Unknown words and strings are hashed when Config.openStringHash is 1, and become 0 otherwise.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.JavaTokens;

import java.io.IOException;

/**
 * Java词法分析<br>
 * 主要功能：将Java文件转换成Token序列、详细信息见{@link JavaTokens}
 */
public class JavaLexer extends Lexer {

	public JavaLexer(String inputFileName) throws IOException {
		super(inputFileName);
	}

	/**
	 * 词法分析主要函数<br>
	 * 通过扫描输入流，将代码转换成token流
	 *
	 * @return 返回token序号
	 * @throws IOException
	 */
	@Override
	public byte scan() throws IOException {

		// 扫描token直到文件末尾
		while (!getReaderIsEnd()) {
			if (peek == ' ' || peek == '\t') {
				getChar();
			} else if (peek == '\n') {
				line++;
				indexOfChar = 0;
				getChar();
			} else if (lastPeek == '\r' && peek == '\r') {
				line++;
				indexOfChar = 0;
				getChar();
			} else if (peek == '@') {
				reader.readLine();
				line++;
				indexOfChar = 0;
				getChar();
			} else if (peek == '/' && (followedBy("*") || followedBy("/"))) {
				// 去除单行与多行注释
				getChar();
				// The loop ends when a star is directly followed by a slash, or when input runs
				// out. Newlines inside the comment are counted, and so is a doubled carriage
				// return.
				if (peek == '*') {
					do {
						if (peek == '\n') {
							line++;
						}
						if (lastPeek == '\r' && peek == '\r'){
							line++;
						}
						if (lastPeek == '*' && peek == '/') {
							break;
						}
						if (getReaderIsEnd()) {
							break;
						}
						getChar();
					} while (true);
				} else if (peek == '/') {
					// 跳过单行注释
					reader.readLine();
					indexOfChar = 0;
					line++;
				} else if (peek == '\n') {
					line++;
				}
				// Consumes the last char of a comment.
				getChar();
			} else {
				break;
			}
		}

		wordIndexOfChar = indexOfChar;

		// Each arithmetic operator maps to a single code, so "+=" comes out as 4 followed by 47
		// for the '='.
		switch (peek) {
			case '+':
				getChar();
				return 4;
			case '-':
				getChar();
				return 5;
			case '*':
				getChar();
				return 7;
			case '/':
				getChar();
				return 8;
			case '%':
				getChar();
				return 6;
			// The result of getChar(char) chooses the branch, but '&' and '&&' both give 9, and
			// '|' and '||' both give 10.
			case '&':
				if (getChar('&')) {
					return 9;
				} else {
					return 9;
				}
			case '|':
				if (getChar('|')) {
					return 10;
				} else {
					return 10;
				}
			case '!':
				if (getChar('=')) {
					return 18;
				} else {
					return 11;
				}
			// "==" gives 13 and a lone '=' gives 47, the same code used for assignment.
			case '=':
				if (getChar('=')) {
					return 13;
				} else {
					return 47;
				}
			case '<':
				if (getChar('=')) {
					return 14;
				} else {
					return 15;
				}
			case '>':
				if (getChar('=')) {
					return 17;
				} else {
					return 16;
				}
			case '(':
				getChar();
				return 2;
			case ')':
				getChar();
				return 19;
			case '[':
				getChar();
				return 3;
			case ']':
				getChar();
				return 20;
			case '{':
				getChar();
				return 42;
			case '}':
				getChar();
				return 43;
			case ':':
				getChar();
				return 45;
			case ';':
				getChar();
				return 51;
			case '.':
				getChar();
				return 12;
			case ',':
				getChar();
				return 44;
			// A backslash and the character after it are dropped, with no line counting.
			case '\\':
				getChar();
				getChar();
				return -1;
		}

		// 处理字符串
		if (peek == '"' && lastPeek != '\'') {
			StringBuffer builder = new StringBuffer();
			builder.append(peek);
			do {
				if (peek == '\\') {
					getChar();
					builder.append(peek);
					getChar();
				} else {
					getChar();
				}
				builder.append(peek);
				if (peek == '"' || getReaderIsEnd()) {
					break;
				}
			} while (true);
			getChar();
			if (Config.openStringHash == 1) {
				return str2hash(builder.toString());
			} else {
				return 0;
			}
		}
		// 处理字符串，把以'''开头的字符串分类为字符串
		if (peek == '\'') {
			StringBuffer builder = new StringBuffer();
			builder.append(peek);
			do {
				if (peek == '\\') {
					getChar();
					builder.append(peek);
					getChar();
				} else {
					getChar();
				}
				builder.append(peek);
				if (peek == '\'' || getReaderIsEnd()) {
					break;
				}
			} while (true);
			getChar();
			if (Config.openStringHash == 1) {
				return str2hash(builder.toString());
			} else {
				return 0;
			}
		}

		// 处理数字
		if (Character.isDigit(peek)) {
			do {
				getChar();
			} while (Character.isDigit(peek));
			return 1;
		}

		// 处理标识符【标识符包括在不同package或者.java文件中定义的标识符、void、基本类型等】
		if (Character.isLetter(peek) || peek == '_') {
			StringBuffer builder = new StringBuffer();
			do {
				builder.append(peek);
				getChar();
			} while (Character.isLetterOrDigit(peek) || peek == '_');

			String s = builder.toString();

			if (s.equals("import") || s.equals("package")) {
				reader.readLine();
				indexOfChar = 0;
				line++;
				return -1;
			} else if (s.equals("class")) {
				return 48;
			} else if (s.endsWith("Exception")) {
				return -1;
			} else if (JavaTokens.neglectfulKeyword.contains(s)) {
				return -1;
			} else {
				Byte t = JavaTokens.map.get(s);
				if (t != null) {
					return t;
				} else {
					if (Config.openStringHash == 1) {
						return str2hash(s);
					} else {
						return 0;
					}
				}
			}

		}

		// 判断文件是否已到文件末尾
		if (peek == Character.MAX_VALUE) {
			// The end-of-input character gives -2; any other unmatched character is consumed as
			// -1.
			return -2;
		}

		getChar();
		return -1;
	}
}

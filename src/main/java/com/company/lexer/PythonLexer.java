/*
 * Scans Python source into byte token codes and also tracks per-line indentation state, which a
 * caller reads between scans. Blank characters in columns 1 to 8 raise lineIndent. Each line end
 * goes through addLine, which keeps in lastNonBlankLine the last line indented by four or more.
 * '#' comments, import lines and triple-quoted strings are skipped without producing a token.
 * Strings and unknown words are hashed when Config.openStringHash is 1 and become 33 otherwise;
 * digit runs give 34, and keywords come from PythonTokens.tokenMap.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.PythonTokens;

import java.io.IOException;

public class PythonLexer extends Lexer {

	/**
	 * Number of blank characters seen on the current line while indexOfChar is between 1 and 8,
	 * with a tab counting as one; addLine resets it.
	 */
	public int lineIndent = 0;

	/**
	 * Set when a newline arrives at column 1, that is, on an empty line; addLine reads it and then
	 * clears it.
	 */
	public boolean lineBlank = false;

	/**
	 * Last line that was neither empty nor indented under 4; it starts at 1 and is updated only in
	 * addLine.
	 */
	public int lastNonBlankLine = 1;

	public PythonLexer(String inputFileName) throws IOException {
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
			if (peek == ' ' || peek == '\t' || peek == '\r') {
				// The test looks only at the column, not at whether a token was already read on
				// this line, so blanks between tokens within the first eight columns also count.
				if (indexOfChar > 0 && indexOfChar < 9) {
					lineIndent++;
				}
			} else if (peek == '\n') {
				// indexOfChar equal to 1 at a newline means nothing came before it on this line.
				if (indexOfChar == 1){
					lineBlank = true;
				}
				addLine();
			} else if (peek == '#') {
				// readLine drops the comment text, and addLine then does the line bookkeeping.
				reader.readLine();
				addLine();
			} else if (peek == '\'' && followedBy("''")) {
				// Triple-quoted strings are skipped as whitespace; a lone or doubled quote is left
				// to the string handling below.
				if (getChar('\'')) {
					if (getChar('\'')) {
						// 跳过三引号字符串
						do {
							if (peek == '\n') {
								addLine();
							} else if (lastPeek == '\'' && peek == '\'' && getChar('\'')) {
								break;
							} else if (getReaderIsEnd()) {
								break;
							}
							getChar();
						} while (true);
					}
				} else if (peek == '\n') {
					addLine();
				}
			} else if (peek == '"' && followedBy("\"\"")) {
				if (getChar('"')) {
					if (getChar('"')) {
						// 跳过三引号字符串
						do {
							if (peek == '\n') {
								addLine();
							} else if (lastPeek == '"' && peek == '"' && getChar('"')) {
								break;
							} else if (getReaderIsEnd()) {
								break;
							}
							getChar();
						} while (true);
					}
				} else if (peek == '\n') {
					addLine();
				}
			} else {
				break;
			}
			getChar();
		}

		wordIndexOfChar = indexOfChar;

		// Compound forms are tried after the first character: "//" gives 48, "/=" 59 and "/" 45,
		// while "<<" and ">>" give 67 and 68. Characters with no case here, such as ';' or '!',
		// fall through to -1, so "!=" scans as -1 and then 55.
		switch (peek) {
			case '+':
				getChar();
				if (peek == '=') {
					getChar();
					return 56;
				} else {
					return 42;
				}
			case '-':
				getChar();
				if (peek == '=') {
					getChar();
					return 57;
				} else {
					return 43;
				}
			case '*':
				getChar();
				if (peek == '=') {
					getChar();
					return 58;
				} else {
					return 44;
				}
			case '/':
				getChar();
				if (peek == '/') {
					getChar();
					return 48;
				}else if (peek == '=') {
					getChar();
					return 59;
				} else {
					return 45;
				}
			case '%':
				getChar();
				if (peek == '=') {
					getChar();
					return 60;
				} else {
					return 46;
				}
			case '&':
				getChar();
				return 63;
			case '|':
				getChar();
				return 64;
			case '^':
				getChar();
				return 65;
			case '~':
				getChar();
				return 66;
			case '<':
				getChar();
				if (peek == '=') {
					getChar();
					return 54;
				} else if (peek == '<') {
					getChar();
					return 67;
				} else {
					return 52;
				}
			case '>':
				getChar();
				if (peek == '=') {
					getChar();
					return 53;
				} else if (peek == '>') {
					getChar();
					return 68;
				} else {
					return 51;
				}
			case '=':
				getChar();
				if (peek == '=') {
					getChar();
					return 49;
				} else {
					return 55;
				}
			case '(':
				getChar();
				return 35;
			case ')':
				getChar();
				return 36;
			case '[':
				getChar();
				return 37;
			case ']':
				getChar();
				return 38;
			case '{':
				getChar();
				return 71;
			case '}':
				getChar();
				return 72;
			case ':':
				getChar();
				return 70;
			case '.':
				getChar();
				return 39;
			case ',':
				getChar();
				return 69;
		}

		// 处理字符串，把以'"'开头的字符串分类为字符串
		if (peek == '"' && lastPeek != '\'') {
			StringBuilder builder = new StringBuilder();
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
				return 33;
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
				return 33;
			}
		}

		// Only digits are read, so "1.5" scans as 34, then 39 for the dot, then 34.
		if (Character.isDigit(peek)) {
			do {
				getChar();
			} while (Character.isDigit(peek));
			return 34;
		}

		// 判断是否为引用（即标识符、变量等在字典中无记录的字符串）
		if (Character.isLetter(peek) || peek == '_') {
			StringBuilder builder = new StringBuilder();
			do {
				builder.append(peek);
				getChar();
			} while (Character.isLetterOrDigit(peek) || peek == '_');

			String s = builder.toString();

			// The whole import line is dropped and counted through addLine, giving -1.
			if (s.equals("import")) {
				reader.readLine();
				addLine();
				return -1;
			} else {
				Byte t = PythonTokens.tokenMap.get(s);
				if (t != null) {
					return t;
				} else {
					if (Config.openStringHash == 1) {
						return str2hash(s);
					} else {
						return 33;
					}
				}
			}
		}

		if (peek == Character.MAX_VALUE) {
			return -2;
		}

		getChar();
		return -1;
	}

	/**
	 * Moves to a new line and resets the per-line indentation state. Blank lines and lines indented
	 * under 4 leave lastNonBlankLine unchanged.
	 */
	private void addLine(){
		lastNonBlankLine = lineBlank ? lastNonBlankLine : (lineIndent < 4 ? lastNonBlankLine : line);
		line++;
		lineIndent = 0;
		lineBlank = false;
		indexOfChar = 0;
	}

}

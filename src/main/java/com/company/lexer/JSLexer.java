/*
 * Turns JavaScript source into byte token codes, one per scan call. It reads through peek,
 * lastPeek and getChar from the Lexer base class and updates that class's line and column
 * counters. Each call first skips blanks, newlines and comments, then matches an operator or
 * bracket, a quoted string, a digit run or a word. Keywords come from JSTokens.tokenMap; strings
 * and other words are hashed by str2hash when Config.openStringHash is 1 and become 0 otherwise. A
 * return of -1 marks input that was consumed but yields no token, and -2 marks the end-of-input
 * character.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.JSTokens;

import java.io.IOException;

/**
 * Javascript词法分析
 * 主要功能：将JavaScript文件转换成Token序列、详细信息见{@link JSTokens}
 */
public class JSLexer extends Lexer {

	public JSLexer(String inputFileName) throws IOException {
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
			// No branch here moves past its own character; the shared getChar at the bottom of the
			// loop does that, so a comment branch ends with peek on the comment's last character.
			if (peek == ' ' || peek == '\t' || peek == '\r') {
				// 跳过空白字符
			} else if (peek == '\n') {
				line++;
				indexOfChar = 0;
			} else if (peek == '/' && (followedBy("*") || followedBy("/"))) {
				// 去除单行注释与多行注释
				getChar();
				if (peek == '*') {
					do {
						if (peek == '\n') {
							// 多行注释中的换行符也要计数
							line++;
						}
						// Starting with peek on the opening star, the loop stops once a star is
						// directly followed by a slash, or when input runs out; the getChar below
						// the branch then consumes the closing slash.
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
			} else {
				break;
			}
			getChar();
		}

		// Records the token's starting column, taken only after all skipping is done.
		wordIndexOfChar = indexOfChar;

		switch (peek) {
			// The two-character form is tried after the first getChar: for "+=" the second getChar
			// sees '=', so 75 is returned with both characters consumed, while "+a" returns 67 and
			// leaves peek on 'a'.
			case '+':
				getChar();
				if (peek == '+') {
					getChar();
					return 72;
				} else if (peek == '=') {
					getChar();
					return 75;
				} else {
					return 67;
				}
			case '-':
				getChar();
				if (peek == '-') {
					getChar();
					return 73;
				} else if (peek == '=') {
					getChar();
					return 76;
				} else {
					return 68;
				}
			case '*':
				getChar();
				if (peek == '=') {
					getChar();
					return 77;
				} else {
					return 69;
				}
			case '/':
				getChar();
				if (peek == '=') {
					getChar();
					return 78;
				} else {
					return 70;
				}
			case '%':
				getChar();
				if (peek == '=') {
					getChar();
					return 79;
				} else {
					return 71;
				}
			// A single or doubled ampersand gives the same code 88, and a single or doubled bar
			// gives 89.
			case '&':
				getChar();
				if (peek == '&') {
					getChar();
					return 88;
				} else {
					return 88;
				}
			case '|':
				getChar();
				if (peek == '|') {
					getChar();
					return 89;
				} else {
					return 89;
				}
			case '!':
				getChar();
				if (peek == '=') {
					getChar();
					return 82;
				} else {
					return 90;
				}
			case '=':
				getChar();
				if (peek == '=') {
					getChar();
					return 80;
				} else {
					return 74;
				}
			case '<':
				getChar();
				if (peek == '=') {
					getChar();
					return 87;
				} else {
					return 85;
				}
			case '>':
				getChar();
				if (peek == '=') {
					getChar();
					return 86;
				} else {
					return 84;
				}
			case '(':
				getChar();
				return 96;
			case ')':
				getChar();
				return 99;
			case '[':
				getChar();
				return 97;
			case ']':
				getChar();
				return 100;
			case '{':
				getChar();
				return 98;
			case '}':
				getChar();
				return 101;
			case ':':
				getChar();
				return 92;
			case ';':
				getChar();
				return 93;
			case '.':
				getChar();
				return 95;
			case ',':
				getChar();
				return 94;
			// A backslash and the character after it are dropped; if that character is a newline,
			// it is still counted as a line.
			case '\\':
				getChar();
				if (peek == '\n') {
					line++;
					indexOfChar = 0;
				}
				getChar();
				return -1;
		}

		// 处理字符串，把以'"'开头的字符串分类为字符串
		if (peek == '"' && lastPeek != '\'') {
			StringBuilder builder = new StringBuilder();
			builder.append(peek);
			// The opening quote is kept and each character read is appended. An escaped character
			// is appended without being tested as the end, so "a\"b" builds "a\"b" and only the
			// final quote stops the loop; the getChar after the loop consumes it.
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
			// Every integer literal maps to the same token 1.
			do {
				// Only digits are read, so "3.14" scans as 1, then 95 for the dot, then 1 again.
				getChar();
			} while (Character.isDigit(peek));
			return 1;
		}

		// 处理标识符与关键字
		if (Character.isLetter(peek) || peek == '_') {
			StringBuilder builder = new StringBuilder();
			do {
				builder.append(peek);
				getChar();
			} while (Character.isLetterOrDigit(peek) || peek == '_');

			String s = builder.toString();

			// An import keyword drops the rest of its line and produces no token.
			if (s.equals("import")) {
				reader.readLine();
				getChar();
				indexOfChar = 0;
				line++;
				return -1;
			} else {
				Byte t = JSTokens.tokenMap.get(s);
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

		// Any other unmatched character is consumed and skipped with -1.
		if (peek == Character.MAX_VALUE) {
			return -2;
		}

		getChar();
		return -1;
	}
}

/*
 * Reads a whole stream into one string line by line, dropping the line breaks, so "a\nb\r\nc"
 * becomes "abc". An IOException is printed and whatever was read so far is returned. Closing the
 * reader, and so the underlying stream, is always attempted.
 */
package net.ixrivik.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 输入流转换工具
 */
public class InputStreamTools {

	/**
	 * 以UTF-8读取字节输入流的全部内容（不含换行符）
	 */
	public static String Stream2String(InputStream is) {
		return Stream2String(new InputStreamReader(is, StandardCharsets.UTF_8));
	}

	/**
	 * 读取一个字符输入流的全部内容，返回一个字符串（不含换行符）
	 */
	public static String Stream2String(InputStreamReader is) {
		BufferedReader reader = new BufferedReader(is);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}

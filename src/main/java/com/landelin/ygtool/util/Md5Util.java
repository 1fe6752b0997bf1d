/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, encoding the string with the
 * platform default charset; an empty string is returned if MD5 is unavailable.
 */
package com.landelin.ygtool.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * str转化为MD5存储
	 */
	public static String md5(String str) {
		String ret = "";
		try {
			// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			StringBuffer sb = new StringBuffer();
			byte[] result = digest.digest();
			for (int i = 0; i < result.length; i++) {
				int c = result[i];
				// 因为 byte 默认的是带符号整型（-128～127），Java 中的 byte 是不支持无符号整型的
				// 手动补上256，作用是 将负数转换为正数，byte类型的数据范围是-128~127
				if (c < 0) {
					// For example, byte -1 becomes 255, printed as ff, and a value of 10 is padded
					// to 0a.
					c += 256;
				}
				// 不足两位要补上0，凑足两位
				if (c < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(c));
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

}

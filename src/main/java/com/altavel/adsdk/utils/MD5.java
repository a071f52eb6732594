/*
 * Hex-encodes the MD5 digest of a string or byte array as 32 lowercase characters, returning an
 * empty string if the digest cannot be computed.
 */
package com.altavel.adsdk.utils;

public class MD5 {
	/**
	 * 获取字符串的md5值
	 */
	public static String getMD5(String s) {
		// Uses the platform default charset via getBytes(), so the same text can hash differently
		// where that charset differs; s must be non-null.
		return getMD5(s.getBytes());
	}

	/**
	 * 获取字节数组的md5值
	 */
	public static String getMD5(byte[] source) {
		String s = null;
		// 用来将字节转换成16进制表示的字符
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
			// 所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
				// 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				// Example: byte 0xA5 is -91. The >>> 4 shift works on the sign-extended int, and &
				// 0xf keeps only the high nibble 0xA, giving 'a'; the low nibble 5 then gives '5'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
				// >>> 为逻辑右移，将符号位一起右移
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the result is the empty string rather than null.
			s = "";
		}
		return s;
	}
}

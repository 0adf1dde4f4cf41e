/*
 * Collects small static helpers: string null and equality checks, a substring counter, a reader
 * for the active network's extra info, and an MD5 hex digest built by hand. getMD5ofStr resets the
 * shared state with md5Init and feeds the bytes to md5Update, which cuts them into 64-byte blocks
 * for md5Transform. md5Final then appends padding and the bit length, and Encode writes the
 * 16-byte digest. Because state, count, buffer and digest are static fields, one digest must
 * finish before the next one begins.
 */
package com.ixrivik.invest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**工具类
 * 
 *
 */
public class Utilities
{

	/**
	 * Left-rotation amounts for each step; every group of four is cycled through one round of
	 * md5Transform.
	 */
	private static int S11 = 7;

	private static int S12 = 12;

	private static int S13 = 17;

	private static int S14 = 22;

	private static int S21 = 5;

	private static int S22 = 9;

	private static int S23 = 14;

	private static int S24 = 20;

	private static int S31 = 4;

	private static int S32 = 11;

	private static int S33 = 16;

	private static int S34 = 23;

	private static int S41 = 6;

	private static int S42 = 10;

	private static int S43 = 15;

	private static int S44 = 21;

	/**
	 * Padding source for md5Final: only the first byte has its high bit set, the rest are zero,
	 * and only the first padLen bytes are read.
	 */
	static private byte[] PADDING =
	{ -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Four 32-bit chaining words kept in longs; only their low 32 bits matter, because Encode
	 * writes four bytes per word.
	 */
	private static long[] state = new long[4];

	/**
	 * Total message length in bits: count[0] holds the low part and count[1] gets the carries;
	 * md5Final encodes both as the length trailer.
	 */
	private static long[] count = new long[2];

	/**
	 * Holds the partial block between md5Update calls; the number of bytes waiting is count[0]/8
	 * mod 64.
	 */
	private static byte[] buffer = new byte[64];

	private static byte[] digest = new byte[16];

	private static String digestHexStr;

	/**判断字符是否相等
	 * @param str1  前一个字符串
	 * @param str2 后一个字符串
	 * @return 是否相等
	 */
	public static boolean compareString(String str1, String str2)
	{// 字符串比较
		// Either argument being null gives false, so two nulls are not treated as equal.
		if (str1 == null || str2 == null)
		{
			return false;
		}

		if (str1.equals(str2))
		{
			return true;
		}

		return false;
	}

	/**判断字符串是否不为空
	 * @param str 字符串
	 * @return 是否不为空
	 */
	public static boolean checkString(String str)
	{
		// Only null and the empty string count as empty; a string of spaces passes.
		if (str == null || "".equals(str))
		{
			return false;
		}

		return true;

	}

	/**
	 * 进行MD5加密
	 * 
	 * @param inbuf
	 *            需要加密的字符串
	 * @return 加密后的字符串
	 */
	private static String getMD5ofStr(String inbuf)
	{
		md5Init();
		// getBytes uses the platform default charset, so the digest of non-ASCII text depends on
		// it, and a null input throws here.
		byte[] bytes = inbuf.getBytes();
		md5Update(bytes, bytes.length);
		md5Final();
		StringBuffer str = new StringBuffer(32);
		// Each of the 16 digest bytes becomes two uppercase hex digits, giving 32 characters.
		for (int i = 0; i < 16; i++)
		{
			str.append(byteHEX(digest[i]));
		}
		digestHexStr = str.toString();
		return digestHexStr;
	}

	private static void md5Init()
	{
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
	}

	/**
	 * The mixing functions work bit by bit, so bits above the low 32 never affect the low 32 bits
	 * of their result.
	 */
	private static long F(long x, long y, long z)
	{
		return x & y | ~x & z;
	}

	private static long G(long x, long y, long z)
	{
		return x & z | y & ~z;
	}

	private static long H(long x, long y, long z)
	{
		return x ^ y ^ z;
	}

	private static long I(long x, long y, long z)
	{
		return y ^ (x | ~z);
	}

	/**
	 * The int casts make this a 32-bit rotate left by s; the int result is sign-extended back to
	 * long, which is harmless because only the low 32 bits are ever encoded. GG, HH and II work
	 * the same way.
	 */
	private static long FF(long a, long b, long c, long d, long x, long s,
			long ac)
	{
		a += F(b, c, d) + x + ac;
		a = (int) a << s | (int) a >>> (32L - s);
		a += b;
		return a;
	}

	private static long GG(long a, long b, long c, long d, long x, long s,
			long ac)
	{
		a += G(b, c, d) + x + ac;
		a = (int) a << s | (int) a >>> (32L - s);
		a += b;
		return a;
	}

	private static long HH(long a, long b, long c, long d, long x, long s,
			long ac)
	{
		a += H(b, c, d) + x + ac;
		a = (int) a << s | (int) a >>> (32L - s);
		a += b;
		return a;
	}

	private static long II(long a, long b, long c, long d, long x, long s,
			long ac)
	{
		a += I(b, c, d) + x + ac;
		a = (int) a << s | (int) a >>> (32L - s);
		a += b;
		return a;
	}

	private static void md5Update(byte[] inbuf, int inputLen)
	{
		byte[] block = new byte[64];
		// Byte position inside the current 64-byte block: the bit count shifted right 3 and masked
		// to 0..63.
		int index = (int) (count[0] >>> 3) & 0x3f;
		// If the new low word ends up smaller than what was added, the addition wrapped, so a
		// carry goes to count[1].
		if ((count[0] += inputLen << 3) < inputLen << 3)
		{
			count[1] += 1L;
		}
		// Adds the high bits of inputLen*8 that the int shift above drops.
		count[1] += inputLen >>> 29;
		int partLen = 64 - index;
		int i = 0;
		// Example: with 10 bytes buffered and 100 new, partLen is 54. Those 54 bytes complete and
		// transform buffer, the loop runs no more because 54+63 is not below 100, and the
		// remaining 46 bytes go to buffer at index 0.
		if (inputLen >= partLen)
		{
			md5Memcpy(buffer, inbuf, index, 0, partLen);
			md5Transform(buffer);
			for (i = partLen; i + 63 < inputLen; i += 64)
			{
				md5Memcpy(block, inbuf, 0, i, 64);
				md5Transform(block);
			}
			index = 0;
		}
		else
		{
			i = 0;
		}
		// Leftover bytes wait in buffer for the next update or for md5Final.
		md5Memcpy(buffer, inbuf, index, i, inputLen - i);
	}

	private static void md5Final()
	{
		byte[] bits = new byte[8];
		// The length trailer is captured before padding, because the padding updates change count.
		Encode(bits, count, 8);
		int index = (int) (count[0] >>> 3) & 0x3f;
		// Pads so the data ends at 56 mod 64, leaving 8 bytes for the length. Index 10 gives 46
		// bytes; index 60 gives 60 bytes, which spills into a second block.
		int padLen = index < 56 ? 56 - index : 120 - index;
		md5Update(PADDING, padLen);
		md5Update(bits, 8);
		Encode(digest, state, 16);
	}

	private static void md5Memcpy(byte[] output, byte[] input, int outpos,
			int inpos, int len)
	{
		for (int i = 0; i < len; i++)
		{
			output[(outpos + i)] = input[(inpos + i)];
		}
	}

	private static void md5Transform(byte[] block)
	{
		// Works on copies of the four state words and adds them back at the end, so each block
		// updates the running chain.
		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];
		long[] x = new long[16];
		// Turns the 64 bytes into sixteen little-endian 32-bit words.
		Decode(x, block, 64);
		a = FF(a, b, c, d, x[0], S11, 3614090360L);
		d = FF(d, a, b, c, x[1], S12, 3905402710L);
		c = FF(c, d, a, b, x[2], S13, 606105819L);
		b = FF(b, c, d, a, x[3], S14, 3250441966L);
		a = FF(a, b, c, d, x[4], S11, 4118548399L);
		d = FF(d, a, b, c, x[5], S12, 1200080426L);
		c = FF(c, d, a, b, x[6], S13, 2821735955L);
		b = FF(b, c, d, a, x[7], S14, 4249261313L);
		a = FF(a, b, c, d, x[8], S11, 1770035416L);
		d = FF(d, a, b, c, x[9], S12, 2336552879L);
		c = FF(c, d, a, b, x[10], S13, 4294925233L);
		b = FF(b, c, d, a, x[11], S14, 2304563134L);
		a = FF(a, b, c, d, x[12], S11, 1804603682L);
		d = FF(d, a, b, c, x[13], S12, 4254626195L);
		c = FF(c, d, a, b, x[14], S13, 2792965006L);
		b = FF(b, c, d, a, x[15], S14, 1236535329L);

		a = GG(a, b, c, d, x[1], S21, 4129170786L);
		d = GG(d, a, b, c, x[6], S22, 3225465664L);
		c = GG(c, d, a, b, x[11], S23, 643717713L);
		b = GG(b, c, d, a, x[0], S24, 3921069994L);
		a = GG(a, b, c, d, x[5], S21, 3593408605L);
		d = GG(d, a, b, c, x[10], S22, 38016083L);
		c = GG(c, d, a, b, x[15], S23, 3634488961L);
		b = GG(b, c, d, a, x[4], S24, 3889429448L);
		a = GG(a, b, c, d, x[9], S21, 568446438L);
		d = GG(d, a, b, c, x[14], S22, 3275163606L);
		c = GG(c, d, a, b, x[3], S23, 4107603335L);
		b = GG(b, c, d, a, x[8], S24, 1163531501L);
		a = GG(a, b, c, d, x[13], S21, 2850285829L);
		d = GG(d, a, b, c, x[2], S22, 4243563512L);
		c = GG(c, d, a, b, x[7], S23, 1735328473L);
		b = GG(b, c, d, a, x[12], S24, 2368359562L);

		a = HH(a, b, c, d, x[5], S31, 4294588738L);
		d = HH(d, a, b, c, x[8], S32, 2272392833L);
		c = HH(c, d, a, b, x[11], S33, 1839030562L);
		b = HH(b, c, d, a, x[14], S34, 4259657740L);
		a = HH(a, b, c, d, x[1], S31, 2763975236L);
		d = HH(d, a, b, c, x[4], S32, 1272893353L);
		c = HH(c, d, a, b, x[7], S33, 4139469664L);
		b = HH(b, c, d, a, x[10], S34, 3200236656L);
		a = HH(a, b, c, d, x[13], S31, 681279174L);
		d = HH(d, a, b, c, x[0], S32, 3936430074L);
		c = HH(c, d, a, b, x[3], S33, 3572445317L);
		b = HH(b, c, d, a, x[6], S34, 76029189L);
		a = HH(a, b, c, d, x[9], S31, 3654602809L);
		d = HH(d, a, b, c, x[12], S32, 3873151461L);
		c = HH(c, d, a, b, x[15], S33, 530742520L);
		b = HH(b, c, d, a, x[2], S34, 3299628645L);

		a = II(a, b, c, d, x[0], S41, 4096336452L);
		d = II(d, a, b, c, x[7], S42, 1126891415L);
		c = II(c, d, a, b, x[14], S43, 2878612391L);
		b = II(b, c, d, a, x[5], S44, 4237533241L);
		a = II(a, b, c, d, x[12], S41, 1700485571L);
		d = II(d, a, b, c, x[3], S42, 2399980690L);
		c = II(c, d, a, b, x[10], S43, 4293915773L);
		b = II(b, c, d, a, x[1], S44, 2240044497L);
		a = II(a, b, c, d, x[8], S41, 1873313359L);
		d = II(d, a, b, c, x[15], S42, 4264355552L);
		c = II(c, d, a, b, x[6], S43, 2734768916L);
		b = II(b, c, d, a, x[13], S44, 1309151649L);
		a = II(a, b, c, d, x[4], S41, 4149444226L);
		d = II(d, a, b, c, x[11], S42, 3174756917L);
		c = II(c, d, a, b, x[2], S43, 718787259L);
		b = II(b, c, d, a, x[9], S44, 3951481745L);

		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	/**
	 * Writes each long's low 32 bits as four bytes, least significant first; len counts bytes, so
	 * len/4 words are read.
	 */
	private static void Encode(byte[] output, long[] input, int len)
	{
		int i = 0;
		for (int j = 0; j < len; j += 4)
		{
			output[j] = (byte) (input[i] & 0xFF);
			output[(j + 1)] = (byte) (input[i] >>> 8 & 0xFF);
			output[(j + 2)] = (byte) (input[i] >>> 16 & 0xFF);
			output[(j + 3)] = (byte) (input[i] >>> 24 & 0xFF);

			i++;
		}
	}

	private static void Decode(long[] output, byte[] input, int len)
	{
		int i = 0;
		for (int j = 0; j < len; j += 4)
		{
			output[i] = (b2iu(input[j]) | b2iu(input[(j + 1)]) << 8
					| b2iu(input[(j + 2)]) << 16 | b2iu(input[(j + 3)]) << 24);
			i++;
		}
	}

	/**
	 * Returns the byte as unsigned 0..255 (-1 becomes 255), so sign bits don't spread into
	 * Decode's OR.
	 */
	private static long b2iu(byte b)
	{
		return b < 0 ? b & 0xFF : b;
	}

	/**
	 * Converts one byte to two hex digits: -1 gives "FF", because the sign-extended int still
	 * masks to 15 for each nibble, and 10 gives "0A".
	 */
	private static String byteHEX(byte ib)
	{
		char[] Digit =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
				'D', 'E', 'F' };
		char[] ob = new char[2];
		ob[0] = Digit[(ib >>> 4 & 0xF)];
		ob[1] = Digit[(ib & 0xF)];
		StringBuffer sb = new StringBuffer();
		sb.append(ob[0]);
		sb.append(ob[1]);
		return sb.toString();
	}

	public static String MD5(String str)
	{

		return getMD5ofStr(str);
	}

	/**
	 * 统计字符串出现的个数
	 * 
	 * @param str
	 *            字符串
	 * @param key
	 *            关键字
	 * @return 个数
	 */
	public static int count(String str, String key)
	{

		// Removes every non-overlapping match and divides the lost length by the key length:
		// count("abab","ab") is (4-0)/2 = 2, and count("aaa","aa") is (3-1)/2 = 1.
		return (str.length() - str.replace(key, "").length())
				/ key.length();
	}

	/**
	 * 获取APN
	 * 
	 * @param context
	 *            上下文
	 * @return APN
	 */
	public static String getAPN(Context context)
	{

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		String result = "手机未取到网络信息";
		// With no active network info, or no extra info on it, the fixed fallback message is
		// returned instead of null.
		if (info != null)
		{

			result = info.getExtraInfo();
			if (result == null)
			{
				result = "手机未取到网络信息";
			}
		}
		return result;
	}
}

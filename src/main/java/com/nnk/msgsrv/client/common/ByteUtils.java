package com.nnk.msgsrv.client.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字节工具，提供一系列针对byte[]的操作.
 * 
 *
 */
public class ByteUtils {
	
	/**
	 * 空字节数组.
	 */
	public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
	
	/**
	 * 按照分隔符对源对象进行分隔，并返回所有子对象.
	 * @param bts 源对象.
	 * @param regx 分隔符.
	 * @return 分割后的子对象数组.
	 */
	public static byte[][] split(byte[] bts,byte[] regx) {
		// Empty pieces between adjacent separators are kept, but a last piece is added only if
		// bytes follow the last separator. Example: "a,,b," split on "," gives "a", "", "b". regx
		// must hold at least one byte.
		List<byte[]> byteList = new ArrayList<byte[]>();
		int offset = 0;
		while(true) {
			int index = indexOf(bts, regx, offset);
			if(index != -1) {
				byte[] tempBts = Arrays.copyOfRange(bts, offset, index);
				byteList.add(tempBts);
				offset = index + regx.length;
			}
			else {
				break;
			}
		}
		if(offset != bts.length) {
			byte[] tempBts = Arrays.copyOfRange(bts, offset, bts.length);
			byteList.add(tempBts);
		}
		return byteList.toArray(new byte[byteList.size()][]);
	}
	
	/**
	 * 替换被换替换内容.
	 * @param srcBts 源对象.
	 * @param oldBts 需要替换的对象.
	 * @param newBts 替换的对象.
	 * @return 替换后的对象. 
	 */
	public static byte[] replace(byte[] srcBts,byte[] oldBts,byte[] newBts) {
		// Searching resumes after the inserted bytes, so a replacement that contains oldBts is not
		// rescanned. Example: "abab" with "ab" replaced by "x" gives "xx". With no match the
		// source array itself is returned.
		int offset = 0;
		while(true) {
			int leftIndex = indexOf(srcBts, oldBts, offset);
			if(leftIndex == -1) {
				return srcBts;
			}
			offset = leftIndex + newBts.length;
			int rightIndex = leftIndex + oldBts.length;
			byte[] leftBts = Arrays.copyOfRange(srcBts, 0, leftIndex);
			byte[] rightBts = Arrays.copyOfRange(srcBts, rightIndex, srcBts.length);
			leftBts = merge(leftBts, newBts);
			srcBts = merge(leftBts, rightBts);
		}
	}
	
	/**
	 * 返回所查找到字节的下标，如果没有找到则返回 -1.
	 * @param bts 需要查找的对象.
	 * @param ch 需要查找的字节.
	 * @return 如果没有找到则返回 -1.
	 */
	public static int indexOf(byte[] bts,byte ch) {
		return indexOf(bts, ch, 0);
	}
	
	/**
	 * 返回所查找到字节的下标，如果没有找到则返回 -1.
	 * @param bts 需要查找的对象.
	 * @param ch 需要查找的字节.
	 * @param offset 查找偏移量.
	 * @return 如果没有找到则返回 -1.
	 */
	public static int indexOf(byte[] bts,byte ch,int offset) {
		for(int i = offset;i < bts.length;i++) {
			if(bts[i] == ch) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 返回所查找到字节数组的下标，如果没有找到则返回 -1.
	 * @param bts 需要查找的对象.
	 * @param target 需要查找的对象.
	 * @return 如果没有找到则返回 -1.
	 */
	public static int indexOf(byte[] bts,byte[] target) {
		return indexOf(bts, target, 0);
	}
	
	/**
	 * 返回所查找到字节数组的下标，如果没有找到则返回 -1.
	 * @param bts 需要查找的对象.
	 * @param target 需要查找的对象.
	 * @param offset 查找偏移量.
	 * @return 如果没有找到则返回 -1.
	 */
	public static int indexOf(byte[] bts,byte[] target,int offset) {
		// Finds the first byte, then compares the rest; on a mismatch it restarts one past that
		// candidate. A candidate that would run past the end returns -1 at once, because every
		// later candidate would overrun too. target must not be empty.
		int startIndex = 0;
		int i = 0;
		//只有找到时，才可以进行后续比较.
		do {
			boolean find = true;
			startIndex = indexOf(bts, target[i], offset);
			if(startIndex == -1) {
				return -1;
			}
			if(startIndex + target.length > bts.length) {
				return -1;
			}
			for(int j = 1;j < target.length;j++) {
				if(bts[startIndex + j] != target[j]) {
					find = false;
					offset = startIndex + 1;
					break;
				}
			}
			if(find) {
				break;
			}
		}while(true);
		return startIndex;
	}
	
	/**
	 * 截取字节数组.
	 * @param src 需要截取的字节数组.
	 * @param pos 截取开始位置,当该值为0时则表示从数组开头截取,否则按照原始下标进行截取.
	 * @param len 需要截取的长度,当该值超过数组原始长度时则表示截取到数组末尾.
	 * @return 返回截取出的字节数组.
	 */
	public static byte[] cut(byte[] src,int pos,int len) {
		// A null source gives the shared empty array; an empty source is returned as is.
		if(src == null) {
			return EMPTY_BYTE_ARRAY;
		}
		else if(src.length == 0) {
			return src;
		}
		if(len <= 0) {
			return EMPTY_BYTE_ARRAY;
		}
		if(pos < 0) {
			return EMPTY_BYTE_ARRAY;
		}
		// Length is clamped to the bytes left. Example: length 10, pos 8, len 5 copies 2 bytes.
		if(src.length - pos < len) {
			len = src.length - pos;
		}
		byte[] dts = new byte[len];
		System.arraycopy(src, pos, dts, 0, len);
		return dts;
	}
	
	/**
	 * 截取字节数组.
	 * @param pos 截取开始位置,当该值为0时则表示从数组开头截取,否则按照原始下标进行截取.
	 * @param src 需要截取的字节数组.
	 * @return 返回截取出的字节数组.
	 */
	public static byte[] cut(int pos,byte[] src) {
		return cut(src, pos, src.length - pos);
	}
	
	/**
	 * 从开头截取字节数组.
	 * @param src 需要截取的字节数组.
	 * @param len 需要截取的长度,当该值超过数组原始长度时则表示截取到数组末尾.
	 * @return 返回截取出的字节数组.
	 */
	public static byte[] cut(byte[] src,int len) {
		return cut(src, 0, len);
	}
	
	/**
	 * 克隆字节数组,返回相对独立的数组对象.
	 * @param src 源数组.
	 * @return 返回独立数组.
	 */
	public static byte[] clone(byte[] src) {
		byte[] dts = new byte[src.length];
		System.arraycopy(src, 0, dts, 0, src.length);
		return dts;
	}
	
	/**
	 * 合并字节数组.
	 * @param first 第一个字节数组.
	 * @param second 第二个字节数组.
	 * @return 返回合并后的字节数组.
	 */
	public static byte[] merge(byte[] first,byte[] second) {
		// When one side is null or empty the other input itself is returned, not a copy. Both null
		// gives EMPTY_BYTE_ARRAY.
		if(first == null || first.length == 0) {
			if(second != null) {
				return second;
			}
			return first == null ? EMPTY_BYTE_ARRAY : first;
		}
		if(second == null || second.length == 0) {
			return first;
		}
		byte[] dts = new byte[first.length + second.length];
		System.arraycopy(first, 0, dts, 0, first.length);
		System.arraycopy(second, 0, dts, first.length, second.length);
		return dts;
	}
	
	/**
	 * 查找指定字节数组末次出现的下标位置,未找到返回 -1.
	 * @param bts 源字节数组.
	 * @param ch 指定字节数组.
	 * @return 返回下标,未找到返回 -1.
	 */
	public static int lastIndexOf(byte[] bts,byte[] ch) {
		// Rescans from one past each hit, so overlapping matches count: in "aaa" the last "aa" is
		// at 1.
		int index = indexOf(bts, ch);
		if(index == -1) {
			return -1;
		}
		else {
			int offset = index + 1;
			int tmpIndex = -1;
			while(true) {
				tmpIndex = indexOf(bts, ch, offset);
				if(tmpIndex != -1) {
					index = tmpIndex;
					offset = index + 1;
				}
				else {
					return index;
				}
			}
		}
	}
	
	/**
	 * 查找指定字节末次出现的下标位置,未找到返回 -1.
	 * @param bts 源字节数组.
	 * @param ch 指定字节.
	 * @return 返回下标,未找到返回 -1.
	 */
	public static int lastIndexOf(byte[] bts,byte ch) {
		int index = indexOf(bts, ch);
		if(index == -1) {
			return -1;
		}
		else {
			int offset = index + 1;
			int tmpIndex = -1;
			while(true) {
				tmpIndex = indexOf(bts, ch, offset);
				if(tmpIndex != -1) {
					index = tmpIndex;
					offset = index + 1;
				}
				else {
					return index;
				}
			}
		}
	}
	
	/**
	 * 判断字节数组末尾内容是否与指定字节一致.
	 * @param bts 需要判断的字节数组.
	 * @param suffix 指定字节.
	 * @return 一致返回 true, 否则返回 false.
	 */
	public static boolean endWith(byte[] bts,byte[] suffix) {
		// Only the last occurrence can end exactly at the array end.
		int lastIndex = lastIndexOf(bts, suffix);
		if(lastIndex == -1) {
			return false;
		}
		else {
			if(lastIndex + suffix.length == bts.length) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * 判断字节数组末尾内容是否与指定字节一致.
	 * @param bts 需要判断的字节数组.
	 * @param suffix 指定字节.
	 * @return 一致返回 true, 否则返回 false.
	 */
	public static boolean endWith(byte[] bts,byte suffix) {
		// bts must not be empty, as its last element is read directly.
		if(bts[bts.length - 1] == suffix) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 缓存非空.
	 * @param buffer 缓存.
	 * @return 非空返回 true, 否则返回 false.
	 */
	public static boolean isNotBlank(byte[] buffer) {
		return !isBlank(buffer);
	}
	
	/**
	 * 缓存为空.
	 * @param buffer 缓存.
	 * @return 为空返回 true, 否则返回 false.
	 */
	public static boolean isBlank(byte[] buffer) {
		// Null and zero length both count as blank.
		return buffer == null ? true : (buffer.length == 0 ? true : false);
	}
	
}

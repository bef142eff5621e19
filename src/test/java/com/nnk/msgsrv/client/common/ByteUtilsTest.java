/*
 * Pins down, by example, the ByteUtils rules for joining arrays, finding a suffix or pattern,
 * splitting, cutting and replacing, including null, empty and overlapping input.
 */
package com.nnk.msgsrv.client.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The byte rules that the message framing and the writer rest on, as their comments state them.
 */
public class ByteUtilsTest {

	private static byte[] b(String text) {
		return text.getBytes();
	}

	@Test
	public void mergeJoinsAndPassesAnEmptySideThrough() {
		assertArrayEquals(b("ab\n\rcd"), ByteUtils.merge(b("ab\n\r"), b("cd")));
		byte[] only = b("x");
		// A null or empty side returns the other array itself rather than a copy, and two nulls
		// give the shared empty array.
		assertSame(only, ByteUtils.merge(null, only));
		assertSame(only, ByteUtils.merge(only, new byte[0]));
		assertSame(ByteUtils.EMPTY_BYTE_ARRAY, ByteUtils.merge(null, null));
	}

	@Test
	public void endWithTheMessageMark() {
		byte[] mark = b("\n\r");
		assertTrue(ByteUtils.endWith(b("a\n\rb\n\r"), mark));
		assertFalse(ByteUtils.endWith(b("a\n\rb"), mark));
		assertFalse(ByteUtils.endWith(b("a\r\n"), mark));
	}

	@Test
	public void indexOfRestartsAfterAMismatchAndLastIndexOfCountsOverlaps() {
		// In a\na\n\r the first \n is not followed by \r, so the search resumes and finds the mark
		// at index 3.
		assertEquals(3, ByteUtils.indexOf(b("a\na\n\r"), b("\n\r")));
		assertEquals(-1, ByteUtils.indexOf(b("xab"), b("abc")));
		assertEquals(3, ByteUtils.indexOf(b("abcab"), b("ab"), 1));
		// Matches of aa in aaa start at 0 and 1, and the later, overlapping one is returned.
		assertEquals(1, ByteUtils.lastIndexOf(b("aaa"), b("aa")));
		assertEquals(-1, ByteUtils.lastIndexOf(b("abc"), b("x")));
	}

	@Test
	public void splitKeepsInnerEmptyPiecesButNoTrailingOne() {
		byte[][] pieces = ByteUtils.split(b("a,,b,"), b(","));
		// a,,b, yields a, an empty piece and b; nothing follows the last comma, so there is no
		// fourth piece.
		assertEquals(3, pieces.length);
		assertArrayEquals(b("a"), pieces[0]);
		assertArrayEquals(b(""), pieces[1]);
		assertArrayEquals(b("b"), pieces[2]);
		assertArrayEquals(b("c"), ByteUtils.split(b("a\n\rc"), b("\n\r"))[1]);
	}

	@Test
	public void cutClampsToTheBytesLeft() {
		// Five bytes asked for from index 8 of ten leave only 89.
		assertArrayEquals(b("89"), ByteUtils.cut(b("0123456789"), 8, 5));
		assertSame(ByteUtils.EMPTY_BYTE_ARRAY, ByteUtils.cut(null, 0, 1));
		assertEquals(0, ByteUtils.cut(b("abc"), 1, 0).length);
	}

	@Test
	public void replaceDoesNotRescanTheInsertedBytes() {
		assertArrayEquals(b("xx"), ByteUtils.replace(b("abab"), b("ab"), b("x")));
		assertArrayEquals(b("abab"), ByteUtils.replace(b("ab"), b("ab"), b("abab")));
		byte[] unchanged = b("abc");
		assertSame(unchanged, ByteUtils.replace(unchanged, b("x"), b("y")));
	}
}

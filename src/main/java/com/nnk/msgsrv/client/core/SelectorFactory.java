/*
 * Lazily opens one Selector for the whole process and returns that same instance on every call, so
 * all services register on it; synchronized so concurrent first calls do not open two; an
 * IOException is rethrown as OpenSelectorException.
 */
package com.nnk.msgsrv.client.core;

import com.nnk.msgsrv.client.exception.OpenSelectorException;

import java.io.IOException;
import java.nio.channels.Selector;

public class SelectorFactory {
	private static Selector selector;

	public static synchronized Selector createSelector() {
		if (selector == null) {
			try {
				selector = Selector.open();
			} catch (IOException e) {
				throw new OpenSelectorException("Open Selector Exception", e);
			}
		}
		return selector;
	}
}

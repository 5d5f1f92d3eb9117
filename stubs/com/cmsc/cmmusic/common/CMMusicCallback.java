/*
 * Stand-in for the music SDK (com.cmsc.cmmusic), which no registry serves: the callback through
 * which the SDK hands back a result. Only what the app calls.
 */
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
	void operationResult(T result);
}

/*
 * Five named overflow strategies; the enum itself attaches no behaviour.
 */
package com.lorveno.openapi.union;

public enum OverflowStrategy {
	MISSING,

	ERROR,

	BUFFER,

	DROP,

	LATEST;

}

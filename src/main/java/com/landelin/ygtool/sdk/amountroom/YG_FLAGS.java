/*
 * Declares five flag names as constants with no attached data.
 */
package com.landelin.ygtool.sdk.amountroom;

/*
 * 全局状态标志
 */
enum YG_FLAGS {
	DOUBLE_CLICKS, WALL_FIXS, ENDPOINT_INSERTS, INSERTS, FLUSHS
}

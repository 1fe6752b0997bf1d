/*
 * Lists the hand, two-finger zoom and window event kinds, ending with EVT_END; the constant order
 * fixes each ordinal.
 */
package com.landelin.ygtool.sdk.amountroom;

/*
 * 事件类型：按下、抬起、移动、双击、缩放以及窗口事件
 */
enum YG_EVENT {
	EVT_HAND_DOWN, EVT_HAND_UP, EVT_HAND_MOVE, EVT_HAND_DCLICK, EVT_HAND_ENTER,EVT_HAND_LEAVE , 
	EVT_HAND_ZOOM, EVT_ZOOM_DOWN,EVT_ZOOM_UP,EVT_ZOOM_MOVE, 	EVT_HAND2_UP, EVT_HAND3_DOWN, EVT_HAND3_UP, EVT_HAND4_DOWN, EVT_HAND4_UP, EVT_WINDOW_PAINT, 
	EVT_WINDOW_SIZE,EVT_WINDOW_ERASE,EVT_CONFIRM, EVT_QUIT,EVT_END,
}

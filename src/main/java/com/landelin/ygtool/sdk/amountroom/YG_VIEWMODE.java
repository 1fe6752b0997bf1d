package com.landelin.ygtool.sdk.amountroom;

/*
 * 视图类型
 */
enum YG_VIEWMODE {
	OBSERVATION_VIEW, // 观察视图
	ROOM_EDIT_VIEW, // 编辑视图
	ROOM_EXPANSION_VIEW, // 拓展视图
	ROTATION_VIEW,  // 旋转视图
    SKETCH_VIEW, //素描视图
	ROOM_PARTITION_VIEW, ///<房间分割视图
	/**
	 * NONE marks an invalid mode; keep it last so other ordinals stay stable.
	 */
	NONE, // 视图类型无效
}

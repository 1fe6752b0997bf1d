// Stand-in for the instant-messaging SDK, which no registry serves: a member of a tribe.
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;

public class YWTribeMember implements IYWContact {
    private final String mUserId;
    private final String mAppKey;
    private final String mShowName;
    private final String mAvatarPath;

    public YWTribeMember(String userId, String appKey, String showName, String avatarPath) {
        mUserId = userId == null ? "" : userId;
        mAppKey = appKey == null ? "" : appKey;
        mShowName = showName == null || showName.length() == 0 ? mUserId : showName;
        mAvatarPath = avatarPath == null ? "" : avatarPath;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getShowName() {
        return mShowName;
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }
}

// Stand-in for the instant-messaging SDK, which no registry serves: a contact kept in memory.
package com.alibaba.mobileim.contact;

public class ContactRecord implements IYWDBContact {
    private final String mUserId;
    private final String mAppKey;
    private String mShowName;
    private String mAvatarPath = "";

    public ContactRecord(String userId, String appKey, String showName) {
        mUserId = userId == null ? "" : userId;
        mAppKey = appKey == null ? "" : appKey;
        setShowName(showName);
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

    /** An empty name falls back to the user id. */
    public void setShowName(String showName) {
        mShowName = showName == null || showName.length() == 0 ? mUserId : showName;
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath == null ? "" : avatarPath;
    }
}

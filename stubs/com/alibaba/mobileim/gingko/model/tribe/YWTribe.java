// Stand-in for the instant-messaging SDK, which no registry serves: a tribe (group) and its members.
package com.alibaba.mobileim.gingko.model.tribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One object per tribe, shared by all kits of the process (see IMHub), so every member sees the
 * same name and member list.
 */
public class YWTribe {
    private final long mTribeId;
    private String mTribeName;
    private String mTribeIcon = "";
    private String mTribeNotice = "";
    private YWTribeType mTribeType = YWTribeType.CHATTING_GROUP;
    private String mTribeMasterId = "";
    private final List<YWTribeMember> mMembers = new ArrayList<YWTribeMember>();

    public YWTribe(long tribeId, String tribeName) {
        mTribeId = tribeId;
        mTribeName = tribeName == null ? "" : tribeName;
    }

    public long getTribeId() {
        return mTribeId;
    }

    public String getTribeName() {
        return mTribeName;
    }

    public void setTribeName(String tribeName) {
        mTribeName = tribeName == null ? "" : tribeName;
    }

    public String getTribeIcon() {
        return mTribeIcon;
    }

    public void setTribeIcon(String tribeIcon) {
        mTribeIcon = tribeIcon == null ? "" : tribeIcon;
    }

    public String getTribeNotice() {
        return mTribeNotice;
    }

    public void setTribeNotice(String tribeNotice) {
        mTribeNotice = tribeNotice == null ? "" : tribeNotice;
    }

    public YWTribeType getTribeType() {
        return mTribeType;
    }

    public void setTribeType(YWTribeType tribeType) {
        mTribeType = tribeType == null ? YWTribeType.CHATTING_GROUP : tribeType;
    }

    public String getTribeMasterId() {
        return mTribeMasterId;
    }

    public void setTribeMasterId(String tribeMasterId) {
        mTribeMasterId = tribeMasterId == null ? "" : tribeMasterId;
    }

    /** A copy of the member list. */
    public synchronized List<YWTribeMember> getMembers() {
        return new ArrayList<YWTribeMember>(mMembers);
    }

    public synchronized int getMemberCount() {
        return mMembers.size();
    }

    public synchronized boolean isMember(String userId) {
        for (YWTribeMember member : mMembers) {
            if (member.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the member unless its user id is already in; true if added. */
    public synchronized boolean addMember(YWTribeMember member) {
        if (member == null || isMember(member.getUserId())) {
            return false;
        }
        mMembers.add(member);
        return true;
    }

    /** True if a member with this user id was removed. */
    public synchronized boolean removeMember(String userId) {
        for (int i = 0; i < mMembers.size(); i++) {
            if (mMembers.get(i).getUserId().equals(userId)) {
                mMembers.remove(i);
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the instant-messaging SDK, which no registry serves: what creating a tribe needs.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;
import java.util.List;

public class YWTribeCreationParam {
    private String mTribeName = "";
    private String mNotice = "";
    private YWTribeType mTribeType = YWTribeType.CHATTING_GROUP;
    private List<String> mUsers = new ArrayList<String>();

    public String getTribeName() {
        return mTribeName;
    }

    public void setTribeName(String tribeName) {
        mTribeName = tribeName;
    }

    public String getNotice() {
        return mNotice;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public YWTribeType getTribeType() {
        return mTribeType;
    }

    public void setTribeType(YWTribeType tribeType) {
        mTribeType = tribeType;
    }

    /** User ids to put in the tribe besides its creator. */
    public List<String> getUsers() {
        return mUsers;
    }

    public void setUsers(List<String> users) {
        mUsers = users == null ? new ArrayList<String>() : new ArrayList<String>(users);
    }
}

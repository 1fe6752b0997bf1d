// Stand-in for the instant-messaging SDK, which no registry serves: the tribe service of a kit.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

/**
 * Every call needs login and answers through cb on the main thread.
 */
public interface IYWTribeService {

    /** cb.onSuccess(tribe): the new tribe, with the creator and param.getUsers() as members. */
    void createTribe(IWxCallback cb, YWTribeCreationParam param);

    /** cb.onSuccess(List of YWTribe): the tribes this account is in. */
    void getAllTribesFromServer(IWxCallback cb);

    /** cb.onSuccess(List of YWTribeMember). */
    void getMembersFromServer(IWxCallback cb, long tribeId);

    /** cb.onSuccess(List of YWTribeMember): the members that were added. */
    void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback cb);

    /** Leaves the tribe and drops its conversation; cb.onSuccess(tribe). */
    void exitFromTribe(IWxCallback cb, long tribeId);
}

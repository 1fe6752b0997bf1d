// Stand-in for the instant-messaging SDK, which no registry serves: the in-memory tribe service of one kit.
package com.alibaba.mobileim.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.IMHub;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Tribes live in IMHub. Whoever is added to a tribe by someone else gets a line in its tribe-news
 * conversation (IMHub.TRIBE_SYSTEM_CONVERSATION).
 */
public class TribeServiceImpl implements IYWTribeService {
    private final YWIMKit mKit;

    public TribeServiceImpl(YWIMKit kit) {
        mKit = kit;
    }

    @Override
    public void createTribe(IWxCallback cb, YWTribeCreationParam param) {
        if (!checkLogin(cb)) {
            return;
        }
        if (param == null) {
            IMHub.error(cb, IMHub.ERR_BAD_ARGUMENT, "no creation param");
            return;
        }
        String me = mKit.getIdentity();
        YWTribe tribe = new YWTribe(IMHub.nextTribeId(), param.getTribeName());
        tribe.setTribeNotice(param.getNotice());
        tribe.setTribeType(param.getTribeType());
        tribe.setTribeMasterId(me);
        tribe.addMember(new YWTribeMember(me, mKit.getAppKey(), me, ""));
        IMHub.putTribe(tribe);
        List<YWTribeMember> added = new ArrayList<YWTribeMember>();
        for (String userId : param.getUsers()) {
            if (!TextUtils.isEmpty(userId)) {
                IYWContact contact = mKit.getContactService().getContactProfileInfo(userId, mKit.getAppKey());
                YWTribeMember member = new YWTribeMember(userId, contact.getAppKey(), contact.getShowName(),
                        contact.getAvatarPath());
                if (tribe.addMember(member)) {
                    added.add(member);
                }
            }
        }
        mKit.getConversationService().getConversationCreater().createTribeConversationIfNotExist(tribe.getTribeId());
        tellInvited(tribe, added);
        IMHub.success(cb, tribe);
    }

    @Override
    public void getAllTribesFromServer(IWxCallback cb) {
        if (checkLogin(cb)) {
            IMHub.success(cb, IMHub.tribesOf(mKit.getIdentity()));
        }
    }

    @Override
    public void getMembersFromServer(IWxCallback cb, long tribeId) {
        if (!checkLogin(cb)) {
            return;
        }
        YWTribe tribe = IMHub.getTribe(tribeId);
        if (tribe == null) {
            IMHub.error(cb, IMHub.ERR_NOT_FOUND, "no tribe " + tribeId);
            return;
        }
        IMHub.success(cb, tribe.getMembers());
    }

    @Override
    public void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback cb) {
        if (!checkLogin(cb)) {
            return;
        }
        YWTribe tribe = IMHub.getTribe(tribeId);
        if (tribe == null) {
            IMHub.error(cb, IMHub.ERR_NOT_FOUND, "no tribe " + tribeId);
            return;
        }
        List<YWTribeMember> added = new ArrayList<YWTribeMember>();
        if (contacts != null) {
            for (IYWContact contact : contacts) {
                if (contact == null || TextUtils.isEmpty(contact.getUserId())) {
                    continue;
                }
                YWTribeMember member = new YWTribeMember(contact.getUserId(), contact.getAppKey(),
                        contact.getShowName(), contact.getAvatarPath());
                if (tribe.addMember(member)) {
                    added.add(member);
                }
            }
        }
        tellInvited(tribe, added);
        IMHub.success(cb, added);
    }

    @Override
    public void exitFromTribe(IWxCallback cb, long tribeId) {
        if (!checkLogin(cb)) {
            return;
        }
        YWTribe tribe = IMHub.getTribe(tribeId);
        if (tribe == null || !tribe.removeMember(mKit.getIdentity())) {
            IMHub.error(cb, IMHub.ERR_NOT_FOUND, "not in tribe " + tribeId);
            return;
        }
        YWConversation conversation = mKit.getConversationService().getTribeConversation(tribeId);
        mKit.getConversationService().deleteConversation(conversation);
        IMHub.success(cb, tribe);
    }

    private boolean checkLogin(IWxCallback cb) {
        if (mKit.isLoggedIn()) {
            return true;
        }
        IMHub.error(cb, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
        return false;
    }

    private void tellInvited(YWTribe tribe, List<YWTribeMember> added) {
        String me = mKit.getIdentity();
        for (YWTribeMember member : added) {
            IMHub.deliverSystem(member.getUserId(), IMHub.TRIBE_SYSTEM_CONVERSATION, me, me,
                    me + " 邀请你加入群 " + tribe.getTribeName());
        }
    }
}

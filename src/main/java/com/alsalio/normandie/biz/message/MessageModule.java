/*
 * Keeps the local message table and the remote message service in step. saveMessage and
 * saveBindContactMessage write one row stamped with the current time in seconds, choosing the
 * DAO's plain or bind save by whether a bind string is given. initMessageGroup queues a group-list
 * call, and its after-execute hook wipes the local table, fetches each group's messages
 * synchronously, dispatches each as a KDMessage to MessageCenter and swaps the response body for
 * the flat list. updateMessageReaded sends a read call whose result is ignored; every remote call
 * goes through MessageServImpl.
 */
package com.alsalio.normandie.biz.message;

import android.text.TextUtils;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.message.daomanage.MessageDaoManager;
import com.alsalio.normandie.database.MessageEntity;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.UserMessage;
import com.alsalio.service.user.api.entities.UserMessageGroup;
import com.alsalio.service.user.api.v1.MessageService;
import com.alsalio.sf.lang.data.PageResult;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageModule extends BaseModule {

    public static final String API_RECEIPT_MESSAGE = "/v1/gate/receipt_message";

    private MessageDaoManager mMessageDaoManager;

    public MessageModule(){
        mMessageDaoManager = new MessageDaoManager();
    }

    public MessageDaoManager getMessageDaoManager(){
        return mMessageDaoManager;
    }

    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
    public void becomeLogin() {

    }

    @Override
    public void becomLoginOut() {

    }

    /**
     * 保存消息内容到数据库列表中
     */
    public void saveMessage(String messageContent, int state, String groupId) {
        saveBindContactMessage(messageContent, state, groupId, null);
    }

    /***
     * 保存带新联系人的消息
     * @param groupId
     * @param bindIdAndIop
     */
    public void saveBindContactMessage(String content, int state, String groupId, String bindIdAndIop){
        // A null or empty group id drops the message without writing anything.
        if (!ValidateUtil.validateEmpty(groupId)) {
            MessageEntity message = new MessageEntity();
            message.setContent(content);
            message.setState(state);
            message.setGroupId(groupId);
            // Seconds since the epoch, in the same unit as the cutoff that MessageDaoManager
            // compares Created against.
            int creatime = (int) (System.currentTimeMillis() / 1000l);
            message.setCreated(creatime);
            // Null or empty bindIdAndIop takes the plain upsert; anything else goes through
            // saveBindMessage.
            if(TextUtils.isEmpty(bindIdAndIop)){
                mMessageDaoManager.saveOrUpdateMessage(message);
            }else{
                mMessageDaoManager.saveBindMessage(message,bindIdAndIop);
            }
        }
    }

    /**
     * 查询消息列表
     */
    public void initMessageGroup(){
        // First page of up to 200 groups, with no listener to receive the result.
        initMessageGroup(0, 200, null);
    }
    public void initMessageGroup(int start, int limit,
                                 IBaseVListener<RpcResponse> listener) {
        // The method name and argument order (start, limit) are sent as given, so they must match
        // the remote MessageService call.
        HessianServiceEntity serviceEntity = new HessianServiceEntity("getMessageGroup", MessageService.class, new Object[] {start, limit});
        MessageServImpl messageServImpl = new MessageServImpl(serviceEntity, listener){
            @Override
            public RpcResponse onAfterExecute(int taskId, RpcResponse object) throws Throwable {
                // Unchecked cast: the body of getMessageGroup is taken to be a paged list of
                // groups.
                PageResult<UserMessageGroup> userMessageGroupPageResult = (PageResult<UserMessageGroup>) object.getBody();
                List<UserMessageGroup> userMessageGroups = userMessageGroupPageResult.getElements();
                List<KDMessage> messages = new ArrayList<KDMessage>();
                /**查询之前先清除本地数据*/
                BizLayer.getInstance().getMessageModule().getMessageDaoManager().clear();
                /**处理拿到的消息列表*/
                for (UserMessageGroup group : userMessageGroups) {
                    UserMessage latestUserMessage = group.getLatestMessage();
                    // One synchronous round trip per group inside the hook; if the call fails,
                    // getMessageDetails returns null and that group is skipped.
                    RpcResponse<List<UserMessage>> userMessagesResponse = getMessageDetails(group.getGroupId());
                    if(userMessagesResponse != null && userMessagesResponse.getBody() != null){
                        List<UserMessage> userMessages = userMessagesResponse.getBody();
                        for(UserMessage userMessage : userMessages){
                            // Null entries and messages without a body are skipped, so they never
                            // reach MessageCenter or the returned list.
                            if(userMessage != null && userMessage.getBody() != null){
                                KDMessage kdMessage = new KDMessage();
                                kdMessage.setBody(userMessage.getBody());
                                kdMessage.messageId = userMessage.getMessageId();
                                kdMessage.messageState = userMessage.getMessageState();
                                kdMessage.hasNotify = false;
                                messages.add(kdMessage);
                                // Every message in a group is dispatched under the name of that
                                // group's latest message, not its own.
                                MessageCenter.getInstance().dispatchMessage(latestUserMessage.getName(), kdMessage);
                            }
                        }
                    }
                }
                // The listener receives a List<KDMessage> instead of the PageResult. Messages are
                // only dispatched; the cleared local table is not refilled here.
                object.setBody(messages);
                return object;
            }
        };
        messageServImpl.submit(1);
    }


    /**
     * 将groupId对应的分组的消息标记为已读
     *
     * @param groupId
     */
    public void updateMessageReaded(final String groupId) {
        // The service takes a list of group ids, so the single id is wrapped in one.
        List<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        HessianServiceEntity serviceEntity = new HessianServiceEntity("readMessage", MessageService.class, new Object[] {groupIds});
        MessageServImpl messageServImpl = new MessageServImpl(serviceEntity, null);
        messageServImpl.submit(1);
    }

    /**获取groupId对应的所有消息*/
    private RpcResponse<List<UserMessage>> getMessageDetails(String groupId){
        HessianServiceEntity serviceEntity = new HessianServiceEntity("getMessageDetails", MessageService.class, new Object[] {groupId});
        MessageServImpl messageServImpl = new MessageServImpl(serviceEntity, null);
        RpcResponse<List<UserMessage>> userMessagesResponse = null;
        // Any failure is printed and swallowed, so callers must treat a null return as failure.
        try {
            userMessagesResponse = messageServImpl.executeSync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return userMessagesResponse;
    }

}

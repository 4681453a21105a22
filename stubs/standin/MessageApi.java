/*
 * Part of the backend stand-in (see BackendServer): message, notice, web page, advert and rating calls.
 * Legacy NoticeService, MessageService and EvaluateService, odin EvaluateService, ShipperService
 * and AppconfigService.getPostBeans, the gate's simpleAppconfigService.getAvailableAdV2, and
 * push(), which keeps a message for the user and hands it to the Getui stand-in as the push
 * cloud would.
 */
package standin;

import android.content.Intent;

import com.alsalio.odin.bridge.appconfig.AppconfigService;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.evaluate.dto.entity.EvaluateEntity;
import com.alsalio.odin.bridge.evaluate.dto.request.EvaluatePublishRequestDTO;
import com.alsalio.odin.bridge.shipper.ShipperService;
import com.alsalio.odin.bridge.shipper.dto.entity.ShipperEntity;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.alsalio.service.user.api.entities.Notice;
import com.alsalio.service.user.api.entities.UserMessage;
import com.alsalio.service.user.api.entities.UserMessageGroup;
import com.alsalio.service.user.api.v1.EvaluateService;
import com.alsalio.service.user.api.v1.MessageService;
import com.alsalio.service.user.api.v1.NoticeService;
import com.alsalio.sf.lang.data.PageResult;
import com.igexin.sdk.PushManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageApi {

    private MessageApi() {
    }

    static void register(BackendServer backend) {
        Store store = backend.store;
        backend.hessian("/user/app/notice_service", NoticeService.class, new Notices(store));
        backend.hessian("/user/app/message_service", MessageService.class, new Messages(store));
        backend.hessian("/user/app/evaluate_service", EvaluateService.class, new Evaluations(store));
        backend.hessian("/odin/hessian/evaluate", com.alsalio.odin.bridge.evaluate.EvaluateService.class, new OdinEvaluations(store));
        backend.hessian("/odin/hessian/shipper", ShipperService.class, new Shippers(store));
        backend.hessian("/odin/hessian/appconfig", AppconfigService.class, new Adverts(store));
        backend.gate("simpleAppconfigService.getAvailableAdV2", call -> {
            List<JSONObject> ads = adverts(store, call.json.optInt("cityCode"), call.json.optInt("target"));
            JSONArray list = new JSONArray();
            for (JSONObject ad : ads) {
                list.put(new JSONObject().put("imageUrl", ad.optString("imageUrl"))
                        .put("jumpUrl", ad.optString("linkUrl"))
                        .put("jumpTarget", ad.optInt("jumpTarget"))
                        .put("position", ad.optInt("position")));
            }
            return list;
        });
    }

    /**
     * Keeps the message for the user (MessageService reads it) and pushes it: the KDMessage text
     * goes to the Getui stand-in, which starts the app's intent service with it. Returns that
     * intent, or null when the push client is not running.
     */
    public static Intent push(Store store, String userid, String groupId, String name, JSONObject body) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject record = new JSONObject();
        record.put("userid", userid).put("groupId", groupId).put("name", name)
                .put("messageId", store.newId()).put("messageState", 0).put("created", now).put("body", body);
        synchronized (store) {
            store.list("messages").add(record);
        }
        JSONObject message = new JSONObject();
        message.put("id", String.valueOf(record.getLong("messageId"))).put("name", name)
                .put("messageId", record.getLong("messageId")).put("messageState", 0).put("form", "")
                .put("timestamp", now).put("hasNotify", true).put("body", body);
        return PushManager.getInstance().deliverPayload(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static <T> RpcResponse<T> ok(T body) {
        return new RpcResponse<T>(200, body, "");
    }

    private static <T> RpcResponse<T> fail(int status, String message) {
        return new RpcResponse<T>(status, null, message);
    }

    /** Records of the collection, newest (by "created") first. */
    private static List<JSONObject> newestFirst(Store store, String name) {
        List<JSONObject> records;
        synchronized (store) {
            records = new ArrayList<JSONObject>(store.list(name));
        }
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("created"), a.optLong("created"));
            }
        });
        return records;
    }

    private static List<JSONObject> adverts(Store store, int cityCode, int target) {
        List<JSONObject> ads = new ArrayList<JSONObject>();
        synchronized (store) {
            for (JSONObject ad : store.list("adverts")) {
                if (ad.optInt("cityCode") == cityCode && ad.optInt("target") == target) {
                    ads.add(ad);
                }
            }
        }
        Collections.sort(ads, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("position"), b.optInt("position"));
            }
        });
        return ads;
    }

    /** Legacy NoticeService: the notices every user sees. */
    public static class Notices {
        private final Store store;

        Notices(Store store) {
            this.store = store;
        }

        /** direct 1: the size notices older than created; -1: the size notices newer; newest first. */
        public RpcResponse syncNotices(int created, int direct, int size) {
            List<Notice> page = new ArrayList<Notice>();
            List<JSONObject> records = newestFirst(store, "notices");
            if (direct < 0) {
                Collections.reverse(records);
            }
            for (JSONObject record : records) {
                long at = record.optLong("created");
                if (page.size() < size && (direct < 0 ? at > created : at < created)) {
                    page.add(notice(record));
                }
            }
            if (direct < 0) {
                Collections.reverse(page);
            }
            return ok(page);
        }

        public RpcResponse getTopNotices() {
            List<Notice> top = new ArrayList<Notice>();
            for (JSONObject record : newestFirst(store, "notices")) {
                if (record.optInt("top") == 1) {
                    top.add(notice(record));
                }
            }
            return ok(top);
        }

        /** How many notices came after created. */
        public RpcResponse getUserNoticeCount(int created) {
            long count = 0;
            for (JSONObject record : newestFirst(store, "notices")) {
                if (record.optLong("created") > created) {
                    count++;
                }
            }
            return ok(Long.valueOf(count));
        }

        private static Notice notice(JSONObject record) {
            Notice notice = new Notice();
            notice.id = record.optString("id");
            notice.created = record.optInt("created");
            notice.content = record.optString("content");
            notice.imageUrl = record.optString("imageUrl");
            notice.summary = record.optString("summary");
            notice.title = record.optString("title");
            notice.top = record.optInt("top");
            notice.type = record.optInt("type");
            notice.updated = record.optInt("updated", record.optInt("created"));
            return notice;
        }
    }

    /** Legacy MessageService: the messages kept for the logged-in user, by group. */
    public static class Messages {
        private final Store store;

        Messages(Store store) {
            this.store = store;
        }

        private List<JSONObject> mine(JSONObject user, String groupId) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject record : newestFirst(store, "messages")) {
                if (user.optString("userid").equals(record.optString("userid"))
                        && (groupId == null || groupId.equals(record.optString("groupId")))) {
                    mine.add(record);
                }
            }
            return mine;
        }

        public RpcResponse getMessageGroup(int start, int limit) {
            JSONObject user = store.session(null);
            Map<String, UserMessageGroup> groups = new LinkedHashMap<String, UserMessageGroup>();
            for (JSONObject record : mine(user, null)) {
                String groupId = record.optString("groupId");
                if (!groups.containsKey(groupId)) {
                    UserMessageGroup group = new UserMessageGroup();
                    group.setGroupId(groupId);
                    group.setLatestMessage(message(record));
                    groups.put(groupId, group);
                }
            }
            List<UserMessageGroup> all = new ArrayList<UserMessageGroup>(groups.values());
            List<UserMessageGroup> page = new ArrayList<UserMessageGroup>(
                    all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + Math.max(limit, 0), all.size())));
            PageResult<UserMessageGroup> result = new PageResult<UserMessageGroup>();
            result.setTotalElementsCount(all.size());
            result.setElements(page);
            return ok(result);
        }

        public RpcResponse readMessage(List<String> groupIds) {
            JSONObject user = store.session(null);
            synchronized (store) {
                for (String groupId : groupIds) {
                    for (JSONObject record : mine(user, String.valueOf(groupId))) {
                        try {
                            record.put("messageState", 1);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            return ok(null);
        }

        public RpcResponse getMessageDetails(String groupId) {
            JSONObject user = store.session(null);
            List<UserMessage> details = new ArrayList<UserMessage>();
            for (JSONObject record : mine(user, groupId)) {
                details.add(message(record));
            }
            return ok(details);
        }

        private static UserMessage message(JSONObject record) {
            UserMessage message = new UserMessage();
            message.setMessageId(record.optLong("messageId"));
            message.setMessageState(record.optInt("messageState"));
            message.setName(record.optString("name"));
            Object body = record.opt("body");
            message.setBody(body == null ? null : body.toString());
            return message;
        }
    }

    /**
     * The ratings of orders ("evaluations"): "userid" rated the order, "rated" is who was rated;
     * status "1" rated, "0" not yet.
     */
    private static JSONObject rating(Store store, String orderId) {
        return store.find("evaluations", "orderId", orderId);
    }

    private static void rate(Store store, JSONObject user, String orderId, double score, String content, String reason)
            throws Exception {
        synchronized (store) {
            JSONObject record = rating(store, orderId);
            if (record == null) {
                record = new JSONObject().put("orderId", orderId);
                store.list("evaluations").add(record);
            }
            record.put("userid", user.optString("userid")).put("score", score).put("content", content)
                    .put("reason", reason == null ? "" : reason).put("status", "1")
                    .put("created", System.currentTimeMillis() / 1000);
        }
    }

    /** Legacy EvaluateService: the driver rates the shipper of an order; the driver's own ratings. */
    public static class Evaluations {
        private final Store store;

        Evaluations(Store store) {
            this.store = store;
        }

        public RpcResponse addEvaluate(String orderId, double score, String content, String reason) throws Exception {
            JSONObject user = store.session(null);
            if (orderId == null || orderId.length() == 0) {
                return fail(400, "订单号不能为空");
            }
            JSONObject record = rating(store, orderId);
            if (record != null && "1".equals(record.optString("status"))) {
                return fail(409, "该订单已评价");
            }
            rate(store, user, orderId, score, content, reason);
            return ok(null);
        }

        public RpcResponse getEvaluateStatus(String orderId) {
            store.session(null);
            JSONObject record = rating(store, orderId);
            EvaluateInfo info = new EvaluateInfo();
            info.setStatus("0");
            if (record != null) {
                info.setStatus(record.optString("status", "0"));
                info.setScore(record.optDouble("score", 0));
                info.setContent(record.optString("content"));
                info.setCreated(record.optLong("created"));
            }
            return ok(info);
        }

        /** The ratings the user was given, newest first; page counts from 1. */
        public RpcResponse getEvaluateList(int page, int size) {
            JSONObject user = store.session(null);
            List<EvaluateInfo> all = new ArrayList<EvaluateInfo>();
            for (JSONObject record : newestFirst(store, "evaluations")) {
                if (user.optString("userid").equals(record.optString("rated"))) {
                    EvaluateInfo info = new EvaluateInfo();
                    info.setStatus(record.optString("status", "0"));
                    info.setScore(record.optDouble("score", 0));
                    info.setContent(record.optString("content"));
                    info.setCreated(record.optLong("created"));
                    all.add(info);
                }
            }
            int from = Math.min(Math.max(page - 1, 0) * Math.max(size, 0), all.size());
            PageResult<EvaluateInfo> result = new PageResult<EvaluateInfo>();
            result.setTotalElementsCount(all.size());
            result.setElements(new ArrayList<EvaluateInfo>(all.subList(from, Math.min(from + Math.max(size, 0), all.size()))));
            return ok(result);
        }
    }

    /** Odin EvaluateService: rating a special line's order and reading that rating back. */
    public static class OdinEvaluations {
        private final Store store;

        OdinEvaluations(Store store) {
            this.store = store;
        }

        public com.alsalio.odin.bridge.RpcResponse publish(EvaluatePublishRequestDTO request) throws Exception {
            JSONObject user = store.session(null);
            if (request == null || request.getOrderId() == null || request.getOrderId().length() == 0) {
                return new com.alsalio.odin.bridge.RpcResponse(400, null, "订单号不能为空");
            }
            JSONObject record = rating(store, request.getOrderId());
            if (record != null && "1".equals(record.optString("status"))) {
                return new com.alsalio.odin.bridge.RpcResponse(409, null, "该订单已评价");
            }
            rate(store, user, request.getOrderId(), request.getScore(), request.getContent(), request.getReason());
            return new com.alsalio.odin.bridge.RpcResponse(200, null, "");
        }

        public com.alsalio.odin.bridge.RpcResponse getByOrderId(String orderId) {
            JSONObject record = rating(store, orderId);
            if (record == null) {
                return new com.alsalio.odin.bridge.RpcResponse(404, null, "该订单尚未评价");
            }
            EvaluateEntity entity = new EvaluateEntity();
            entity.setContent(record.optString("content"));
            entity.setScore(record.optDouble("score", 0));
            entity.setStatus(record.optInt("status"));
            entity.setCreated(record.optInt("created"));
            return new com.alsalio.odin.bridge.RpcResponse(200, entity, "");
        }
    }

    /** Odin ShipperService: a shipper (special line) by its uid, from "shippers". */
    public static class Shippers {
        private final Store store;

        Shippers(Store store) {
            this.store = store;
        }

        public com.alsalio.odin.bridge.RpcResponse get(String sellerId) {
            JSONObject record = store.find("shippers", "uid", sellerId);
            if (record == null) {
                return new com.alsalio.odin.bridge.RpcResponse(404, null, "专线不存在");
            }
            ShipperEntity shipper = new ShipperEntity();
            shipper.setUid(record.optString("uid"));
            shipper.setUsername(record.optString("username"));
            shipper.setSpecialLineName(record.optString("specialLineName"));
            shipper.setSpecialLineDesc(record.optString("specialLineDesc"));
            shipper.setSpecialLineEnabled(record.optBoolean("specialLineEnabled", true));
            shipper.setSpecialLineScore(record.optDouble("specialLineScore", 0));
            shipper.setScore(record.optDouble("score", 0));
            shipper.setAvatar(record.optString("avatar"));
            shipper.setStatus(record.optInt("status"));
            JSONObject address = record.optJSONObject("address");
            if (address != null) {
                AddressNode node = new AddressNode();
                node.setCityName(address.optString("cityName"));
                node.setCityCode(address.optInt("cityCode"));
                node.setProvince(address.optString("province"));
                node.setFullAddress(address.optString("fullAddress"));
                shipper.setAddress(node);
            }
            return new com.alsalio.odin.bridge.RpcResponse(200, shipper, "");
        }
    }

    /** Odin AppconfigService.getPostBeans: the city's adverts for the client types, as plain maps. */
    public static class Adverts {
        private final Store store;

        Adverts(Store store) {
            this.store = store;
        }

        public com.alsalio.odin.bridge.RpcResponse getPostBeans(int cityCode, List<Integer> targets) {
            List<Map<String, Object>> beans = new ArrayList<Map<String, Object>>();
            for (Integer target : targets) {
                for (JSONObject ad : adverts(store, cityCode, target == null ? 0 : target)) {
                    Map<String, Object> bean = new HashMap<String, Object>();
                    bean.put("imageUrl", ad.optString("imageUrl"));
                    bean.put("linkUrl", ad.optString("linkUrl"));
                    beans.add(bean);
                }
            }
            return new com.alsalio.odin.bridge.RpcResponse(200, beans, "");
        }
    }
}

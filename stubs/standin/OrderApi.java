/* Part of the backend stand-in (see BackendServer): order calls. */
package standin;

import com.alsalio.dispatch.client.Result;
import com.alsalio.dispatch.client.VoteResult;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.odin.bridge.dispatch.dto.response.RushOrderResponseDTO;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.alsalio.service.appconfig.bean.car.CarDetailInfo;
import com.alsalio.service.appconfig.bean.car.CarIconInfo;
import com.alsalio.service.appconfig.bean.car.CarInfo;
import com.alsalio.service.user.api.entities.CarState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Same-city orders ("orders": the OrderInfo fields plus driver = the userid that holds the order or
 * "", publishMode, and rushers = the userids that grabbed it, first one wins). The app names a
 * driver by the user record's "id" (its uid) in the dispatch calls. States: 0 withdrawn,
 * 1 published, 2 to load, 3 loaded (to sign), 4 signed (isFinished 1 once done). A consignee signs
 * with the order's authCode. A same-city dispatch order has locationType 2 (1 when absent).
 */
final class OrderApi {

    /** Seconds the app waits after a grab before it asks who won. */
    static final int VOTE_SECONDS = 1;

    private OrderApi() {
    }

    static void register(final BackendServer backend) {
        final Store store = backend.store;

        backend.gate("simpleOrderService.findNearbyOrderList", call -> {
            driver(store, call.token);
            List<Object> rows = new ArrayList<Object>();
            for (JSONObject order : store.list("orders")) {
                if (order.optInt("state") == 1 && order.optString("driver").isEmpty()) {
                    rows.add(info(order));
                }
            }
            return rows;
        });
        backend.gate("simpleOrderService.batchDeliver", call -> {
            String userid = driver(store, call.token);
            int moved = 0;
            synchronized (store) {
                for (JSONObject order : store.list("orders")) {
                    if (userid.equals(order.optString("driver")) && order.optInt("state") == 2) {
                        move(order, 3);
                        moved++;
                    }
                }
            }
            return moved > 0;
        });
        backend.gate("simpleOrderService.batchSignByWarehouseNumber", call -> {
            String userid = driver(store, call.token);
            JSONArray images = call.json.optJSONArray("imgs");
            if (images == null || images.length() == 0) {
                throw new BackendServer.Fault(400, "请上传回单");
            }
            int moved = 0;
            synchronized (store) {
                for (JSONObject order : store.list("orders")) {
                    if (userid.equals(order.optString("driver")) && order.optInt("state") == 3
                            && call.json.optString("warehouseNumber").equals(order.optString("warehouseNumber"))) {
                        move(order, 4);
                        order.put("receiptImages", images);
                        moved++;
                    }
                }
            }
            if (moved == 0) {
                throw new BackendServer.Fault(404, "没有待签收的订单");
            }
            return Boolean.TRUE;
        });

        backend.hessian("/dispatch/dispatchService", com.alsalio.dispatch.client.DispatchService.class, new Object() {
            public Result<VoteResult> rushOrder(String uid, String orderId) throws Exception {
                Result<VoteResult> result = new Result<VoteResult>();
                synchronized (store) {
                    JSONObject order = store.find("orders", "orderid", orderId);
                    JSONObject user = store.find("users", "id", uid);
                    String userid = user == null ? "" : user.optString("userid");
                    int code = rush(order, user, userid);
                    if (code != 0) {
                        result.setCode(code);
                    } else {
                        if (order.optString("driver").isEmpty()) {
                            order.put("driver", userid);
                            move(order, 2);
                        }
                        VoteResult vote = new VoteResult();
                        vote.setVoteid(orderId + "-" + store.newId());
                        vote.setSec(VOTE_SECONDS);
                        result.setData(vote);
                    }
                }
                return result;
            }

            public void regPushWithVersion(String orderId, String uid, String platform, String appVersion) throws Exception {
                synchronized (store) {
                    JSONObject order = store.find("orders", "orderid", orderId);
                    if (order != null) {
                        if (!order.has("pushAcks")) {
                            order.put("pushAcks", new JSONArray());
                        }
                        order.getJSONArray("pushAcks").put(uid);
                    }
                }
            }
        });

        backend.hessian("/odin/hessian/dispatch", com.alsalio.odin.bridge.dispatch.DispatchService.class, new Object() {
            public RpcResponse getRushOrderResultData(String orderId, int rushServerType) {
                JSONObject user = store.session(null);
                JSONObject order = store.find("orders", "orderid", orderId);
                if (order == null || order.optInt("state") == 0) {
                    return new RpcResponse(404, null, "货主已撤单");
                }
                if (order.optString("driver").isEmpty()) {
                    return new RpcResponse(404, null, "抢单失败。");
                }
                RushOrderResponseDTO dto = new RushOrderResponseDTO();
                JSONObject owner = store.find("users", "userid", order.optString("driver"));
                dto.setOrderOwnerDriverUid(owner == null ? "" : owner.optString("id"));
                dto.setOrderOwnerDriverName(owner == null ? "" : owner.optString("username"));
                dto.setOrderOwnerDriverAvatar(owner == null ? "" : owner.optString("icon"));
                dto.setOrderOwnerDriverPoints(owner == null ? 0 : owner.optInt("points"));
                dto.setCurrentDriverName(user.optString("username"));
                dto.setCurrentDriverAvatar(user.optString("icon"));
                dto.setCurrentDriverPoints(user.optInt("points"));
                return new RpcResponse(200, dto, "");
            }
        });

        backend.hessian("/odin/hessian/order", com.alsalio.odin.bridge.order.OrderService.class, new Object() {
            public RpcResponse queryLocationOrdersForDriver(boolean history, int page, int size) {
                JSONObject user = store.session(null);
                List<MyOrderDetailDTO> rows = new ArrayList<MyOrderDetailDTO>();
                int skip = Math.max(page - 1, 0) * size;
                for (JSONObject order : store.list("orders")) {
                    boolean finished = order.optInt("isFinished") > 0 || order.optInt("state") == 0;
                    if (user.optString("userid").equals(order.optString("driver")) && finished == history) {
                        if (skip > 0) {
                            skip--;
                        } else if (rows.size() < size) {
                            rows.add(detail(order));
                        }
                    }
                }
                return new RpcResponse(200, rows, "");
            }

            public RpcResponse getLocationOrderNum() {
                JSONObject user = store.session(null);
                int count = 0;
                for (JSONObject order : store.list("orders")) {
                    if (user.optString("userid").equals(order.optString("driver"))
                            && order.optInt("state") > 0 && order.optInt("isFinished") == 0) {
                        count++;
                    }
                }
                return new RpcResponse(200, count, "");
            }

            public RpcResponse setOrderReaded(String orderId) {
                JSONObject order = store.find("orders", "orderid", orderId);
                if (order == null) {
                    return new RpcResponse(404, null, "订单不存在");
                }
                put(order, "readed", true);
                return new RpcResponse(200, Boolean.TRUE, "");
            }
        });

        // A small key-value store per namespace ("storage": namespace, key, value), e.g. the
        // "contact" flag an order gets once the driver confirmed loading.
        backend.hessian("/odin/hessian/storage", com.alsalio.odin.bridge.storage.StorageService.class, new Object() {
            public RpcResponse query(String namespace, String key) {
                store.session(null);
                synchronized (store) {
                    for (JSONObject entry : store.list("storage")) {
                        if (namespace.equals(entry.optString("namespace")) && key.equals(entry.optString("key"))) {
                            return new RpcResponse(200, entry.optString("value"), "");
                        }
                    }
                }
                return new RpcResponse(200, null, "");
            }

            public RpcResponse add(String namespace, String key, String value) throws Exception {
                store.session(null);
                synchronized (store) {
                    for (JSONObject entry : store.list("storage")) {
                        if (namespace.equals(entry.optString("namespace")) && key.equals(entry.optString("key"))) {
                            entry.put("value", value);
                            return new RpcResponse(200, Boolean.TRUE, "");
                        }
                    }
                    store.list("storage").add(new JSONObject().put("namespace", namespace).put("key", key).put("value", value));
                }
                return new RpcResponse(200, Boolean.TRUE, "");
            }
        });

        backend.hessian("/user/app/car_service", com.alsalio.service.user.api.v1.CarService.class, new Object() {
            public com.alsalio.service.base.RpcResponse setCarState(int state, int weight, int volume) {
                JSONObject driver = carDriver(store);
                put(driver, "carState", state);
                put(driver, "weight", weight);
                put(driver, "volume", volume);
                put(driver, "isOnline", state != 3);
                return new com.alsalio.service.base.RpcResponse(200, null, "");
            }

            public com.alsalio.service.base.RpcResponse setCarOnline() {
                JSONObject driver = carDriver(store);
                put(driver, "isOnline", true);
                if (driver.optInt("carState") == 3) {
                    put(driver, "carState", 0);
                }
                return new com.alsalio.service.base.RpcResponse(200, carState(driver), "");
            }

            public com.alsalio.service.base.RpcResponse computeCarState() {
                JSONObject driver = carDriver(store);
                return new com.alsalio.service.base.RpcResponse(200, carState(driver), "");
            }
        });

        backend.json("/v1/order/get_order_detail", call -> {
            driver(store, call.token);
            return model(order(store, call.get("id")));
        });
        backend.json("/v1/order/get_order_info", call -> {
            driver(store, call.token);
            JSONObject order = order(store, call.get("orderid"));
            return model(order).put("driverInfo", driverInfo(store, order));
        });
        backend.json("/v1/order/update_order_state", call -> {
            String userid = driver(store, call.token);
            JSONObject batchOrder = BatchApi.findBatchOrder(store, userid, call.get("id"));
            JSONObject order = batchOrder != null ? batchOrder : order(store, call.get("id"));
            int state = Integer.parseInt(call.get("state"));
            synchronized (store) {
                if (batchOrder == null && !userid.equals(order.optString("driver"))) {
                    throw new BackendServer.Fault(403, "不是您的订单");
                }
                if (state != order.optInt("state") + 1) {
                    throw new BackendServer.Fault(400, "订单状态已变更");
                }
                move(order, state);
            }
            return model(order);
        });
        backend.json("/v1/order/verify_order", call -> {
            String userid = driver(store, call.token);
            JSONObject order = order(store, call.get("orderId"));
            String code = call.get("auth_code");
            synchronized (store) {
                if (!userid.equals(order.optString("driver"))) {
                    throw new BackendServer.Fault(403, "不是您的订单");
                }
                if (order.optInt("state") != 3) {
                    throw new BackendServer.Fault(400, "订单状态已变更");
                }
                boolean byCode = code != null && !code.isEmpty();
                if (byCode && !code.equals(order.optString("authCode"))) {
                    throw new BackendServer.Fault(400, "验证码错误");
                }
                if (!byCode && call.get("file") == null) {
                    throw new BackendServer.Fault(400, "请输入验证码或者上传图片");
                }
                if (!byCode) {
                    // each photo is held under /files/ and joins the order's receipt images
                    JSONArray images = order.has("receiptImages") ? order.getJSONArray("receiptImages") : new JSONArray();
                    int n = 0;
                    for (String key = "file"; call.get(key) != null; key = "file." + ++n) {
                        long id = store.newId();
                        backend.putFile(BackendServer.FILES + id, call.get(key + ".data").getBytes(StandardCharsets.ISO_8859_1));
                        images.put("http://" + backend.getHost() + BackendServer.FILES + id);
                    }
                    order.put("receiptImages", images);
                }
                if (!order.has("verify_list")) {
                    order.put("verify_list", new JSONArray());
                }
                order.getJSONArray("verify_list").put(new JSONObject()
                        .put("addressId", Integer.parseInt(call.get("addressId"))).put("state", byCode ? 1 : 2));
                move(order, 4);
            }
            return order.optInt("state");
        });
        backend.json("/v1/order/get_order_verify_others", call -> {
            driver(store, call.token);
            JSONObject order = order(store, call.get("orderId"));
            JSONObject data = new JSONObject();
            data.put("logs", order.has("logs") ? order.getJSONArray("logs") : new JSONArray());
            data.put("verify_list", order.has("verify_list") ? order.getJSONArray("verify_list") : new JSONArray());
            data.put("receipt", order.optString("receipt"));
            data.put("driver", driverInfo(store, order));
            return data;
        });
        backend.json("/v1/order/get_attachments", call -> {
            driver(store, call.token);
            JSONArray images = order(store, call.get("id")).optJSONArray("receiptImages");
            return images == null ? new JSONArray() : images;
        });
        backend.json("/v1/order/take_order", call -> {
            String userid = driver(store, call.token);
            JSONObject order = order(store, call.get("id"));
            synchronized (store) {
                if (order.optInt("state") == 0) {
                    throw new BackendServer.Fault(1003, "货主已经撤单");
                }
                if (!order.optString("driver").isEmpty() && !userid.equals(order.optString("driver"))) {
                    throw new BackendServer.Fault(1004, "已经被其他用户抢单");
                }
                order.put("driver", userid);
                move(order, 2);
            }
            return model(order);
        });
        registerOrderJobs(backend);
        registerMergedOrders(backend);
    }

    /**
     * Appointed orders, order query, price and completion of a fast-published order,
     * the shipper's info, the driver's position and track. An order appointed to a driver
     * names him in "chooseDriverid" (his userid). Prices come from "tariffs" (per car mode: the
     * start price covers milRange0 km, then milPrice0 per km up to milRange1 km, then milPrice1
     * per km; maxWeight/maxVolume decide the car for a weight-and-size order). The driver's track
     * of an order is kept in "tracks" (orderid, points of lat/lng); while the order is on its way
     * the driver's last uploaded position ("locations") ends it. The car types the app lists are
     * the tariffs' car modes.
     */
    private static void registerOrderJobs(final BackendServer backend) {
        final Store store = backend.store;

        backend.gate("simpleOrderService.findDriverOrderList", call -> {
            String userid = driver(store, call.token);
            List<Object> rows = new ArrayList<Object>();
            int size = call.json.optInt("size", 10);
            int skip = Math.max(call.json.optInt("page", 1) - 1, 0) * size;
            for (JSONObject order : store.list("orders")) {
                if (userid.equals(order.optString("chooseDriverid")) && order.optInt("state") == 1
                        && order.optString("driver").isEmpty()) {
                    if (skip > 0) {
                        skip--;
                    } else if (rows.size() < size) {
                        rows.add(info(order));
                    }
                }
            }
            return rows;
        });

        backend.json("/v1/order/query_orders", call -> {
            String userid = driver(store, call.token);
            String keyword = call.get("keyword") == null ? "" : call.get("keyword");
            int state = call.get("orderState") == null ? -1 : Integer.parseInt(call.get("orderState"));
            int size = Integer.parseInt(call.get("size"));
            int skip = Integer.parseInt(call.get("page")) * size;
            JSONArray records = new JSONArray();
            for (JSONObject order : store.list("orders")) {
                if (userid.equals(order.optString("driver")) && (state < 0 || order.optInt("state") == state)
                        && (order.optString("orderNumber") + order.optString("warehouseNumber") + order.optString("goodsName")
                        + order.optJSONArray("addressList") + order.optJSONArray("contactList")).contains(keyword)) {
                    if (skip > 0) {
                        skip--;
                    } else if (records.length() < size) {
                        records.put(model(order));
                    }
                }
            }
            return new JSONObject().put("records", records);
        });

        backend.json("/v1/order/get_order_adjust_price", call -> {
            driver(store, call.token);
            JSONObject tariff = null;
            if ("1".equals(call.get("orderType"))) {
                tariff = store.find("tariffs", "carMode", call.get("carMode"));
            } else {
                double weight = Double.parseDouble(call.get("weight"));
                double size = Double.parseDouble(call.get("size"));
                for (JSONObject t : store.list("tariffs")) {
                    if (t.optDouble("maxWeight") >= weight && t.optDouble("maxVolume") >= size
                            && (tariff == null || t.optDouble("startPrice") < tariff.optDouble("startPrice"))) {
                        tariff = t;
                    }
                }
            }
            if (tariff == null) {
                throw new BackendServer.Fault(404, "没有合适的车型");
            }
            double km = Math.ceil(Integer.parseInt(call.get("mil")) / 1000.0);
            double range0 = tariff.optDouble("milRange0");
            double range1 = tariff.optDouble("milRange1");
            double price = tariff.optDouble("startPrice")
                    + Math.max(0, Math.min(km, range1) - range0) * tariff.optDouble("milPrice0")
                    + Math.max(0, km - range1) * tariff.optDouble("milPrice1");
            return new JSONObject().put("price", Math.round(price));
        });

        backend.json("/v1/order/restore_order", call -> {
            String userid = driver(store, call.token);
            JSONObject order = order(store, call.get("orderid"));
            synchronized (store) {
                if (!userid.equals(order.optString("driver"))) {
                    throw new BackendServer.Fault(403, "不是您的订单");
                }
                if (order.optInt("orderSubstate") == 1001) {
                    throw new BackendServer.Fault(400, "订单已完善");
                }
                order.put("addressList", new JSONArray(call.get("addressList")));
                order.put("contactList", new JSONArray(call.get("contactList")));
                order.put("price", Long.parseLong(call.get("price")));
                order.put("distance", Integer.parseInt(call.get("distance")));
                // Completed by the driver: the shipper confirms and pays next.
                order.put("orderSubstate", 1001);
            }
            return model(order);
        });

        backend.hessian("/user/app/user_service", com.alsalio.service.user.api.v1.UserService.class, new Object() {
            public com.alsalio.service.base.RpcResponse getShipperInfo(String uid) {
                store.session(null);
                JSONObject shipper = store.find("shippers", "uid", uid);
                if (shipper == null) {
                    return new com.alsalio.service.base.RpcResponse(404, null, "用户不存在");
                }
                com.alsalio.service.user.api.entities.User user = new com.alsalio.service.user.api.entities.User();
                user.id = uid;
                user.userid = uid;
                user.username = shipper.optString("username");
                user.iconUrl = shipper.optString("avatar");
                for (JSONObject order : store.list("orders")) {
                    if (uid.equals(order.optString("uid"))) {
                        user.orderTotal++;
                    }
                }
                // The share of good (4 or 5 star) ratings; -1 when nobody rated the shipper yet.
                int rated = 0;
                int good = 0;
                for (JSONObject evaluation : store.list("evaluations")) {
                    JSONObject order = store.find("orders", "orderid", evaluation.optString("orderId"));
                    if (uid.equals(evaluation.optString("rated")) || (order != null && uid.equals(order.optString("uid"))
                            && order.optString("driver").equals(evaluation.optString("userid")))) {
                        rated++;
                        good += evaluation.optDouble("score") >= 4 ? 1 : 0;
                    }
                }
                user.goodCommentP = rated == 0 ? -1 : (double) good / rated;
                return new com.alsalio.service.base.RpcResponse(200, user, "");
            }
        });

        backend.hessian("/appconfig/appconfig_service", com.alsalio.biz.patch.service.AppConfigService.class, new Object() {
            public List<CarInfo> getCarList(String platform) {
                List<CarInfo> cars = new ArrayList<CarInfo>();
                for (JSONObject tariff : store.list("tariffs")) {
                    CarInfo car = new CarInfo();
                    car.setCarMode(tariff.optInt("carMode"));
                    car.setCarName(tariff.optString("name"));
                    car.setCarDetailDes("");
                    car.setStartPriceNormal(tariff.optDouble("startPrice"));
                    CarIconInfo icon = new CarIconInfo();
                    icon.setNormalUrl("");
                    icon.setSelectUrl("");
                    icon.setBigUrl("");
                    car.setCarIconInfo(icon);
                    List<CarDetailInfo> details = new ArrayList<CarDetailInfo>();
                    JSONArray array = tariff.optJSONArray("details");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        CarDetailInfo detail = new CarDetailInfo();
                        detail.setCarDetailMode(array.optJSONObject(i).optInt("carDetailMode"));
                        detail.setCarDetailName(array.optJSONObject(i).optString("carDetailName"));
                        detail.setMaxWeight(array.optJSONObject(i).optInt("maxWeight"));
                        detail.setMaxVolume(array.optJSONObject(i).optInt("maxVolume"));
                        details.add(detail);
                    }
                    car.setCarDetailList(details);
                    cars.add(car);
                }
                return cars;
            }
        });

        backend.json("/v1/user/get_order_driver_cur_path", call -> {
            driver(store, call.token);
            JSONObject position = position(store, order(store, call.get("orderId")));
            if (position == null) {
                throw new BackendServer.Fault(404, "暂无司机位置");
            }
            return new JSONObject().put("longitude", position.optDouble("lng")).put("latitude", position.optDouble("lat"));
        });

        backend.json("/v1/user/get_order_driver_path", call -> {
            driver(store, call.token);
            JSONObject order = order(store, call.get("orderId"));
            List<JSONObject> points = new ArrayList<JSONObject>();
            JSONObject track = store.find("tracks", "orderid", order.optString("orderid"));
            JSONArray seen = track == null ? new JSONArray() : track.optJSONArray("points");
            for (int i = 0; i < seen.length(); i++) {
                points.add(seen.getJSONObject(i));
            }
            JSONObject position = position(store, order);
            if (order.optInt("state") == 3 && position != null) {
                points.add(position);
            }
            int limit = Integer.parseInt(call.get("limit"));
            JSONArray path = new JSONArray();
            for (JSONObject point : points.subList(Math.max(0, points.size() - limit), points.size())) {
                path.put(new JSONObject().put("longitude", point.optDouble("lng")).put("latitude", point.optDouble("lat")));
            }
            return path;
        });
    }

    /** The same-city orders the driver holds, as the TMS lists send them. */
    static List<JSONObject> held(Store store, String userid) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject order : store.list("orders")) {
            if (userid.equals(order.optString("driver"))) {
                rows.add(info(order));
            }
        }
        return rows;
    }

    /** The last position the order's driver uploaded, or null. */
    private static JSONObject position(Store store, JSONObject order) {
        String userid = order.optString("driver");
        return userid.isEmpty() ? null : store.find("locations", "userid", userid);
    }

    /**
     * Merged orders: a lead order ("isMergeMainOrder" 1) whose "mergeOrderIdList" (JSON text, as
     * the app stores it) names its parts, all in "orders". A grab of the lead assigns the lead and
     * every part to the first driver who grabbed; the vote id ("votes" of the lead) then tells the
     * app the lead's state and holder.
     */
    private static void registerMergedOrders(final BackendServer backend) {
        final Store store = backend.store;

        backend.hessian("/dispatch/dispatchService", com.alsalio.dispatch.client.DispatchService.class, new Object() {
            public Result<VoteResult> rushMergeOrder(String uid, String mergerId, int dispatchType) throws Exception {
                Result<VoteResult> result = new Result<VoteResult>();
                synchronized (store) {
                    JSONObject order = store.find("orders", "orderid", mergerId);
                    JSONObject user = store.find("users", "id", uid);
                    String userid = user == null ? "" : user.optString("userid");
                    int code = rush(order != null && order.optInt("isMergeMainOrder") == 1 ? order : null, user, userid);
                    if (code != 0) {
                        result.setCode(code);
                    } else {
                        if (order.optString("driver").isEmpty()) {
                            JSONArray parts = new JSONArray(order.optString("mergeOrderIdList", "[]"));
                            for (int i = 0; i < parts.length(); i++) {
                                JSONObject part = store.find("orders", "orderid", parts.getString(i));
                                if (part != null) {
                                    part.put("driver", userid);
                                    move(part, 2);
                                }
                            }
                            order.put("driver", userid);
                            move(order, 2);
                        }
                        VoteResult vote = new VoteResult();
                        vote.setVoteid(mergerId + "-" + store.newId());
                        vote.setSec(VOTE_SECONDS);
                        if (!order.has("votes")) {
                            order.put("votes", new JSONArray());
                        }
                        order.getJSONArray("votes").put(vote.getVoteid());
                        result.setData(vote);
                    }
                }
                return result;
            }
        });

        backend.json("/v1/order/get_rush_order_state", call -> {
            driver(store, call.token);
            String voteid = call.get("voteid");
            synchronized (store) {
                for (JSONObject order : store.list("orders")) {
                    if (voteid != null && contains(order.optJSONArray("votes"), voteid)) {
                        return new JSONObject().put("orderState", order.optInt("state"))
                                .put("driverUserid", order.optString("driver")).put("updated", order.optInt("updated"));
                    }
                }
            }
            throw new BackendServer.Fault(404, "订单不存在");
        });
    }

    /**
     * The dispatch code that refuses a grab (1001 no such order, 1003 withdrawn, 1005 no such
     * driver, 1002 grabbed already, 1009 taken), or 0: the driver is then one of its rushers.
     */
    private static int rush(JSONObject order, JSONObject user, String userid) throws Exception {
        if (order == null) {
            return 1001;
        } else if (order.optInt("state") == 0) {
            return 1003;
        } else if (user == null) {
            return 1005;
        } else if (contains(order.optJSONArray("rushers"), userid)) {
            return 1002;
        } else if (order.optInt("state") != 1 && order.optString("driver").isEmpty()) {
            return 1009;
        }
        if (!order.has("rushers")) {
            order.put("rushers", new JSONArray());
        }
        order.getJSONArray("rushers").put(userid);
        return 0;
    }

    private static String driver(Store store, String token) {
        return store.session(token).optString("userid");
    }

    /**
     * Sets the order's state, counts the change in "updated" and logs it (the detail's progress
     * reads the log).
     */
    private static void move(JSONObject order, int state) throws Exception {
        order.put("state", state);
        order.put("updated", order.optInt("updated") + 1);
        if (!order.has("logs")) {
            order.put("logs", new JSONArray());
        }
        order.getJSONArray("logs").put(new JSONObject().put("state", state).put("created", System.currentTimeMillis() / 1000));
    }

    private static JSONObject carDriver(Store store) {
        JSONObject user = store.session(null);
        if (!user.has("driver")) {
            put(user, "driver", new JSONObject());
        }
        return user.optJSONObject("driver");
    }

    private static CarState carState(JSONObject driver) {
        CarState state = new CarState();
        state.state = driver.optInt("carState");
        state.computeState = driver.optInt("carState");
        state.weight = driver.optInt("weight");
        state.volume = driver.optInt("volume");
        return state;
    }

    private static JSONObject order(Store store, String orderid) {
        JSONObject order = store.find("orders", "orderid", orderid);
        if (order == null) {
            throw new BackendServer.Fault(404, "订单不存在");
        }
        return order;
    }

    private static boolean contains(JSONArray array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (value.equals(array.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order as the TMS lists send it (OrderInfo fields only). */
    private static JSONObject info(JSONObject order) throws Exception {
        JSONObject info = new JSONObject(order.toString());
        info.remove("driver");
        info.remove("rushers");
        info.remove("votes");
        info.remove("pushAcks");
        info.remove("logs");
        info.remove("verify_list");
        info.remove("authCode");
        return info;
    }

    /** The order as the legacy and wapi detail calls send it (OrderModel fields, lists as JSON text). */
    private static JSONObject model(JSONObject order) throws Exception {
        JSONObject model = info(order);
        model.put("uid", order.optString("uid"));
        if (model.has("addressList")) {
            model.put("addressList", order.getJSONArray("addressList").toString());
        }
        if (model.has("contactList")) {
            model.put("contactList", order.getJSONArray("contactList").toString());
        }
        for (Iterator<String> keys = model.keys(); keys.hasNext(); ) {
            if (model.opt(keys.next()) instanceof JSONObject) {
                keys.remove();
            }
        }
        return model;
    }

    /** The order's driver as the app reads a DriverEntity (JSON text), or "" while nobody holds it. */
    private static String driverInfo(Store store, JSONObject order) throws Exception {
        JSONObject user = store.find("users", "userid", order.optString("driver"));
        if (user == null) {
            return "";
        }
        JSONObject driver = user.optJSONObject("driver") == null ? new JSONObject() : user.optJSONObject("driver");
        return new JSONObject().put("uid", user.optString("id")).put("driverName", user.optString("username"))
                .put("phoneNumber", user.optString("userid")).put("carNumber", driver.optString("carNumber"))
                .put("carMode", driver.optInt("carMode")).toString();
    }

    /** The order as the odin my-orders list sends it. */
    private static MyOrderDetailDTO detail(JSONObject order) {
        MyOrderDetailDTO dto = new MyOrderDetailDTO();
        dto.setOrderId(order.optString("orderid"));
        dto.setOrderNumber(order.optString("orderNumber"));
        dto.setWarehouseNumber(order.optString("warehouseNumber"));
        dto.setStatus(order.optInt("state"));
        dto.setFinished(order.optInt("isFinished") > 0);
        dto.setLocationType(order.optInt("locationType", 1));
        dto.setOrderSubstate(order.optInt("orderSubstate"));
        dto.setCargoName(order.optString("goodsName"));
        dto.setWeight(order.optDouble("weightValue", 0));
        dto.setVolume(order.optDouble("sizeValue", 0));
        dto.setQuantity(order.optInt("goodsNum"));
        dto.setRemark(order.optString("note"));
        dto.setPayType(order.optInt("payType"));
        dto.setPrice(order.optLong("price"));
        dto.setCarMode(order.optInt("carMode"));
        dto.setPublishTime(order.optInt("publishTime"));
        dto.setDeliveryTime(order.optInt("delivery_time"));
        dto.setCreated(order.optInt("created"));
        dto.setReaded(order.optBoolean("readed"));
        dto.setNeedReceipt(order.optInt("isReceipt") > 0);
        List<AddressNode> nodes = nodes(order);
        dto.setAddressList(nodes);
        if (!nodes.isEmpty()) {
            dto.setPublishSourceAddress(nodes.get(0));
        }
        if (nodes.size() > 1) {
            dto.setPublishTargetAddress(nodes.get(nodes.size() - 1));
        }
        return dto;
    }

    /** The order's addresses as odin nodes, each with the contact of the same id (the app pairs them so). */
    private static List<AddressNode> nodes(JSONObject order) {
        List<AddressNode> nodes = new ArrayList<AddressNode>();
        JSONArray addresses = order.optJSONArray("addressList");
        JSONArray contacts = order.optJSONArray("contactList");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject address = addresses.optJSONObject(i);
            AddressNode node = new AddressNode();
            node.setAddressName(address.optString("name"));
            node.setFullAddress(address.optString("address"));
            node.setCityName(address.optString("cityName"));
            node.setCityCode(address.optInt("cityCode"));
            JSONObject location = address.optJSONObject("location");
            if (location != null) {
                node.setPosition(new GEOPosition(location.optDouble("lng"), location.optDouble("lat"), 0));
            }
            for (int j = 0; contacts != null && j < contacts.length(); j++) {
                if (contacts.optJSONObject(j).optInt("id") == address.optInt("id")) {
                    node.setContacts(contacts.optJSONObject(j).optString("name"));
                    node.setPhone(contacts.optJSONObject(j).optString("phoneNumber"));
                }
            }
            nodes.add(node);
        }
        return nodes;
    }
}

/* Part of the backend stand-in (see BackendServer): batch, TMS task and receipt calls. */
package standin;

import com.alsalio.normandie.biz.order.tms.TMSAllotService;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.order.OrderService;
import com.alsalio.odin.bridge.order.dto.MyAllotIndexDTO;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.alsalio.odin.bridge.order.dto.response.OrderTransportTraceResponseDTO;
import com.alsalio.odin.bridge.order.dto.request.MyTmsOrderRequestDTO;
import com.umbra.common.util.JSONPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Batches ("batches": batchNumber, originAddress, freightAmount, driver = the userid that took it or
 * "", orders = OrderInfo records whose state is 2 to load, 3 loaded, 4 signed) and dispatch batches
 * ("allots": the MyAllotIndexDTO fields, driver, orders = MyOrderDetailDTO records; status 2 loading,
 * 3 departed, 4 arrived). Receipts handed back by barcode are kept in "receipts".
 */
final class BatchApi {

    private BatchApi() {
    }

    static void register(final BackendServer backend) {
        final Store store = backend.store;

        backend.gate("simpleOrderService.queryDriverAllotBatch", call -> {
            driver(store, call);
            List<Object> rows = new ArrayList<Object>();
            for (JSONObject batch : store.list("batches")) {
                if (batch.optString("driver").isEmpty()) {
                    rows.add(summary(batch));
                }
            }
            return page(rows, call.json);
        });
        backend.gate("simpleOrderService.findDriverBatchOrder", call -> {
            driver(store, call);
            return page(orders(batch(store, call.json.optString("batchNumber"))), call.json);
        });
        backend.gate("simpleOrderService.takeBatch", call -> {
            String userid = driver(store, call);
            JSONObject batch = batch(store, call.json.optString("batchNumber"));
            synchronized (store) {
                if (!batch.optString("driver").isEmpty()) {
                    return Boolean.FALSE;
                }
                batch.put("driver", userid);
            }
            return Boolean.TRUE;
        });
        backend.gate("simpleOrderService.findDriverBatchList", call -> {
            String userid = driver(store, call);
            List<Object> rows = new ArrayList<Object>();
            for (JSONObject batch : store.list("batches")) {
                if (userid.equals(batch.optString("driver"))) {
                    JSONObject row = summary(batch);
                    row.put("extend", new JSONObject().put("orderState2", count(batch, 2)).put("orderState3", count(batch, 3)));
                    rows.add(row);
                }
            }
            return page(rows, call.json);
        });
        backend.gate("simpleOrderService.batchDeliverByBatchNumber", call -> {
            JSONObject batch = myBatch(store, call);
            return move(batch, 2, 3) > 0;
        });
        backend.gate("simpleOrderService.batchSignByBatchNumber", call -> {
            JSONObject batch = myBatch(store, call);
            JSONArray imgs = call.json.optJSONArray("imgs");
            if (imgs == null || imgs.length() == 0) {
                throw new BackendServer.Fault(400, "请上传回单");
            }
            if (move(batch, 3, 4) == 0) {
                return Boolean.FALSE;
            }
            batch.put("receiptImages", imgs);
            return Boolean.TRUE;
        });
        backend.gate("simpleOrderService.findOrderGroupByConsigneeWithDriver", call -> {
            JSONObject batch = myBatch(store, call);
            Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
            for (JSONObject order : orders(batch)) {
                String address = consignee(order).optString("address");
                JSONObject group = groups.get(address);
                if (group == null) {
                    group = new JSONObject().put("address", address).put("weight", 0.0).put("volume", 0.0)
                            .put("extend", new JSONObject()).put("ids", new JSONArray()).put("numbers", new JSONArray());
                    groups.put(address, group);
                }
                group.put("weight", group.getDouble("weight") + order.optDouble("weightValue", 0));
                group.put("volume", group.getDouble("volume") + order.optDouble("sizeValue", 0));
                group.getJSONArray("ids").put(order.optString("orderid"));
                group.getJSONArray("numbers").put(order.optString("orderNumber"));
                if (order.optInt("state") == 2) {
                    JSONObject extend = group.getJSONObject("extend");
                    extend.put("orderState2", extend.optInt("orderState2") + 1);
                }
            }
            return page(new ArrayList<Object>(groups.values()), call.json);
        });
        backend.gate("simpleOrderService.findDriverOrderListByAttribute", call -> {
            String userid = driver(store, call);
            JSONObject q = call.json;
            JSONArray numbers = q.optJSONArray("orderNumberList");
            List<Object> rows = new ArrayList<Object>();
            List<JSONObject> batches = new ArrayList<JSONObject>(store.list("batches"));
            if (q.isNull("batchNumber")) {
                // Without a batch the driver's same-city orders are searched too.
                batches.add(new JSONObject().put("driver", userid).put("orders", new JSONArray(OrderApi.held(store, userid))));
            }
            for (JSONObject batch : batches) {
                if (!userid.equals(batch.optString("driver"))
                        || (!q.isNull("batchNumber") && !q.optString("batchNumber").equals(batch.optString("batchNumber")))) {
                    continue;
                }
                for (JSONObject order : orders(batch)) {
                    if (matches(q, "orderNumber", order.optString("orderNumber"))
                            && matches(q, "waybillNumber", order.optString("warehouseNumber"))
                            && matches(q, "consignor", shipper(order).optString("name"))
                            && matches(q, "consignee", consignee(order).optString("name"))
                            && (numbers == null || contains(numbers, order.optString("orderNumber")))) {
                        rows.add(order);
                    }
                }
            }
            return page(rows, q);
        });

        backend.gate("TMSReceiptAPI.queryReceipt", call -> {
            JSONObject order = allotOrder(store, null, call.json.optString("orderId"));
            List<Object> rows = new ArrayList<Object>();
            JSONArray images = order.optJSONArray("receiptImages");
            for (int i = 0; images != null && i < images.length(); i++) {
                rows.add(new JSONObject().put("url", images.getString(i)));
            }
            return rows;
        });
        backend.gate("TMSReceiptAPI.uploadReceiptForDriver", call -> {
            JSONObject user = user(store, call);
            JSONObject order = allotOrder(store, call.json.optString("allotId"), call.json.optString("orderId"));
            JSONArray urls = call.json.optJSONArray("urls");
            if (urls == null || urls.length() == 0) {
                throw new BackendServer.Fault(400, "请上传回单");
            }
            if (call.json.optInt("driverId") != user.optInt("id")) {
                throw new BackendServer.Fault(403, "不是您的运单");
            }
            order.put("receiptImages", urls);
            return Boolean.TRUE;
        });

        backend.hessian("/odin/hessian/tms/allot", TMSAllotService.class, new AllotPart(store));
        backend.hessian("/odin/hessian/order", OrderService.class, new TmsOrderPart(store));

        backend.json("/v1/order/add_receipt", call -> {
            user(store, call);
            String orderId = call.get("orderId");
            String barCode = call.get("barCode");
            if (orderId == null || orderId.isEmpty() || barCode == null || barCode.isEmpty()) {
                throw new BackendServer.Fault(400, "参数错误");
            }
            synchronized (store) {
                JSONObject receipt = store.find("receipts", "orderId", orderId);
                if (receipt == null) {
                    receipt = new JSONObject().put("orderId", orderId);
                    store.list("receipts").add(receipt);
                }
                receipt.put("barCode", barCode);
            }
            return null;
        });
        backend.json("/v1/order/delivery_receipt_route", call -> {
            user(store, call);
            JSONObject receipt = store.find("receipts", "orderId", call.get("orderId"));
            if (receipt == null) { // handed back without its envelope barcode ("跳过")
                receipt = new JSONObject().put("orderId", call.get("orderId"));
                store.list("receipts").add(receipt);
            }
            receipt.put("deliveryType", Integer.parseInt(call.get("deliveryType")));
            receipt.put("expressNO", call.get("expressNO") == null ? "" : call.get("expressNO"));
            return null;
        });
    }

    /** TMSAllotService at getOdinUrl("/tms/allot"). */
    public static class AllotPart {
        private final Store store;

        AllotPart(Store store) {
            this.store = store;
        }

        /** The first flag is what MyTMSTaskFragment sends: its "isHistory" argument. */
        public RpcResponse queryBatchesForDriver(boolean isHistory, int page, int size) throws Exception {
            JSONObject user = store.session(null);
            List<MyAllotIndexDTO> rows = new ArrayList<MyAllotIndexDTO>();
            for (JSONObject allot : store.list("allots")) {
                if (user.optString("userid").equals(allot.optString("driver")) && (allot.optInt("status") >= 4) == isHistory) {
                    rows.add(JSONPack.unpack(withoutDriver(allot), MyAllotIndexDTO.class));
                }
            }
            int from = Math.max(0, (page - 1) * size);
            return new RpcResponse(200, new ArrayList<MyAllotIndexDTO>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))), null);
        }

        public RpcResponse doDepartByDriver(int allotId) throws Exception {
            return step(allotId, 3, "departTime");
        }

        public RpcResponse doArrivedByDriver(int allotId) throws Exception {
            return step(allotId, 4, "arrivalTime");
        }

        public RpcResponse getBatchesNum() {
            JSONObject user = store.session(null);
            int count = 0;
            for (JSONObject allot : store.list("allots")) {
                if (user.optString("userid").equals(allot.optString("driver")) && allot.optInt("status") < 4) {
                    count++;
                }
            }
            return new RpcResponse(200, count, null);
        }

        private RpcResponse step(int allotId, int status, String timeKey) throws Exception {
            JSONObject user = store.session(null);
            synchronized (store) {
                JSONObject allot = store.find("allots", "allotId", allotId);
                if (allot == null || !user.optString("userid").equals(allot.optString("driver"))) {
                    return new RpcResponse(404, null, "调度任务不存在");
                }
                if (allot.optInt("status") != status - 1) {
                    return new RpcResponse(200, Boolean.FALSE, null);
                }
                allot.put("status", status);
                allot.put(timeKey, (int) (System.currentTimeMillis() / 1000));
            }
            return new RpcResponse(200, Boolean.TRUE, null);
        }
    }

    /** The TMS orders of OrderService (odin "/order"). */
    public static class TmsOrderPart {
        private final Store store;

        TmsOrderPart(Store store) {
            this.store = store;
        }

        public RpcResponse queryTmsOrderDetailForDriver(MyTmsOrderRequestDTO request) throws Exception {
            store.session(null);
            JSONObject order = findAllotOrder(store, null, request.getOrderId());
            if (order == null) {
                return new RpcResponse(404, null, "运单不存在");
            }
            return new RpcResponse(200, JSONPack.unpack(order, MyOrderDetailDTO.class), null);
        }

        /** The track the driver's location reports left on the order ("track": "lng,lat;..." parts). */
        public RpcResponse getTransportTrace(String orderId) throws Exception {
            store.session(null);
            JSONObject order = findAllotOrder(store, null, orderId);
            if (order == null) {
                return new RpcResponse(404, null, "运单不存在");
            }
            OrderTransportTraceResponseDTO trace = new OrderTransportTraceResponseDTO();
            List<String> lines = new ArrayList<String>();
            JSONArray track = order.optJSONArray("track");
            for (int i = 0; track != null && i < track.length(); i++) {
                lines.add(track.getString(i));
            }
            trace.setLineList(lines);
            if (!lines.isEmpty()) {
                String[] points = lines.get(lines.size() - 1).split(";");
                trace.setDrvierPoint(points[points.length - 1]);
            }
            JSONArray points = new JSONArray();
            JSONArray addresses = order.optJSONArray("addressList");
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                JSONObject position = addresses.getJSONObject(i).optJSONObject("position");
                if (position != null) {
                    points.put(new JSONObject().put("id", i).put("lat", position.optDouble("lat")).put("lng", position.optDouble("lng")));
                }
            }
            trace.setAddressPoints(points.toString());
            return new RpcResponse(200, trace, null);
        }

        public RpcResponse finishTmsOrderByDriver(String allotId, String orderId) throws Exception {
            JSONObject user = store.session(null);
            synchronized (store) {
                JSONObject allot = store.find("allots", "allotId", allotId);
                JSONObject order = findAllotOrder(store, allotId, orderId);
                if (allot == null || order == null || !user.optString("userid").equals(allot.optString("driver"))) {
                    return new RpcResponse(404, null, "运单不存在");
                }
                if (order.optBoolean("needReceipt") && order.optJSONArray("receiptImages") == null) {
                    return new RpcResponse(400, null, "请先上传回单");
                }
                order.put("finished", true);
                order.put("status", 2);
            }
            return new RpcResponse(200, Boolean.TRUE, null);
        }
    }

    private static JSONObject withoutDriver(JSONObject allot) throws Exception {
        JSONObject copy = new JSONObject(allot.toString());
        copy.remove("driver");
        return copy;
    }

    static JSONObject findAllotOrder(Store store, String allotId, String orderId) {
        for (JSONObject allot : store.list("allots")) {
            if (allotId != null && !allotId.equals(allot.optString("allotId"))) {
                continue;
            }
            JSONArray orders = allot.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                if (orders.optJSONObject(i).optString("orderId").equals(orderId)) {
                    return orders.optJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The order of that id in a batch the driver holds, or null. */
    static JSONObject findBatchOrder(Store store, String userid, String orderid) {
        for (JSONObject batch : store.list("batches")) {
            for (JSONObject order : orders(batch)) {
                if (userid.equals(batch.optString("driver")) && order.optString("orderid").equals(orderid)) {
                    return order;
                }
            }
        }
        return null;
    }

    private static JSONObject allotOrder(Store store, String allotId, String orderId) {
        JSONObject order = findAllotOrder(store, allotId, orderId);
        if (order == null) {
            throw new BackendServer.Fault(404, "运单不存在");
        }
        return order;
    }

    private static JSONObject user(Store store, BackendServer.Call call) {
        return store.session(call.token);
    }

    private static String driver(Store store, BackendServer.Call call) {
        return user(store, call).optString("userid");
    }

    private static JSONObject batch(Store store, String batchNumber) {
        JSONObject batch = store.find("batches", "batchNumber", batchNumber);
        if (batch == null) {
            throw new BackendServer.Fault(404, "批次不存在");
        }
        return batch;
    }

    private static JSONObject myBatch(Store store, BackendServer.Call call) {
        JSONObject batch = batch(store, call.json.optString("batchNumber"));
        if (!driver(store, call).equals(batch.optString("driver"))) {
            throw new BackendServer.Fault(403, "不是您的批次");
        }
        return batch;
    }

    private static List<JSONObject> orders(JSONObject batch) {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        JSONArray array = batch.optJSONArray("orders");
        for (int i = 0; array != null && i < array.length(); i++) {
            orders.add(array.optJSONObject(i));
        }
        return orders;
    }

    private static int count(JSONObject batch, int state) {
        int n = 0;
        for (JSONObject order : orders(batch)) {
            if (order.optInt("state") == state) {
                n++;
            }
        }
        return n;
    }

    private static synchronized int move(JSONObject batch, int from, int to) throws Exception {
        int n = 0;
        for (JSONObject order : orders(batch)) {
            if (order.optInt("state") == from) {
                order.put("state", to);
                n++;
            }
        }
        return n;
    }

    /** A batch as the lists show it: its totals are summed from its orders. */
    private static JSONObject summary(JSONObject batch) throws Exception {
        double weight = 0;
        double volume = 0;
        int goods = 0;
        List<JSONObject> orders = orders(batch);
        for (JSONObject order : orders) {
            weight += order.optDouble("weightValue", 0);
            volume += order.optDouble("sizeValue", 0);
            goods += order.optInt("goodsNum");
        }
        return new JSONObject().put("batchNumber", batch.optString("batchNumber"))
                .put("originAddress", batch.optString("originAddress"))
                .put("freightAmount", batch.optDouble("freightAmount", 0))
                .put("orderCount", String.valueOf(orders.size()))
                .put("weight", number(weight)).put("volume", number(volume)).put("goodsNum", String.valueOf(goods));
    }

    private static String number(double value) {
        return value % 1.0 == 0 ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The first (shipper) and last (consignee) contact of an order, by address id. */
    private static JSONObject shipper(JSONObject order) {
        JSONArray contacts = order.optJSONArray("contactList");
        return contacts == null || contacts.length() == 0 ? new JSONObject() : contacts.optJSONObject(0);
    }

    private static JSONObject consignee(JSONObject order) throws Exception {
        JSONArray contacts = order.optJSONArray("contactList");
        JSONArray addresses = order.optJSONArray("addressList");
        JSONObject consignee = new JSONObject();
        if (contacts != null && contacts.length() > 0) {
            consignee = new JSONObject(contacts.optJSONObject(contacts.length() - 1).toString());
        }
        if (addresses != null && addresses.length() > 0) {
            consignee.put("address", addresses.optJSONObject(addresses.length() - 1).optString("address"));
        }
        return consignee;
    }

    private static boolean matches(JSONObject query, String key, String value) {
        return query.isNull(key) || query.optString(key).isEmpty() || value.contains(query.optString(key));
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (value.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> page(List<?> rows, JSONObject query) {
        int page = Math.max(1, query.optInt("page", 1));
        int size = query.optInt("size") > 0 ? query.optInt("size") : rows.size();
        int from = Math.min((page - 1) * size, rows.size());
        return new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())));
    }
}

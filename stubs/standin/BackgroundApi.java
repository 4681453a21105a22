/* Part of the backend stand-in (see BackendServer): push, location and wait-time calls. */
package standin;

import android.content.Intent;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.lbs.LbsService;
import com.alsalio.odin.bridge.lbs.dto.request.UploadPositionRequestDTO;
import com.alsalio.service.order.service.app.OrderBasicService;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Background calls: the driver's position upload ("locations": one record per userid with lat, lng,
 * direction, type and time, the last position sent), the wait times at order addresses
 * ("waittimes": orderid, addressId, userid, status start/stop, start, waitTime seconds), the push receipts ("receipts": messageid and
 * userid), and the pushes the server sends: a KDMessage JSON handed to the Getui stand-in, or
 * published on the driver's MQTT topic.
 */
public final class BackgroundApi {

    private BackgroundApi() {
    }

    static void register(BackendServer backend) {
        final Store store = backend.store;
        backend.hessian("/odin/hessian/lbs", LbsService.class, new Object() {
            public RpcResponse uploadPosition(UploadPositionRequestDTO request) throws Exception {
                JSONObject user = store.session(null);
                if (request == null || request.getPosition() == null) {
                    return new RpcResponse(400, null, "位置为空");
                }
                synchronized (store) {
                    JSONObject location = store.find("locations", "userid", user.optString("userid"));
                    if (location == null) {
                        location = new JSONObject().put("userid", user.optString("userid"));
                        store.list("locations").add(location);
                    }
                    location.put("lat", request.getPosition().getLat());
                    location.put("lng", request.getPosition().getLng());
                    location.put("direction", request.getDirection());
                    location.put("type", request.getType());
                    location.put("time", System.currentTimeMillis() / 1000);
                }
                return new RpcResponse(200, null, "");
            }
        });

        backend.hessian("/order/order_basic_service", OrderBasicService.class, new Object() {
            public com.alsalio.service.base.RpcResponse getWaitTimeStatus(String orderId, int addressId) {
                JSONObject wait = waitTime(store, orderId, addressId);
                return new com.alsalio.service.base.RpcResponse(200, wait == null ? "not_create" : wait.optString("status"), "");
            }

            public com.alsalio.service.base.RpcResponse createWaitTime(String orderId, int addressId, double lat, double lng) throws Exception {
                JSONObject user = store.session(null);
                synchronized (store) {
                    if (waitTime(store, orderId, addressId) != null) {
                        return new com.alsalio.service.base.RpcResponse(409, null, "等待已开始");
                    }
                    store.list("waittimes").add(new JSONObject().put("orderid", orderId).put("addressId", addressId)
                            .put("userid", user.optString("userid")).put("status", "start")
                            .put("start", System.currentTimeMillis() / 1000).put("lat", lat).put("lng", lng));
                }
                return new com.alsalio.service.base.RpcResponse(200, Boolean.TRUE, "");
            }

            public com.alsalio.service.base.RpcResponse stopWaitTime(String orderId, int addressId, double lat, double lng) throws Exception {
                synchronized (store) {
                    JSONObject wait = waitTime(store, orderId, addressId);
                    if (wait == null || !"start".equals(wait.optString("status"))) {
                        return new com.alsalio.service.base.RpcResponse(404, null, "等待未开始");
                    }
                    long seconds = System.currentTimeMillis() / 1000 - wait.optLong("start");
                    wait.put("status", "stop").put("waitTime", seconds);
                    return new com.alsalio.service.base.RpcResponse(200, Long.valueOf(seconds), "");
                }
            }
        });

        backend.json("/v1/gate/receipt_message", call -> {
            JSONObject user = store.session(call.token);
            String messageid = call.get("messageid");
            if (messageid == null || messageid.isEmpty()) {
                throw new BackendServer.Fault(1, "消息ID为空");
            }
            synchronized (store) {
                store.list("receipts").add(new JSONObject().put("messageid", messageid).put("userid", user.optString("userid")));
            }
            return null;
        });
    }

    public static synchronized JSONObject waitTime(Store store, String orderId, int addressId) {
        for (JSONObject wait : store.list("waittimes")) {
            if (wait.optString("orderid").equals(orderId) && wait.optInt("addressId") == addressId) {
                return wait;
            }
        }
        return null;
    }

    /** A pushed message: envelope id, name (the handler key) and timestamp, the payload under "body". */
    public static JSONObject message(Store store, String name, JSONObject body) throws Exception {
        return new JSONObject()
                .put("id", String.valueOf(store.newId()))
                .put("name", name)
                .put("timestamp", System.currentTimeMillis() / 1000)
                .put("hasNotify", true)
                .put("body", body);
    }

    /** A new order offered to the drivers: the order record is the content. */
    public static JSONObject newOrderMessage(Store store, JSONObject order, int pushType, int receiveTimeout) throws Exception {
        return message(store, "NewOrderMessage", new JSONObject()
                .put("content", new JSONObject(order.toString()))
                .put("pushType", pushType)
                .put("receiveTimeout", receiveTimeout)
                .put("routeType", 0));
    }

    /** The order's state changed on the server. */
    public static JSONObject orderStateMessage(Store store, JSONObject order) throws Exception {
        return message(store, "OrderStateMessage", new JSONObject()
                .put("orderid", order.optString("orderid"))
                .put("state", order.optInt("state"))
                .put("updated", System.currentTimeMillis() / 1000));
    }

    /** Hands the message to the Getui stand-in as the push cloud would; null when push is off. */
    public static Intent push(JSONObject message) {
        return com.igexin.sdk.PushManager.getInstance().deliverPayload(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Publishes the message on the driver's topic of the MQTT broker at host:port. */
    public static void publish(String host, int port, String topic, JSONObject message) throws Exception {
        MQTT mqtt = new MQTT();
        mqtt.setHost(host, port);
        mqtt.setClientId("standin-" + System.nanoTime() % 100000000L);
        BlockingConnection connection = mqtt.blockingConnection();
        connection.connect();
        try {
            connection.publish(topic, message.toString().getBytes(StandardCharsets.UTF_8), QoS.EXACTLY_ONCE, false);
        } finally {
            connection.disconnect();
        }
    }
}

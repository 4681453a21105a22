/* Part of the backend stand-in (see BackendServer): settings, profile and certification calls. */
package standin;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.Contact;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.entities.DriverInfo;
import com.alsalio.service.user.api.entities.DriverVerifyState;
import com.alsalio.service.user.api.entities.UploadFile;
import com.alsalio.service.user.api.v1.AccountService;
import com.alsalio.service.user.api.v1.ContactService;
import com.alsalio.service.user.api.v1.DriverService;
import com.alsalio.service.user.api.v1.InvitedUserService;
import com.alsalio.service.user.invite.dto.InviteUserCityDTO;
import com.umbra.common.util.JSONPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SettingApi {

    private SettingApi() {
    }

    static void register(final BackendServer backend) {
        final Store store = backend.store;

        // Order-receiving settings: one record per user in "settings"; an update merges its keys.
        backend.json("/v1/user/get_user_setting", call -> {
            JSONObject user = login(store, call.token);
            JSONObject data = new JSONObject();
            data.put("setting", settings(store, user).optJSONObject("setting").toString());
            return data;
        });
        backend.json("/v1/user/update_user_setting", call -> {
            JSONObject user = login(store, call.token);
            String text = call.get("setting");
            if (text == null || text.isEmpty()) {
                throw new BackendServer.Fault(1, "设置不能为空");
            }
            JSONObject changed = new JSONObject(text);
            JSONObject setting = settings(store, user).getJSONObject("setting");
            for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                setting.put(key, changed.get(key));
            }
            return changed;
        });

        // Standby areas and destination districts of a city: "standbyAreas" {cityid, area, street, lng, lat}.
        backend.json("/v1/user/get_standby_area_list", call -> {
            JSONObject areas = new JSONObject();
            for (JSONObject record : cityAreas(store, call.get("cityid"))) {
                JSONObject streets = areas.optJSONObject(record.getString("area"));
                if (streets == null) {
                    streets = new JSONObject();
                    areas.put(record.getString("area"), streets);
                }
                streets.put(record.getString("street"),
                        new JSONObject().put("lng", record.getDouble("lng")).put("lat", record.getDouble("lat")));
            }
            return areas;
        });
        backend.json("/v1/user/get_address_list", call -> {
            JSONObject districts = new JSONObject();
            for (JSONObject record : cityAreas(store, call.get("cityid"))) {
                JSONArray streets = districts.optJSONArray(record.getString("area"));
                if (streets == null) {
                    streets = new JSONArray();
                    districts.put(record.getString("area"), streets);
                }
                streets.put(record.getString("street"));
            }
            return districts;
        });

        // Log reports and images: the file server keeps a record of each upload and answers its URL.
        backend.json("/file_upload", call -> {
            if (call.get("file") == null) {
                throw new BackendServer.Fault(1, "文件不能为空");
            }
            long id = store.newId();
            String url = "http://" + backend.getHost() + "/files/" + id;
            synchronized (store) {
                store.list("uploads").add(new JSONObject().put("id", id).put("url", url)
                        .put("userid", userid(store.user(call.token))).put("name", call.get("file")));
            }
            backend.putFile(BackendServer.FILES + id, call.get("file.data").getBytes(StandardCharsets.ISO_8859_1));
            return new JSONObject().put("url", url);
        });

        // Feedback: "advices" {userid, content, created, updated, replyContent}.
        backend.json("/v1/user/advice", call -> {
            JSONObject user = login(store, call.token);
            String content = call.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.Fault(1, "建议不能为空");
            }
            long now = System.currentTimeMillis() / 1000;
            synchronized (store) {
                store.list("advices").add(new JSONObject().put("userid", userid(user)).put("content", content)
                        .put("created", now).put("updated", now).put("replyContent", ""));
            }
            return null;
        });
        backend.json("/v1/user/advice_list", call -> {
            JSONObject user = login(store, call.token);
            List<JSONObject> mine = mine(store, "advices", user);
            List<JSONObject> newestFirst = new ArrayList<JSONObject>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                newestFirst.add(mine.get(i));
            }
            return new JSONObject().put("data", new JSONArray(page(newestFirst, intOf(call.get("skip"), 0),
                    intOf(call.get("limit"), 20))));
        });

        // Teams on the TMS gate: "teams" {groupId, groupName, icon, username, divide, created, members[], invited[]}.
        backend.gate("simpleGroupService.getGroupInfoList", call -> {
            String me = userid(login(store, call.token));
            JSONArray list = new JSONArray();
            for (JSONObject team : copy(store, "teams")) {
                if (contains(team.optJSONArray("members"), me)) {
                    list.put(team(team));
                }
            }
            return list;
        });
        backend.gate("simpleGroupService.getGroupDetail", call -> {
            login(store, call.token);
            return team(findTeam(store, call.json.optString("gid")));
        });
        backend.gate("simpleGroupService.leaveGroup", call -> {
            String me = userid(login(store, call.token));
            JSONObject team = findTeam(store, call.json.optString("gid"));
            synchronized (store) {
                return remove(team.optJSONArray("members"), me);
            }
        });
        backend.gate("simpleGroupService.replyInvitation", call -> {
            String me = userid(login(store, call.token));
            JSONObject team = findTeam(store, call.json.optString("gid"));
            synchronized (store) {
                if (!remove(team.optJSONArray("invited"), me)) {
                    throw new BackendServer.Fault(1, "没有该车队的邀请");
                }
                if (call.json.optBoolean("accept") && !contains(team.optJSONArray("members"), me)) {
                    if (!team.has("members")) {
                        team.put("members", new JSONArray());
                    }
                    team.getJSONArray("members").put(me);
                }
            }
            return Boolean.TRUE;
        });

        // The legacy team screen: the first team the driver is in.
        backend.json("/v1/user/get_driver_group_info", call -> {
            String me = userid(login(store, call.token));
            for (JSONObject team : copy(store, "teams")) {
                if (contains(team.optJSONArray("members"), me)) {
                    JSONArray members = team.optJSONArray("members");
                    return new JSONObject().put("uid", team.optString("groupId")).put("name", team.optString("groupName"))
                            .put("captain", team.optString("username")).put("created", team.optLong("created"))
                            .put("numDrivers", members == null ? 0 : members.length()).toString();
                }
            }
            throw new BackendServer.Fault(1, "您还没有加入车队");
        });
        backend.json("/v1/user/driver_quit_group", call -> {
            String me = userid(login(store, call.token));
            for (JSONObject team : copy(store, "teams")) {
                synchronized (store) {
                    if (remove(team.optJSONArray("members"), me)) {
                        return null;
                    }
                }
            }
            throw new BackendServer.Fault(1, "您还没有加入车队");
        });

        // Profile and evaluations: the evaluations a driver got are the "evaluations" records rated to him.
        backend.gate("simpleDriverService.getByUserId", call -> {
            login(store, call.token);
            JSONObject user = store.find("users", "userid", call.json.optString("userId"));
            if (user == null) {
                throw new BackendServer.Fault(1, "司机不存在");
            }
            JSONObject driver;
            synchronized (store) {
                driver = new JSONObject(user.optJSONObject("driver") == null ? "{}" : user.getJSONObject("driver").toString());
            }
            driver.put("uid", user.optString("userid"));
            driver.put("phoneNumber", user.optString("userid"));
            driver.put("name", user.optString("username"));
            driver.put("driverName", user.optString("username"));
            if (user.has("iconUrl")) {
                driver.put("iconUrl", user.optString("iconUrl"));
            }
            // The orders the driver signed: how many, and their distances summed.
            int signed = 0;
            int distance = 0;
            for (JSONObject order : copy(store, "orders")) {
                if (user.optString("userid").equals(order.optString("driver")) && order.optInt("state") == 4) {
                    signed++;
                    distance += order.optInt("distance");
                }
            }
            return driver.put("totalOrders", signed).put("distance", distance);
        });
        backend.gate("simpleEvaluateService.getDriverEvaluate", call -> {
            login(store, call.token);
            List<JSONObject> evaluations = new ArrayList<JSONObject>();
            for (JSONObject evaluation : copy(store, "evaluations")) {
                if (evaluation.optString("rated").equals(call.json.optString("driverUserId"))) {
                    evaluations.add(evaluation);
                }
            }
            double sum = 0;
            JSONObject counts = new JSONObject();
            for (JSONObject evaluation : evaluations) {
                sum += evaluation.optDouble("score", 5);
                JSONArray tags = evaluation.optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    counts.put(tags.getString(i), counts.optInt(tags.getString(i)) + 1);
                }
            }
            JSONArray tags = new JSONArray();
            for (Iterator<String> names = counts.keys(); names.hasNext(); ) {
                String name = names.next();
                tags.put(new JSONObject().put("name", name).put("count", counts.getInt(name)));
            }
            return new JSONObject().put("score", evaluations.isEmpty() ? 5 : Math.round(sum / evaluations.size() * 10) / 10.0)
                    .put("driverEvaluateTagEentitys", tags);
        });

        backend.hessian("/user-account/app/account_service", AccountService.class, new Account(backend));
        backend.hessian("/user/app/contact_service", ContactService.class, new Contacts(backend));
        backend.hessian("/user/app/driver_service", DriverService.class, new Certification(backend));
        backend.hessian("/user/app/invited_user_service", InvitedUserService.class, new Invitations(backend));

        // Recommending: "invitations" {inviter, userid, username, created, active}.
        backend.json("/v1/user/get_invited_url", call -> {
            JSONObject user = login(store, call.token);
            return new JSONObject().put("url", "http://" + backend.getHost() + "/invite?uid=" + userid(user)
                    + "&userType=" + call.get("userType") + "&cityCode=" + call.get("cityCode"));
        });
        backend.json("/v1/user/get_invited_total_share", call -> {
            List<JSONObject> invited = invited(store, login(store, call.token));
            int award = 0;
            for (JSONObject record : invited) {
                award += record.optInt("award");
            }
            return new JSONObject().put("total", String.valueOf(invited.size())).put("award", String.valueOf(award));
        });
        backend.json("/v1/user/get_invited_list_share", call -> {
            List<JSONObject> invited = invited(store, login(store, call.token));
            return new JSONArray(page(invited, intOf(call.get("skip"), 0), intOf(call.get("limit"), 20)));
        });
    }

    static final class Account {
        private final BackendServer backend;
        private final Store store;

        Account(BackendServer backend) {
            this.backend = backend;
            this.store = backend.store;
        }

        public RpcResponse setAddress(Address address) throws Exception {
            JSONObject user = hessianLogin(store);
            synchronized (store) {
                if (address == null) {
                    user.remove("hostAddress");
                } else {
                    user.put("hostAddress", new JSONObject().put("name", address.name).put("address", address.address)
                            .put("lat", address.location == null ? 0 : address.location.lat)
                            .put("lng", address.location == null ? 0 : address.location.lng));
                }
            }
            return new RpcResponse<Object>(200, null, "");
        }

        public RpcResponse uploadIcon(UploadFile file) throws Exception {
            JSONObject user = hessianLogin(store);
            if (file == null || file.data == null || file.data.length == 0) {
                return new RpcResponse<Object>(1, null, "图片不能为空");
            }
            long id = store.newId();
            String url = "http://" + backend.getHost() + "/files/" + id;
            synchronized (store) {
                store.list("uploads").add(new JSONObject().put("id", id).put("url", url).put("userid", userid(user))
                        .put("size", file.data.length));
                user.put("iconUrl", url);
            }
            backend.putFile(BackendServer.FILES + id, file.data);
            return new RpcResponse<String>(200, url, "");
        }
    }

    static final class Contacts {
        private final BackendServer backend;
        private final Store store;

        Contacts(BackendServer backend) {
            this.backend = backend;
            this.store = backend.store;
        }

        public RpcResponse addContact(Contact contact) throws Exception {
            JSONObject user = hessianLogin(store);
            String objectId = String.valueOf(store.newId());
            JSONObject record = contact(contact).put("objectId", objectId).put("userid", userid(user));
            synchronized (store) {
                store.list("addresses").add(record);
            }
            return new RpcResponse<String>(200, objectId, "");
        }

        public RpcResponse updateContact(Contact contact) throws Exception {
            JSONObject user = hessianLogin(store);
            synchronized (store) {
                JSONObject record = contact == null ? null : store.find("addresses", "objectId", contact.getObjectId());
                if (record == null || !userid(user).equals(record.optString("userid"))) {
                    return new RpcResponse<Object>(1, null, "地址不存在");
                }
                JSONObject changed = contact(contact);
                for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.put(key, changed.get(key));
                }
            }
            return new RpcResponse<String>(200, contact.getObjectId(), "");
        }

        public RpcResponse removeContacts(List<String> objectIds) throws Exception {
            JSONObject user = hessianLogin(store);
            synchronized (store) {
                for (Iterator<JSONObject> it = store.list("addresses").iterator(); it.hasNext(); ) {
                    JSONObject record = it.next();
                    if (userid(user).equals(record.optString("userid")) && objectIds != null
                            && objectIds.contains(record.optString("objectId"))) {
                        it.remove();
                    }
                }
            }
            return new RpcResponse<Object>(200, null, "");
        }

        private static JSONObject contact(Contact contact) throws Exception {
            JSONObject record = new JSONObject().put("name", contact.getName()).put("phoneNumber", contact.getPhoneNumber())
                    .put("note", contact.getNote());
            Address address = contact.getAddress();
            if (address != null) {
                record.put("address", new JSONObject().put("name", address.name).put("address", address.address)
                        .put("lat", address.location == null ? 0 : address.location.lat)
                        .put("lng", address.location == null ? 0 : address.location.lng));
            }
            return record;
        }
    }

    static final class Certification {
        private final BackendServer backend;
        private final Store store;

        Certification(BackendServer backend) {
            this.backend = backend;
            this.store = backend.store;
        }

        /** The home screen's freeze check: the driver's record ("freeze" 1 when frozen). */
        public RpcResponse getDriverInfo(String uid) throws Exception {
            JSONObject user = hessianLogin(store);
            if (!uid.equals(userid(user)) && !uid.equals(user.optString("id"))) {
                return new RpcResponse<Object>(1, null, "司机不存在");
            }
            synchronized (store) {
                JSONObject driver = user.optJSONObject("driver");
                return new RpcResponse<Driver>(200, JSONPack.unpack(driver == null ? "{}" : driver.toString(), Driver.class), "");
            }
        }

        /** The driver-info form: the name and car kept on the user's record; the body is the verify state. */
        public RpcResponse setDriverInfo(DriverInfo info) throws Exception {
            return saveInfo(info, false);
        }

        /** The same for a long-distance driver, who gives a trailer in place of pass type and city. */
        public RpcResponse setLongDriverInfo(DriverInfo info) throws Exception {
            return saveInfo(info, true);
        }

        private RpcResponse saveInfo(DriverInfo info, boolean longDistance) throws Exception {
            JSONObject user = hessianLogin(store);
            synchronized (store) {
                if (user.optJSONObject("driver") == null) {
                    user.put("driver", new JSONObject());
                }
                user.put("username", info.username);
                JSONObject driver = user.getJSONObject("driver").put("carMode", info.carMode)
                        .put("carDetailMode", info.carDetailMode).put("carNumber", info.carNumber).put("maxVolume", info.maxVolume)
                        .put("maxWeight", info.maxWeight).put("distanceType", info.distanceType);
                if (longDistance) {
                    driver.put("trailerNo", info.trailerNo);
                } else {
                    driver.put("passType", info.passType).put("cityCode", info.cityCode);
                }
                return new RpcResponse<Integer>(200, driver.optInt("state"), "");
            }
        }

        public RpcResponse uploadDriverImagesV2(Map<String, UploadFile> images) throws Exception {
            return upload(images, 0);
        }

        public RpcResponse uploadLongDriverImages(Map<String, UploadFile> images) throws Exception {
            return upload(images, 1);
        }

        private RpcResponse upload(Map<String, UploadFile> images, int distanceType) throws Exception {
            JSONObject user = hessianLogin(store);
            if (images == null || images.isEmpty()) {
                return new RpcResponse<Object>(1, null, "图片不能为空");
            }
            JSONObject urls = new JSONObject();
            DriverVerifyState verifyState = new DriverVerifyState();
            verifyState.images = new HashMap<String, String>();
            synchronized (store) {
                for (Map.Entry<String, UploadFile> image : images.entrySet()) {
                    long id = store.newId();
                    String url = "http://" + backend.getHost() + "/files/" + id;
                    store.list("uploads").add(new JSONObject().put("id", id).put("url", url).put("userid", userid(user))
                            .put("size", image.getValue() == null || image.getValue().data == null ? 0 : image.getValue().data.length));
                    urls.put(image.getKey(), url);
                    verifyState.images.put(image.getKey(), url);
                    if (image.getValue() != null && image.getValue().data != null) {
                        backend.putFile(BackendServer.FILES + id, image.getValue().data);
                    }
                }
                if (user.optJSONObject("driver") == null) {
                    user.put("driver", new JSONObject());
                }
                user.getJSONObject("driver").put("images", urls.toString()).put("distanceType", distanceType);
                verifyState.state = user.getJSONObject("driver").optInt("state");
            }
            return new RpcResponse<DriverVerifyState>(200, verifyState, "");
        }
    }

    static final class Invitations {
        private final BackendServer backend;
        private final Store store;

        Invitations(BackendServer backend) {
            this.backend = backend;
            this.store = backend.store;
        }

        public RpcResponse getInvitedUserCity(String cityCode, int type) throws Exception {
            hessianLogin(store);
            JSONObject city = null;
            for (JSONObject record : copy(store, "inviteCities")) {
                if (record.optString("cityCode").equals(cityCode) && record.optInt("type") == type) {
                    city = record;
                }
            }
            if (city == null) {
                return new RpcResponse<Object>(1001, null, "该城市未开通");
            }
            InviteUserCityDTO dto = new InviteUserCityDTO();
            dto.status = city.optInt("status");
            dto.smsText = city.optString("smsText");
            dto.wechatText = city.optString("wechatText");
            dto.coverPic = city.optString("coverPic");
            return new RpcResponse<InviteUserCityDTO>(200, dto, "");
        }
    }

    private static JSONObject login(Store store, String token) {
        return store.session(token);
    }

    private static JSONObject hessianLogin(Store store) {
        return store.session(null);
    }

    private static String userid(JSONObject user) {
        return user == null ? "" : user.optString("userid");
    }

    private static JSONObject settings(Store store, JSONObject user) throws Exception {
        synchronized (store) {
            JSONObject record = store.find("settings", "userid", userid(user));
            if (record == null) {
                record = new JSONObject().put("userid", userid(user)).put("setting", new JSONObject());
                store.list("settings").add(record);
            }
            return record;
        }
    }

    private static List<JSONObject> cityAreas(Store store, String cityid) {
        List<JSONObject> areas = new ArrayList<JSONObject>();
        for (JSONObject record : copy(store, "standbyAreas")) {
            if (record.optString("cityid").equals(cityid)) {
                areas.add(record);
            }
        }
        return areas;
    }

    private static List<JSONObject> copy(Store store, String name) {
        synchronized (store) {
            return new ArrayList<JSONObject>(store.list(name));
        }
    }

    private static List<JSONObject> mine(Store store, String name, JSONObject user) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        for (JSONObject record : copy(store, name)) {
            if (record.optString("userid").equals(userid(user))) {
                records.add(record);
            }
        }
        return records;
    }

    private static List<JSONObject> invited(Store store, JSONObject user) throws Exception {
        List<JSONObject> records = new ArrayList<JSONObject>();
        for (JSONObject record : copy(store, "invitations")) {
            if (record.optString("inviter").equals(userid(user))) {
                records.add(new JSONObject().put("userid", record.optString("userid"))
                        .put("username", record.optString("username")).put("created", record.optLong("created"))
                        .put("activeText", record.optBoolean("active") ? "已激活" : "未激活")
                        .put("award", record.optInt("award")));
            }
        }
        return records;
    }

    private static JSONObject findTeam(Store store, String gid) {
        JSONObject team = store.find("teams", "groupId", gid);
        if (team == null) {
            throw new BackendServer.Fault(1, "车队不存在");
        }
        return team;
    }

    private static JSONObject team(JSONObject team) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"groupId", "groupName", "icon", "username", "divide", "created"}) {
            if (team.has(key)) {
                out.put(key, team.get(key));
            }
        }
        return out;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean remove(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> records, int skip, int limit) {
        List<T> page = new ArrayList<T>();
        for (int i = Math.max(skip, 0); i < records.size() && page.size() < limit; i++) {
            page.add(records.get(i));
        }
        return page;
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }
}

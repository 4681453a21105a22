/* Part of the backend stand-in (see BackendServer): login, registration, account and update calls. */
package standin;

import com.alsalio.android.http.util.MD5;
import com.alsalio.biz.patch.infodto.PatchInfo;
import com.alsalio.odin.bridge.appconfig.AppconfigService;
import com.alsalio.odin.bridge.appconfig.dto.entity.CityInfoEntity;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Account;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.ClientInfo;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.entities.TokenState;
import com.alsalio.service.user.api.entities.User;
import com.alsalio.service.user.api.v1.AccountService;
import com.alsalio.service.user.api.v1.AuthCodeService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AccountApi {

    /** How long an issued token lasts, in seconds. */
    static final long TTL = 30L * 24 * 3600;

    private AccountApi() {
    }

    static void register(BackendServer backend) {
        backend.hessian("/user-account/app/account_service", AccountService.class, new Accounts(backend.store));
        backend.hessian("/user-account/app/authcode_service", AuthCodeService.class, new AuthCodes(backend.store));
        backend.json("/v1/gate/get_urls", call -> new JSONObject());
        backend.hessian("/odin/hessian/appconfig", AppconfigService.class, new Cities(backend.store));
        final Store store = backend.store;
        final String files = "http://" + backend.getHost();
        // Releases: "versions" {type (client type), version, url (path on this host), content, isForceUpdate}.
        backend.gate("simpleAppconfigService.getVersionInfo", call -> {
            JSONObject latest = null;
            synchronized (store) {
                for (JSONObject release : store.list("versions")) {
                    if (release.optString("type").equals(call.json.optString("type"))
                            && (latest == null || newer(release.optString("version"), latest.optString("version")))) {
                        latest = release;
                    }
                }
            }
            if (latest == null) {
                throw new BackendServer.Fault(404, "没有版本信息");
            }
            return new JSONObject().put("version", latest.optString("version")).put("url", files + latest.optString("url"))
                    .put("content", latest.optString("content")).put("isForceUpdate", latest.optInt("isForceUpdate"));
        });
        // Hot patches: "patches" {clientType, appVersion, md5, url (path on this host)}; none for the version = null.
        backend.hessian("/appconfig/appconfig_service", com.alsalio.biz.patch.service.AppConfigService.class, new Object() {
            public PatchInfo getPatchInfo(int clientType, String appVersion) {
                synchronized (store) {
                    for (JSONObject patch : store.list("patches")) {
                        if (patch.optInt("clientType") == clientType && patch.optString("appVersion").equals(appVersion)) {
                            PatchInfo info = new PatchInfo();
                            info.setMd5(patch.optString("md5"));
                            info.setUrl(files + patch.optString("url"));
                            return info;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Odin AppconfigService.findActiveCityList: the "cities" records {cityCode, cityName, province,
     * active, weight, carModeList} that are active.
     */
    public static class Cities {
        private final Store store;

        Cities(Store store) {
            this.store = store;
        }

        public com.alsalio.odin.bridge.RpcResponse findActiveCityList() {
            List<CityInfoEntity> cities = new ArrayList<CityInfoEntity>();
            synchronized (store) {
                for (JSONObject record : store.list("cities")) {
                    if (!record.optBoolean("active")) {
                        continue;
                    }
                    CityInfoEntity city = new CityInfoEntity();
                    city.setCityCode(record.optInt("cityCode"));
                    city.setCityName(record.optString("cityName"));
                    city.setProvince(record.optString("province"));
                    city.setActive(true);
                    city.setWeight(record.optInt("weight"));
                    JSONArray modes = record.optJSONArray("carModeList");
                    if (modes != null) {
                        city.setCarModeList(new ArrayList<Integer>());
                        for (int i = 0; i < modes.length(); i++) {
                            city.getCarModeList().add(modes.optInt(i));
                        }
                    }
                    cities.add(city);
                }
            }
            return new com.alsalio.odin.bridge.RpcResponse(200, cities, "");
        }
    }

    /** True when version a (dotted numbers) is after version b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static RpcResponse ok(Object body) {
        return new RpcResponse(200, body, "");
    }

    private static RpcResponse fail(int status, String message) {
        return new RpcResponse(status, null, message);
    }

    /** AccountService (/user-account/app/account_service). Passwords are kept as MD5 hex, as the app sends them. */
    public static class Accounts {
        private final Store store;
        /** The session of each user (userid -> token): one device at a time. */
        private final Map<String, String> sessions = new HashMap<String, String>();

        Accounts(Store store) {
            this.store = store;
        }

        public RpcResponse userLogin(String mobile, int clientType, String password, ClientInfo clientInfo) {
            JSONObject user = store.find("users", "userid", mobile);
            if (user == null) {
                return fail(1001, "该手机号尚未注册");
            }
            if (!user.has("password") || !user.optString("password").equalsIgnoreCase(password)) {
                return fail(1002, "密码错误");
            }
            return ok(account(user, 0));
        }

        /** Logs in with the code sent to the phone; an unknown phone is registered first. */
        public RpcResponse userFastLogin(String mobile, int clientType, String authCode, ClientInfo clientInfo) {
            return userFastRegister(mobile, clientType, authCode, clientInfo);
        }

        /** Registers the phone with the code sent to it; a phone already registered is logged in. */
        public RpcResponse userFastRegister(String mobile, int clientType, String authCode, ClientInfo clientInfo) {
            if (!store.checkCode(mobile, authCode)) {
                return fail(1003, "验证码错误");
            }
            JSONObject user = store.find("users", "userid", mobile);
            if (user != null) {
                return ok(account(user, 0));
            }
            user = new JSONObject();
            try {
                user.put("userid", mobile);
                user.put("id", store.newId());
                user.put("clientType", clientType);
                user.put("secretKey", java.util.UUID.randomUUID().toString().substring(0, 8));
                user.put("created", (int) (System.currentTimeMillis() / 1000));
                if (clientType == 2) {
                    user.put("driver", new JSONObject().put("state", 0).put("created", user.getInt("created")));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            synchronized (store) {
                store.list("users").add(user);
            }
            return ok(account(user, 1));
        }

        public RpcResponse userLogout() {
            JSONObject user = store.session(null);
            store.logout(Store.TOKEN.get());
            return ok(null);
        }

        public RpcResponse checkTokenState() {
            JSONObject user = store.session(null);
            return ok(tokenState(Store.TOKEN.get()));
        }

        /** Issues a new token in place of the current one. */
        public RpcResponse fetchAccessToken() {
            JSONObject user = store.session(null);
            store.logout(Store.TOKEN.get());
            String token = store.login(user);
            synchronized (sessions) {
                sessions.put(user.optString("userid"), token);
            }
            return ok(tokenState(token));
        }

        /** The first password, encoded with the user's secret key (CryptoUtil.encodeBase64). */
        public RpcResponse setPassword(String password) {
            JSONObject user = store.session(null);
            put(user, "password", MD5.encode(decode(password, user)));
            return ok(null);
        }

        /** A new password, allowed by the code last sent to the user's phone. */
        public RpcResponse updatePassword(String authCode, String password) {
            JSONObject user = store.session(null);
            if (!store.checkCode(user.optString("userid"), authCode)) {
                return fail(1003, "验证码错误");
            }
            put(user, "password", MD5.encode(decode(password, user)));
            return ok(null);
        }

        public RpcResponse rename(String name) {
            JSONObject user = store.session(null);
            put(user, "username", name);
            return ok(null);
        }

        /**
         * A login ends the session the user had on another device: its token is revoked and that
         * device is told so by a UserStateMessage (op 1) pushed to the tokens it names.
         */
        private void kickOffline(String userid, String token) {
            String old;
            synchronized (sessions) {
                old = sessions.put(userid, token);
            }
            if (old == null || store.user(old) == null) {
                return;
            }
            store.logout(old);
            try {
                BackgroundApi.push(BackgroundApi.message(store, "UserStateMessage", new JSONObject()
                        .put("op", 1).put("receiverTokens", new JSONArray().put(old))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** Builds the Account the app stores on login, with a newly issued token. */
        private Account account(JSONObject record, int isRegister) {
            Account account = new Account();
            account.user = user(record);
            account.driver = driver(record.optJSONObject("driver"));
            JSONObject host = record.optJSONObject("hostAddress");
            if (account.driver != null && host != null) {
                account.driver.hostAddress = new Address();
                account.driver.hostAddress.name = host.optString("name", null);
                account.driver.hostAddress.address = host.optString("address", null);
                account.driver.hostAddress.location = new Address.Location();
                account.driver.hostAddress.location.lat = host.optDouble("lat");
                account.driver.hostAddress.location.lng = host.optDouble("lng");
            }
            account.token = store.login(record);
            kickOffline(record.optString("userid"), account.token);
            account.ttl = TTL;
            account.deadline = System.currentTimeMillis() / 1000 + TTL;
            account.hasPassword = record.has("password") ? 1 : 0;
            account.isRegister = isRegister;
            return account;
        }
    }

    /** AuthCodeService (/user-account/app/authcode_service): the code goes to the phone (Store.code). */
    public static class AuthCodes {
        private final Store store;

        AuthCodes(Store store) {
            this.store = store;
        }

        public RpcResponse createAuthCode(String mobile, int type, int option) {
            store.issueCode(mobile);
            return ok(null);
        }

        public RpcResponse retriveAuthCodeByVoice(String mobile, int type) {
            store.issueCode(mobile);
            return ok(null);
        }
    }

    private static TokenState tokenState(String token) {
        TokenState state = new TokenState();
        state.token = token;
        state.ttl = TTL;
        state.deadline = System.currentTimeMillis() / 1000 + TTL;
        return state;
    }

    /** Reverses CryptoUtil.encodeBase64(password, key): the key is the user's secret key, else its id. */
    static String decode(String encoded, JSONObject user) {
        String key = user.optString("secretKey", "");
        if (key.isEmpty()) {
            key = user.optString("id");
        }
        String salted = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        String base64 = salted.substring(0, salted.length() - key.length());
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static void put(JSONObject record, String key, Object value) {
        synchronized (record) {
            try {
                record.put(key, value);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static User user(JSONObject record) {
        User user = new User();
        user.id = record.optString("id");
        user.userid = record.optString("userid");
        user.username = record.optString("username", null);
        user.iconUrl = record.optString("iconUrl", null);
        user.secretKey = record.optString("secretKey", null);
        user.created = record.optInt("created");
        return user;
    }

    static Driver driver(JSONObject record) {
        if (record == null) {
            return null;
        }
        Driver driver = new Driver();
        driver.state = record.optInt("state");
        driver.carState = record.optInt("carState");
        driver.carNumber = record.optString("carNumber", null);
        driver.carMode = record.optInt("carMode");
        driver.created = record.optInt("created");
        driver.carDetailMode = record.optInt("carDetailMode");
        driver.passType = record.optInt("passType");
        driver.cityCode = record.optInt("cityCode");
        driver.isOnline = record.optBoolean("isOnline");
        driver.weight = record.optInt("weight");
        driver.volume = record.optInt("volume");
        driver.maxVolume = record.optInt("maxVolume");
        driver.maxWeight = record.optInt("maxWeight");
        driver.distanceType = record.optInt("distanceType");
        driver.trailerNo = record.optString("trailerNo", null);
        JSONObject images = record.optJSONObject("images");
        if (images != null) {
            driver.images = new HashMap<String, String>();
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                driver.images.put(key, images.optString(key));
            }
        }
        return driver;
    }
}

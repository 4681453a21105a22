/*
 * Part of the backend stand-in (see BackendServer): the in-memory state, seeded from seed.json.
 * Each collection is a list of JSON records; handlers read and change them.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    /** The token header of the Hessian call being served. */
    static final ThreadLocal<String> TOKEN = new ThreadLocal<String>();

    private final Map<String, List<JSONObject>> collections = new HashMap<String, List<JSONObject>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = new JSONObject(new String(BackendServer.read(in), StandardCharsets.UTF_8));
            Store store = new Store();
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray records = seed.getJSONArray(name);
                for (int i = 0; i < records.length(); i++) {
                    store.list(name).add(records.getJSONObject(i));
                }
            }
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized List<JSONObject> list(String name) {
        List<JSONObject> records = collections.get(name);
        if (records == null) {
            records = new ArrayList<JSONObject>();
            collections.put(name, records);
        }
        return records;
    }

    /** The first record of the collection whose key equals value (compared as text), or null. */
    public synchronized JSONObject find(String name, String key, Object value) {
        for (JSONObject record : list(name)) {
            if (record.has(key) && String.valueOf(record.opt(key)).equals(String.valueOf(value))) {
                return record;
            }
        }
        return null;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** Issues a new session token for the user. */
    public synchronized String login(JSONObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.optString("userid"));
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** The user of the token (the current Hessian call's when null), or null when not logged in. */
    public synchronized JSONObject user(String token) {
        String userid = tokens.get(token != null ? token : TOKEN.get());
        return userid == null ? null : find("users", "userid", userid);
    }

    /** The user of the token (the current Hessian call's when null); an unknown or revoked one throws NoSession. */
    public synchronized JSONObject session(String token) {
        JSONObject user = user(token);
        if (user == null) {
            throw new BackendServer.NoSession();
        }
        return user;
    }

    /** Issues the SMS/voice code for the phone; the last one issued is the one accepted. */
    public synchronized String issueCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        return code;
    }

    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }
}

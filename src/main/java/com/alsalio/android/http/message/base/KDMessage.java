package com.alsalio.android.http.message.base;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pushed message. The envelope carries id, name (the handler key), messageId, messageState,
 * form, timestamp (seconds) and hasNotify; setBody puts the payload keys on the message itself, so
 * handlers read them with getX/optX.
 */
public class KDMessage extends JSONObject {

    public String id;
    public long messageId;
    public int messageState;
    public String name;
    public String form;
    public long timestamp;
    /**
     * Live pushes notify unless the envelope says otherwise; replayed history sets this false.
     */
    public boolean hasNotify = true;

    public KDMessage() {
        super();
    }

    public KDMessage(String json) throws JSONException {
        super(json);
    }

    /**
     * Parses one message text and reads its envelope fields.
     */
    public static KDMessage toJson(String json) throws JSONException {
        KDMessage message = new KDMessage(json);
        message.id = message.optString("id");
        message.messageId = message.optLong("messageId");
        message.messageState = message.optInt("messageState");
        message.name = message.optString("name");
        message.form = message.optString("form");
        message.timestamp = message.optLong("timestamp");
        message.hasNotify = message.optBoolean("hasNotify", true);
        return message;
    }

    /**
     * Puts the keys of the envelope's "body" on the message; a message without one keeps its keys.
     */
    public void setBody() throws JSONException {
        if (has("body")) {
            setBody(get("body"));
        }
    }

    /**
     * body is a JSON object, a map or JSON text; its keys are put on the message.
     */
    public void setBody(Object body) throws JSONException {
        JSONObject payload;
        if (body instanceof JSONObject) {
            payload = (JSONObject) body;
        } else if (body instanceof Map) {
            payload = new JSONObject((Map) body);
        } else if (body != null && !JSONObject.NULL.equals(body)) {
            payload = new JSONObject(String.valueOf(body));
        } else {
            return;
        }
        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, payload.get(key));
        }
    }

}

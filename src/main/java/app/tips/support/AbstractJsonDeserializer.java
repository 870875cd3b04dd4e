/*
 * Lets Gson deserializers post-process their results: the element is parsed into the requested
 * type, then the subclass's afterDeserialize hook runs on it. If the hook fails, the error is only
 * logged and the parsed object is still returned.
 */
package app.tips.support;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.reflect.Type;

abstract class AbstractJsonDeserializer implements JsonDeserializer {
    private static final Gson gson = new Gson();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A bare Gson has no custom adapters, so this parse never calls back into this
        // deserializer.
        Object object = gson.fromJson(json, typeOfT);
        try {
            afterDeserialize(object);
        } catch (Exception e) {
            SLog.e("AbstractJsonDeserialize", "deserialize:", e);
        }
        return object;
    }

    abstract void afterDeserialize(Object t);
}

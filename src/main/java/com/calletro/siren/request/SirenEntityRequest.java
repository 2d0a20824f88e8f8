package com.calletro.siren.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.calletro.siren.components.Action;
import com.calletro.siren.components.Field;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;
import com.calletro.util.server.OkHttpWrapper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One Siren request. The fields' values, then params, are sent: in the query for GET and DELETE,
 * else as the body in contentType (JSON or form). A relative url is taken from the Siren host
 * (AppData property sirenHostUrl). The body of the answer goes to the listener on the main thread.
 */
public class SirenEntityRequest extends AsyncTask<Void, Void, String> {
    public static final String SIREN_HOST_PROPERTY = "sirenHostUrl";
    private static final String SIREN_TYPE = "application/vnd.siren+json";

    private final String url;
    private final Action.Method method;
    private final Map<String, Object> params;
    private final List<Field> fields;
    private final String contentType;
    private final AsyncTaskListener listener;
    private Exception exception;

    public SirenEntityRequest(String url, Action.Method method, Map<String, Object> params, List<Field> fields,
                              String contentType, AsyncTaskListener listener) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.fields = fields;
        this.contentType = contentType;
        this.listener = listener;
    }

    public void executeRequest() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Map<String, Object> values = new LinkedHashMap<>();
            if (fields != null) {
                for (Field field : fields) {
                    values.put(field.getName(), field.getValue());
                }
            }
            if (params != null) {
                values.putAll(params);
            }
            Uri.Builder target = Uri.parse(url).isAbsolute() ? Uri.parse(url).buildUpon()
                    : Uri.parse(AppData.getProperty(SIREN_HOST_PROPERTY) + url).buildUpon();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", SIREN_TYPE);
            String body = null;
            if (method == Action.Method.GET || method == Action.Method.DELETE) {
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    target.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            } else if (contentType != null && contentType.contains("json")) {
                body = new JSONObject(values).toString();
                headers.put("Content-Type", contentType);
            } else {
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    form.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
                body = form.build().getEncodedQuery();
                headers.put("Content-Type", Action.DEFAULT_TYPE);
            }
            return ((OkHttpWrapper) ConnectionManager.getGeneralClient()).request(method.name(), target.build().toString(), body, headers);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (exception != null) {
            listener.handleException(exception);
        } else {
            listener.onTaskComplete(result);
        }
    }
}

package com.calletro.player;

import android.os.AsyncTask;

import com.calletro.model.APChannel;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a channel's ap_parse url and takes the real stream url from the answer: the value under
 * the ap_parse_param key of a JSON answer, or the whole answer when no key is given. The result
 * tells whether the channel's stream url was replaced.
 */
public class StreamUrlParser extends AsyncTask<String, Void, Boolean> {

    private final APChannel channel;
    private final AsyncTaskListener listener;

    public StreamUrlParser(APChannel channel, AsyncTaskListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String param = params.length > 1 ? params[1] : null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(params[0]).build()).execute()) {
            String body = response.isSuccessful() ? response.body().string().trim() : null;
            if (StringUtil.isEmpty(body)) {
                return false;
            }
            String url = StringUtil.isEmpty(param) ? body
                    : new JsonParser().parse(body).getAsJsonObject().get(param).getAsString();
            if (StringUtil.isEmpty(url)) {
                return false;
            }
            channel.setStream_url(url);
            return true;
        } catch (Exception e) {
            APLogger.error("StreamUrlParser", "could not parse " + params[0], e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean parsed) {
        listener.onTaskComplete(parsed);
    }
}

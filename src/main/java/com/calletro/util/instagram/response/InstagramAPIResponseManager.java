package com.calletro.util.instagram.response;

import com.calletro.util.instagram.exceptions.InstagramException;
import com.calletro.util.instagram.interfaces.InstagramAPIResponseCallback;
import com.calletro.util.instagram.objects.IGPagInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads a media server reply of the form {"data": [...], "pagination": {...}}: "data" is parsed
 * into the given type and handed to the callback with the paging info.
 */
public class InstagramAPIResponseManager implements Callback<JsonObject> {

    private final InstagramAPIResponseCallback callback;
    private final Type dataType;

    public InstagramAPIResponseManager(InstagramAPIResponseCallback callback, Type dataType) {
        this.callback = callback;
        this.dataType = dataType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onFailure(new InstagramException("HTTP " + response.code()));
            return;
        }
        try {
            Gson gson = new Gson();
            Object data = gson.fromJson(body.get("data"), dataType);
            IGPagInfo pagInfo = gson.fromJson(body.get("pagination"), IGPagInfo.class);
            callback.onResponse(data, pagInfo);
        } catch (RuntimeException e) {
            callback.onFailure(new InstagramException(e));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        callback.onFailure(new InstagramException(t));
    }
}

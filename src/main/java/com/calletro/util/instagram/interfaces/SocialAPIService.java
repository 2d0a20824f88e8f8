package com.calletro.util.instagram.interfaces;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The media server's API for the Instagram media gathered for an account's timeline. */
public interface SocialAPIService {

    @GET("accounts/{account_id}/timelines/{timeline_id}/instagram_media.json")
    Call<JsonObject> getMedia(@Path("account_id") String accountId, @Path("timeline_id") String timeLineId);
}

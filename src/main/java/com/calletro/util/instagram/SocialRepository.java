/*
 * Lazily created singleton that fetches Instagram media through an injected SocialAPIService and
 * hands the asynchronous response to a response manager. The no-argument constructor obtains the
 * service by asking the application's component to inject this object, so CustomApplication must
 * be ready before instance is first called.
 */
package com.calletro.util.instagram;

import com.calletro.app.CustomApplication;
import com.calletro.util.instagram.interfaces.InstagramAPIResponseCallback;
import com.calletro.util.instagram.interfaces.SocialAPIService;
import com.calletro.util.instagram.objects.IGMedia;
import com.calletro.util.instagram.request.MediaRequest;
import com.calletro.util.instagram.response.InstagramAPIResponseManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SocialRepository {
    private static SocialRepository sSocialRepository;

    SocialAPIService socialAPIService;

    private SocialRepository() {
        injectDependencies();
    }

    /**
     * Sets the service directly without the application component; instance does not use this
     * constructor.
     */
    private SocialRepository(SocialAPIService mApiService){
        this.socialAPIService = mApiService;
    }

    /**
     * Synchronized so concurrent first calls create exactly one repository.
     */
    public static synchronized SocialRepository instance(){
        if(sSocialRepository == null) sSocialRepository = new SocialRepository();

        return sSocialRepository;
    }

    private void injectDependencies(){
        ((CustomApplication)CustomApplication.getAppContext()).getApplicationComponent().inject(this);
    }


    /**
     * The call is enqueued, so responseCallback runs later; the TypeToken tells the response
     * manager to parse the body as a list of IGMedia.
     */
    public void getUpdatedMediaGroup(MediaRequest mediaRequest, InstagramAPIResponseCallback responseCallback) {
        socialAPIService.getMedia(mediaRequest.accountId, mediaRequest.timeLineId)
                .enqueue(new InstagramAPIResponseManager(responseCallback,
                new TypeToken<List<IGMedia>>() {
                }.getType()));
    }
}

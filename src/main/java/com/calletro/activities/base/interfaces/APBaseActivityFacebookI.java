package com.calletro.activities.base.interfaces;

import com.facebook.CallbackManager;

public interface APBaseActivityFacebookI {

    CallbackManager getFBCallBackManager();
}

package com.calletro.util.instagram.interfaces;

import com.calletro.util.instagram.exceptions.InstagramException;
import com.calletro.util.instagram.objects.IGPagInfo;

/** Receives a parsed media server reply, or the failure. */
public interface InstagramAPIResponseCallback<T> {

    void onResponse(T data, IGPagInfo pagInfo);

    void onFailure(InstagramException ex);
}

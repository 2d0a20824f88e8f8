package com.calletro.activities.base.interfaces;

import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;

public interface APBaseActivityStoreFrontI {

    void setParentLockPassed(boolean parentLockPassed);

    boolean getParentLockPassed();

    void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler);
}

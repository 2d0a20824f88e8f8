package com.calletro.activities.base.interfaces;

public interface APBaseActivityCommonI {

    void setIsActivityRestored(boolean isActivityRestored);

    void setBackgroundDuration(long backgroundDuration);
}

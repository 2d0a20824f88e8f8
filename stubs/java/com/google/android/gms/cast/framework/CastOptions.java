/*
 * Stand-in for Google Cast (play-services-cast-framework): the cast settings of the app.
 */
package com.google.android.gms.cast.framework;

public final class CastOptions {

    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}

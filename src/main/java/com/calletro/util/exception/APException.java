package com.calletro.util.exception;

/**
 * The app's checked exception, with the kinds that its callers tell apart.
 */
public class APException extends Exception {

    public APException() {
    }

    public APException(String message) {
        super(message);
    }

    public APException(Throwable cause) {
        super(cause);
    }

    /** A request failed: the server could not be reached or answered with an error status. */
    public static class APConnectionException extends APException {

        private int statusCode = -1;

        public APConnectionException(Throwable cause) {
            super(cause);
        }

        public APConnectionException(int statusCode) {
            super("HTTP status " + statusCode);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /** A server answer could not be parsed. */
    public static class APJsonParseException extends APException {

        public APJsonParseException(Throwable cause) {
            super(cause);
        }
    }

    /** A Twitter request or sign-in failed. */
    public static class APTwitterException extends APException {

        public APTwitterException(Throwable cause) {
            super(cause);
        }
    }
}

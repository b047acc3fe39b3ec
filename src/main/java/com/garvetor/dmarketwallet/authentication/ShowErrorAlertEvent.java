/*
 * AuthenticationState carrying a request id, with value equality so events sharing an id compare
 * equal.
 */
package com.garvetor.dmarketwallet.authentication;

public final class ShowErrorAlertEvent extends AuthenticationState {
    private final int requestId;

    public final int getRequestId() {
        return this.requestId;
    }

    public ShowErrorAlertEvent(int requestId) {
        super();
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object that) {
        // Identity returns true at once; otherwise the object must be a ShowErrorAlertEvent with
        // the same requestId, so null or another state type gives false.
        if (this != that) {
            if (that instanceof ShowErrorAlertEvent) {
                ShowErrorAlertEvent other = (ShowErrorAlertEvent)that;
                if (this.requestId == other.requestId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, matching equals, which compares only requestId.
        return this.requestId;
    }

    @Override
    public String toString() {
        return "ShowErrorAlertEvent(requestId=" + this.requestId + ")";
    }
}

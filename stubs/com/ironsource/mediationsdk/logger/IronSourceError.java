// Stand-in for the IronSource SDK's error (see IronSource).
package com.ironsource.mediationsdk.logger;

/**
 * Lacks the SDK's getErrorCode and getErrorMessage accessors.
 */
public class IronSourceError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}

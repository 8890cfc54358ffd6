// Stand-in for the ADX consent service (not served): there is no consent form here, so the
// listener is answered at once with the state it is given, which is kept as the saved state.
package com.adxcorp.gdpr;

import android.app.Activity;

public class ADXGDPR {
    private static ADXConsentState sState = ADXConsentState.ADXConsentStateUnknown;

    public enum ADXConsentState {
        ADXConsentStateUnknown, ADXConsentStateConfirm, ADXConsentStateDenied, ADXConsentStateNotRequired
    }

    public interface ADXConsentListener {
        void onResult(ADXConsentState state);
    }

    public static void initWithSaveGDPRState(Activity activity, String adUnitId, ADXConsentState state, ADXConsentListener listener) {
        sState = state;
        listener.onResult(state);
    }

    public static ADXConsentState getSavedState() {
        return sState;
    }
}

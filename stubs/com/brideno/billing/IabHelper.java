// Stand-in for the in-app billing helper (the type of LVATabUtilities.iabHelper): there is no store
// here, so it answers as for a customer who has paid for nothing.
package com.brideno.billing;

import android.content.Intent;

public class IabHelper {

    public void dispose() {
    }

    /** No purchase flow is ever started, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

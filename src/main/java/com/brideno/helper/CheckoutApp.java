package com.brideno.helper;

import com.brideno.core.Utilities;

/**
 * The customer's checkout account state.
 */
public class CheckoutApp {

    /**
     * A customer is logged in while an external customer id is stored.
     */
    public static boolean loggedIn() {
        return Utilities.userIsSignedIn();
    }
}

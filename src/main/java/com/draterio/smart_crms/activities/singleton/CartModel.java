/*
 * Lazily creates one shared instance on the first getInstance call; the private constructor stops
 * any other construction.
 */
package com.draterio.smart_crms.activities.singleton;

public class CartModel {
    private static CartModel ourInstance;
    private String phoneNumber;
    private String name;

    public static CartModel getInstance() {
        if (ourInstance == null) {
            ourInstance = new CartModel();
        }
        return ourInstance;
    }

    private CartModel() {
    }
}

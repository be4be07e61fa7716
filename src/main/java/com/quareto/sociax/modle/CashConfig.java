/*
 * Holds the charge description text from the cash configuration; it is read-only.
 */
package com.quareto.sociax.modle;

public class CashConfig {
    private String charge_description;

    public String getCharge_description() {
        return charge_description;
    }
}

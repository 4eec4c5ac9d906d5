// Stand-in for Google Play Billing's Purchase: only passed along, no members are used.
package com.android.billingclient.api;

public class Purchase {
}

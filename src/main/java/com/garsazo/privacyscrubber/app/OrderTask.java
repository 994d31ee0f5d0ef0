/*
 * Opens the order page with fixed source arguments; the listener passed in is not stored.
 */
package com.garsazo.privacyscrubber.app;

final class OrderTask implements Runnable {

    OrderTask(MenuActionListener actionListener) {}

    @Override
    public final void run() {
        LicenseManager.openOrderPage("software", "menubar", "inhouse");
    }
}

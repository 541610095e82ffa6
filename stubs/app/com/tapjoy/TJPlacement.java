// Stand-in for the Tapjoy SDK's TJPlacement: never has content to show.
package com.tapjoy;

public class TJPlacement {
    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}

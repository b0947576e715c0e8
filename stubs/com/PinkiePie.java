/* Stand-in for the ad SDK's load call, which no registry serves here: it loads nothing. */
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}

/*
 * Empty package-private class with no fields or methods.
 */
package com.elmelia.ads.mp.bridge;

class UnusedPlaceholder {
}

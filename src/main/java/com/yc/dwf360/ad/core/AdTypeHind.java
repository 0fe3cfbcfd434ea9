/*
 * Ad type enum that holds only the banner slot, kept separate from AdType.
 */
package com.yc.dwf360.ad.core;

public enum AdTypeHind {
    BANNER, // Banner&H5banner
}

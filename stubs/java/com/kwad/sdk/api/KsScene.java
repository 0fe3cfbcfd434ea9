// Stand-in for the Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsScene, which no package
// registry serves. A plain stand-in that lets the app's code run: no network.
package com.kwad.sdk.api;

/**
 * One ad request: the ad position id to load.
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}

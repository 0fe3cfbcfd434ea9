// Stand-in for the Pangle / 穿山甲 (csj) ad SDK class com.bytedance.sdk.openadsdk.AdSlot, which no
// package registry serves. A plain stand-in that lets the app's code run: no network.
package com.bytedance.sdk.openadsdk;

/**
 * One ad request: the ad position (code) id to load.
 */
public class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}

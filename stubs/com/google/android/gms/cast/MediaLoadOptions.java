/*
 * Stand-in for Google Cast's MediaLoadOptions and its Builder (play-services-cast): the options zzbi
 * builds for a load and sends on the media channel.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaLoadOptions {
    final boolean autoplay;
    final long playPosition;
    final long[] activeTrackIds;
    final JSONObject customData;

    private MediaLoadOptions(boolean autoplay, long playPosition, long[] activeTrackIds, JSONObject customData) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
        this.activeTrackIds = activeTrackIds;
        this.customData = customData;
    }

    public static final class Builder {
        /**
         * This defaults to false, whereas Cast's Builder starts with autoplay true, so a build
         * without setAutoplay gives a load that does not autoplay in this stub.
         */
        private boolean autoplay;
        private long playPosition;
        private long[] activeTrackIds;
        private JSONObject customData;

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public Builder setActiveTrackIds(long[] activeTrackIds) {
            this.activeTrackIds = activeTrackIds;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaLoadOptions build() {
            return new MediaLoadOptions(this.autoplay, this.playPosition, this.activeTrackIds, this.customData);
        }
    }
}

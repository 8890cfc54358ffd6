// Stand-in for Google Play Games: what a room is created or joined with, including the callbacks
// through which whoever plays the server reaches the app.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The settings are public fields, so whoever plays the server can reach the callbacks. The real
 * RoomConfig keeps them behind getters.
 */
public class RoomConfig {
    public final RoomUpdateCallback roomUpdateCallback;
    public final RoomStatusUpdateCallback roomStatusUpdateCallback;
    public final OnRealTimeMessageReceivedListener messageReceivedListener;
    public final Bundle autoMatchCriteria;
    public final ArrayList<String> invitedPlayerIds;
    public final String invitationId;
    public final int variant;

    private RoomConfig(Builder b) {
        roomUpdateCallback = b.mRoomUpdateCallback;
        roomStatusUpdateCallback = b.mRoomStatusUpdateCallback;
        messageReceivedListener = b.mMessageReceivedListener;
        autoMatchCriteria = b.mAutoMatchCriteria;
        invitedPlayerIds = b.mInvitedPlayerIds;
        invitationId = b.mInvitationId;
        variant = b.mVariant;
    }

    public static Builder builder(RoomUpdateCallback callback) {
        return new Builder(callback);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static class Builder {
        private final RoomUpdateCallback mRoomUpdateCallback;
        private RoomStatusUpdateCallback mRoomStatusUpdateCallback;
        private OnRealTimeMessageReceivedListener mMessageReceivedListener;
        private Bundle mAutoMatchCriteria;
        private final ArrayList<String> mInvitedPlayerIds = new ArrayList<>();
        private String mInvitationId;
        private int mVariant = -1;

        Builder(RoomUpdateCallback callback) {
            mRoomUpdateCallback = callback;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            mRoomStatusUpdateCallback = callback;
            return this;
        }

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            mMessageReceivedListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            mAutoMatchCriteria = criteria;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mInvitationId = invitationId;
            return this;
        }

        public Builder setVariant(int variant) {
            mVariant = variant;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}

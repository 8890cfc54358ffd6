// Stand-in for Google Play Games: a participant of a room, as the server describes it.
package com.google.android.gms.games.multiplayer;

/**
 * Play Games declares Participant as an interface; this stub is a concrete class built directly
 * from plain values.
 */
public class Participant {
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_LEFT = 4;
    public static final int STATUS_UNRESPONSIVE = 6;
    private final String mParticipantId;
    private final String mDisplayName;
    private final String mPlayerId;
    private final int mStatus;

    public Participant(String participantId, String displayName, String playerId, int status) {
        mParticipantId = participantId;
        mDisplayName = displayName;
        mPlayerId = playerId;
        mStatus = status;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public int getStatus() {
        return mStatus;
    }
}

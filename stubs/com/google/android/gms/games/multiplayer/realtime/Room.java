// Stand-in for Google Play Games: a room and its participants, as the server describes it.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Only the id and the participants are kept. The real Room also reports its status, creator and
 * variant.
 */
public class Room {
    private final String mRoomId;
    private final ArrayList<Participant> mParticipants;

    public Room(String roomId, ArrayList<Participant> participants) {
        mRoomId = roomId;
        mParticipants = participants;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        return mParticipants;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : mParticipants) {
            if (p.getPlayerId().equals(playerId))
                return p.getParticipantId();
        }
        return null;
    }
}

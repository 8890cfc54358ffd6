// Stand-in for Google Play Games' real-time multiplayer (the matchmaking server is not rebuilt):
// keeps the RoomConfig that create and join are given, the messages sent, the declined
// invitations and the rooms left. Rooms, peers and incoming messages reach the app through the
// callbacks in that RoomConfig, called by whoever plays the server.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMultiplayerClient {
    public static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME";
    public RoomConfig config;
    public final List<SentMessage> sent = new ArrayList<>();
    public final List<String> declined = new ArrayList<>();
    public final List<String> left = new ArrayList<>();
    public interface ReliableMessageSentCallback {
    }

    public static class SentMessage {
        public final byte[] data;
        public final String recipient;
        public final boolean reliable;

        SentMessage(byte[] data, String recipient, boolean reliable) {
            this.data = data;
            this.recipient = recipient;
            this.reliable = reliable;
        }
    }

    /**
     * Only records the config. Unlike the real client, no room is created and no
     * RoomUpdateCallback runs.
     */
    public Task<Void> create(RoomConfig roomConfig) {
        config = roomConfig;
        return Task.forResult(null);
    }

    public Task<Void> join(RoomConfig roomConfig) {
        config = roomConfig;
        return Task.forResult(null);
    }

    /**
     * Only records the room id. Unlike the real client, onLeftRoom is never called.
     */
    public Task<Void> leave(RoomConfig roomConfig, String roomId) {
        left.add(roomId);
        return Task.forResult(null);
    }

    public Task<Void> declineInvitation(String invitationId) {
        declined.add(invitationId);
        return Task.forResult(null);
    }

    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return Task.forResult(new Intent(ACTION_SHOW_WAITING_ROOM).putExtra("room", room.getRoomId()));
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers) {
        return Task.forResult(new Intent(ACTION_SELECT_OPPONENTS));
    }

    /**
     * The token returned is the count of messages sent so far, and the callback is never called.
     */
    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId, ReliableMessageSentCallback callback) {
        sent.add(new SentMessage(messageData, recipientParticipantId, true));
        return Task.forResult(sent.size());
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        sent.add(new SentMessage(messageData, recipientParticipantId, false));
        return Task.forResult(null);
    }
}

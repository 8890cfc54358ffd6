// Stand-in for Google Play Games: told how creating, joining, connecting and leaving a room went.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class RoomUpdateCallback {
    public abstract void onRoomCreated(int statusCode, Room room);

    public abstract void onJoinedRoom(int statusCode, Room room);

    public abstract void onLeftRoom(int statusCode, String roomId);

    public abstract void onRoomConnected(int statusCode, Room room);
}

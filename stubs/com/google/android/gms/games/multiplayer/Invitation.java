// Stand-in for Google Play Games: an invitation to a room. It is Parcelable, since the inbox
// screen hands it back in its result extras.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the id and the inviter are kept and parceled. The real Invitation also carries its
 * participants, variant and creation time.
 */
public class Invitation implements Parcelable {
    private final String mInvitationId;
    private final Participant mInviter;

    public Invitation(String invitationId, Participant inviter) {
        mInvitationId = invitationId;
        mInviter = inviter;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public Participant getInviter() {
        return mInviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mInvitationId);
        out.writeString(mInviter.getParticipantId());
        out.writeString(mInviter.getDisplayName());
        out.writeString(mInviter.getPlayerId());
        out.writeInt(mInviter.getStatus());
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            String invitationId = in.readString();
            return new Invitation(invitationId, new Participant(in.readString(), in.readString(), in.readString(), in.readInt()));
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}

// Stand-in for the card service's magnetic stripe reply: a plain parcelable value holder.
package com.jaltedex.service.aidl.cardreader;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the card service's magnetic stripe reply: a plain parcelable value holder. */
public class IMagCardResponse implements Parcelable {
    private int trackStandard;
    private int track1Status;
    private byte[] track1Data;
    private int track2Status;
    private byte[] track2Data;
    private int track3Status;
    private byte[] track3Data;

    public IMagCardResponse() {
    }

    protected IMagCardResponse(Parcel in) {
        readFromParcel(in);
    }

    public int getTrackStandard() {
        return trackStandard;
    }

    public void setTrackStandard(int trackStandard) {
        this.trackStandard = trackStandard;
    }

    public int getTrack1Status() {
        return track1Status;
    }

    public void setTrack1Status(int track1Status) {
        this.track1Status = track1Status;
    }

    public byte[] getTrack1Data() {
        return track1Data;
    }

    public void setTrack1Data(byte[] track1Data) {
        this.track1Data = track1Data;
    }

    public int getTrack2Status() {
        return track2Status;
    }

    public void setTrack2Status(int track2Status) {
        this.track2Status = track2Status;
    }

    public byte[] getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(byte[] track2Data) {
        this.track2Data = track2Data;
    }

    public int getTrack3Status() {
        return track3Status;
    }

    public void setTrack3Status(int track3Status) {
        this.track3Status = track3Status;
    }

    public byte[] getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(byte[] track3Data) {
        this.track3Data = track3Data;
    }

    public void readFromParcel(Parcel in) {
        trackStandard = in.readInt();
        track1Status = in.readInt();
        track1Data = in.createByteArray();
        track2Status = in.readInt();
        track2Data = in.createByteArray();
        track3Status = in.readInt();
        track3Data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(trackStandard);
        out.writeInt(track1Status);
        out.writeByteArray(track1Data);
        out.writeInt(track2Status);
        out.writeByteArray(track2Data);
        out.writeInt(track3Status);
        out.writeByteArray(track3Data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMagCardResponse> CREATOR = new Creator<IMagCardResponse>() {
        @Override
        public IMagCardResponse createFromParcel(Parcel in) {
            return new IMagCardResponse(in);
        }

        @Override
        public IMagCardResponse[] newArray(int size) {
            return new IMagCardResponse[size];
        }
    };
}

// Stand-in for the SDK's magnetic stripe read result (status 0 means the track was read).
package com.jaltedex.smartpos.cardreader;

/** Stand-in for the SDK's magnetic stripe read result (status 0 means the track was read). */
public class MagCardResponse {
    public int trackStandard;
    public int track1Status;
    public byte[] track1Data;
    public int track2Status;
    public byte[] track2Data;
    public int track3Status;
    public byte[] track3Data;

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
}

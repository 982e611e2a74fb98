// Stand-in for WiGame's ChallengeRequest (the SDK cannot be had here): a received challenge.
package com.wiyun.game.model;

public class ChallengeRequest {
    private final int score;
    private final String ctuId;
    private final byte[] blob;

    public ChallengeRequest(int score, String ctuId, byte[] blob) {
        this.score = score;
        this.ctuId = ctuId;
        this.blob = blob;
    }

    public int getScore() {
        return score;
    }

    public String getCtuId() {
        return ctuId;
    }

    public byte[] getBlob() {
        return blob;
    }
}

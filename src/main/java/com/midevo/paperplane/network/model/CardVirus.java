/*
 * Bundles a Virus with a Userinfo and two int counts, and is the data type that GetCard carries.
 * Both counts default to 0 when their keys are absent.
 */
package com.midevo.paperplane.network.model;

public class CardVirus  {

    /**
     * virus : {......省略}
     * userinfo : {......省略}
     * patientNumber : 1
     * favorCount:76
     * //点赞数量
     */

    private Virus virus;
    /**
     * Userinfo is used raw here, without the type argument that GraphApiUserModel gives it.
     */
    private Userinfo userinfo;
    private int patientNumber;
    private int favorCount;

    public Virus getVirus() {
        return virus;
    }

    public void setVirus(Virus virus) {
        this.virus = virus;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(int patientNumber) {
        this.patientNumber = patientNumber;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }
}

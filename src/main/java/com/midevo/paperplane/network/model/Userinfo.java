/*
 * Holds one user's account and profile as the server's JSON carries it, filled and read by Gson,
 * and passes it between screens as a Parcelable. Parcelling goes through Gson both ways:
 * writeToParcel puts the whole object into the parcel as one JSON string, and CREATOR parses that
 * string back. Because of this, the nested Virusstatistics and the identities list travel without
 * a hand-kept field order. Equality and the hash code both rest on user_id alone, so two copies
 * with different profile data still match in sets, lists and map keys when their ids agree.
 */
package com.midevo.paperplane.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A user account and profile. T is the type of sex (1 male, 2 female): Integer where a typed
 * reply gives it, Double from a raw Gson read. Two users are equal when their user_id is.
 */
public class Userinfo<T> implements Parcelable {

    private String user_id;
    private String nickname;
    private String headimgurl;
    /**
     * Its runtime type depends on how Gson read the object, so callers that read it must handle
     * the number type they get rather than assume Integer.
     */
    private T sex;
    private String password;
    private String mobile_number;
    private String clientid;
    private String mobileNumberToken;
    private int balance;
    private int viruscount;
    private int fancount;
    private boolean follow;
    private boolean isread;
    private boolean speedup;
    private long createtime;
    private String firstloginway;
    private List<AccountProvider> identities;
    private boolean hasPassword;
    private double[] xylocation;
    /**
     * Per-user spread and view totals, read only through its getter.
     */
    private Virusstatistics virusstatistics;

    public Userinfo() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public T getSex() {
        return sex;
    }

    public void setSex(T sex) {
        this.sex = sex;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setMobileNumberToken(String mobileNumberToken) {
        this.mobileNumberToken = mobileNumberToken;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getViruscount() {
        return viruscount;
    }

    public void setViruscount(int viruscount) {
        this.viruscount = viruscount;
    }

    public int getFancount() {
        return fancount;
    }

    public void setFancount(int fancount) {
        this.fancount = fancount;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isread() {
        return isread;
    }

    public boolean isSpeedup() {
        return speedup;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getFirstloginway() {
        return firstloginway;
    }

    public void setFirstloginway(String firstloginway) {
        this.firstloginway = firstloginway;
    }

    public List<AccountProvider> getIdentities() {
        return identities;
    }

    public void setIdentities(List<AccountProvider> identities) {
        this.identities = identities;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public double[] getXylocation() {
        return xylocation;
    }

    public void setXylocation(double[] xylocation) {
        this.xylocation = xylocation;
    }

    public Virusstatistics getVirusstatistics() {
        return virusstatistics;
    }

    @Override
    public boolean equals(Object o) {
        // A null user_id makes this false even for the same instance, because the null check comes
        // before any comparison. The type argument is erased, so a Userinfo<Integer> and a
        // Userinfo<Double> with ids "a" and "a" are equal whatever their other fields.
        return o instanceof Userinfo && user_id != null && user_id.equals(((Userinfo) o).user_id);
    }

    @Override
    public int hashCode() {
        // Matches equals: an object with a null id equals nothing, so hashing it to 0 breaks no
        // rule.
        return user_id == null ? 0 : user_id.hashCode();
    }

    /**
     * How often the user's cards were spread (favorCount) and seen (scanCount).
     */
    public static class Virusstatistics {
        private int favorCount;
        private int scanCount;

        public int getFavorCount() {
            return favorCount;
        }

        public int getScanCount() {
            return scanCount;
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, hence 0.
        return 0;
    }

    // Parcelled as its JSON, the form the session store uses too.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are unused and a new Gson is made on each call, so the parcel carries exactly
        // one string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Userinfo> CREATOR = new Creator<Userinfo>() {
        @Override
        public Userinfo createFromParcel(Parcel in) {
            // Parsed into the raw Userinfo class, so sex comes back as a Gson number (a Double)
            // even if it went in as an Integer.
            return new Gson().fromJson(in.readString(), Userinfo.class);
        }

        @Override
        public Userinfo[] newArray(int size) {
            // Arrays start filled with nulls, as Parcelable.Creator expects.
            return new Userinfo[size];
        }
    };
}

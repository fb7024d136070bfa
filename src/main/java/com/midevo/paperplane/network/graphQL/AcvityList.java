/*
 * Holds the category list Gson parses from a GraphQL reply, one ActivitylistBean per category.
 * Setters exist only for _id, name and isNew.
 */
package com.midevo.paperplane.network.graphQL;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The card categories ("activities") of the ACTIVITY_LIST query. An empty bean on RxBus means a
 * location fix is now set.
 */
public class AcvityList {

    /**
     * Gson reads the JSON key "activitylistv2" into this field, so the getter's name does not
     * match the key.
     */
    @SerializedName("activitylistv2")
    private List<ActivitylistBean> activitylist;

    public List<ActivitylistBean> getActivitylist() {
        return activitylist;
    }

    public static class ActivitylistBean {
        private String _id;
        private String name;
        private String type;
        private boolean isNew;
        private String desc;
        private String cover;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        /**
         * Gson matches the JSON key "isNew" by field name; the isNew/setNew accessors are plain
         * Java.
         */
        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public String getDesc() {
            return desc;
        }

        public String getCover() {
            return cover;
        }
    }
}

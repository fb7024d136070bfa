/*
 * Mirrors the STATISTICS query response as nested classes: the root holds data, data holds
 * statistics, and statistics holds three int counters plus a checkin object. The nesting must
 * match the JSON keys level by level, because each class's field name is the key read at that
 * depth. A null at any level leaves everything below it unset.
 */
package com.midevo.paperplane.network.graphQL;

public class Statistics {

    /**
     * data : {"statistics":{"spreadCount":4,"speedCount":0,"income":0,"checkin":{"firstcheck":true,"data":1567222762150,"gold":10000}}}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Level under the response's data key; its statistics field matches the query's root field
     * statistics(user_id:$arg1).
     */
    public static class DataBean {
        /**
         * statistics : {"spreadCount":4,"speedCount":0,"income":0,"checkin":{"firstcheck":true,"data":1567222762150,"gold":10000}}
         */

        private StatisticsBean statistics;

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        /**
         * Fields spreadCount, speedCount, income and checkin match the names selected in
         * STATISTICS. An int counter missing from the response stays 0, the same as a real zero.
         */
        public static class StatisticsBean {
            /**
             * spreadCount : 4
             * speedCount : 0
             * income : 0
             * checkin : {"firstcheck":true,"data":1567222762150,"gold":10000}
             */

            private int spreadCount;
            private int speedCount;
            private int income;
            private CheckinBean checkin;

            public int getSpreadCount() {
                return spreadCount;
            }

            public void setSpreadCount(int spreadCount) {
                this.spreadCount = spreadCount;
            }

            public int getSpeedCount() {
                return speedCount;
            }

            public void setSpeedCount(int speedCount) {
                this.speedCount = speedCount;
            }

            public int getIncome() {
                return income;
            }

            public void setIncome(int income) {
                this.income = income;
            }

            public CheckinBean getCheckin() {
                return checkin;
            }

            public void setCheckin(CheckinBean checkin) {
                this.checkin = checkin;
            }

            /**
             * Selected as checkin{firstcheck,data,gold}; firstcheck is a boolean that reads false
             * when the key is absent.
             */
            public static class CheckinBean {
                /**
                 * firstcheck : true
                 * data : 1567222762150
                 * gold : 10000
                 */

                private boolean firstcheck;
                /**
                 * Kept as a long because the sample value 1567222762150 exceeds the int maximum of
                 * 2147483647.
                 */
                private long data;
                private int gold;

                public boolean isFirstcheck() {
                    return firstcheck;
                }

                public void setFirstcheck(boolean firstcheck) {
                    this.firstcheck = firstcheck;
                }

                public long getData() {
                    return data;
                }

                public void setData(long data) {
                    this.data = data;
                }

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }
            }
        }
    }
}

/*
 * Status block that Gson serializes under the short JSON keys given in each SerializedName. It has
 * only setters, so callers write the values and they are read solely through serialization. Every
 * value, including intervalFCD, is sent as a string.
 */
package de.lordetor.requests.fcd;

import com.google.gson.annotations.SerializedName;

public class Fcdstatus {

    @SerializedName("key")
    private String key;
    @SerializedName("ave")
    private String ave;
    @SerializedName("ses")
    private String ses;
    @SerializedName("cc")
    private String cc;
    @SerializedName("intervalFCD")
    private String intervalFCD;

    public void setKey(String key) {
        this.key = key;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public void setSes(String ses) {
        this.ses = ses;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setIntervalFCD(String intervalFCD) {
        this.intervalFCD = intervalFCD;
    }

}

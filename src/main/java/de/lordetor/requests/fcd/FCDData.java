/*
 * Process-wide holder of the report text, the pending entry list and the status block that the
 * post request serializes. Entries are appended through getFcd and removed after a confirmed
 * upload.
 */
package de.lordetor.requests.fcd;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gson payload for the FCD post. Its serialized names must match the keys read in
 * FCDGarvidexPostRequest.getBody.
 */
public class FCDData {

    // Singleton
    public static FCDData instance;

    /**
     * Created lazily under the class lock. The instance field is public, though, so it can also be
     * assigned directly.
     */
    public static synchronized FCDData getInstance() {
        if (instance == null) {
            instance = new FCDData();
        }
        return instance;
    }

    @SerializedName("REPORT")
    private String REPORT;
    @SerializedName("fcd")
    private List<Fcd> fcd = new CopyOnWriteArrayList<>();
    @SerializedName("fcdstatus")
    private Fcdstatus fcdstatus;

    public List<Fcd> getFcd() {
        return fcd;
    }

    public Fcdstatus getFcdstatus() {
        return fcdstatus;
    }

    public void setFcdstatus(Fcdstatus fcdstatus) {
        this.fcdstatus = fcdstatus;
    }

    public void setREPORT(String REPORT) {
        this.REPORT = REPORT;
    }

}

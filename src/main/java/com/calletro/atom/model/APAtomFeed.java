package com.calletro.atom.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed is itself an entry. Its child entries are read from the "entry" key.
 */
public class APAtomFeed extends APAtomEntry {
    private static final String logTag = APAtomFeed.class.getSimpleName();

    @SerializedName("entry")
    protected List<APAtomEntry> entries = new ArrayList<APAtomEntry>();

    protected String screen_type;

    public APAtomFeed() {
        super();
    }

    /**
     * Gets associated entry list
     *
     * @return entry list
     */
    public List<APAtomEntry> getEntries() {
        return entries;
    }

    /**
     * Gets associated screen_id
     *
     * @return screen id
     */
    public String getScreenId() {
        // Returns the screen_type value.
        return screen_type;
    }

    /**
     * Denotes whether Atom feed contains audio entries
     *
     * @return true if audio feed, false otherwise
     */
    public boolean isAudioFeed() {
        // Decided by the first entry only. An empty feed is never an audio feed.
        return (!entries.isEmpty() && entries.get(0).isAudio());
    }

    /**
     * Sets entry list
     *
     * @param entries entry list
     */
    public void setEntries(List<APAtomEntry> entries) {
        this.entries = entries;
    }
}

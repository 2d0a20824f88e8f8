package com.calletro.model;

import com.calletro.atom.model.APAtomEntry;

/**
 * A playlist Atom entry as one playable: its content URL, marked as a list.
 */
public class APAtomPlaylistPlayable extends APURLPlayable {

    protected APAtomEntry entry;

    public APAtomPlaylistPlayable(APAtomEntry entry) {
        super(entry.getContent() != null ? entry.getContent().src : null, entry.getTitle(), entry.getSummary(), entry.getId());
        this.entry = entry;
        setIsList(true);
    }

    public APAtomEntry getEntry() {
        return entry;
    }
}

package com.calletro.model;

import java.util.List;

/**
 * A channel's programs, handed on as one model.
 */
public class APProgramsGuide extends APModel {

    protected List<APProgram> programs;

    public APProgramsGuide(List<APProgram> programs) {
        this.programs = programs;
    }

    public List<APProgram> getPrograms() {
        return programs;
    }
}

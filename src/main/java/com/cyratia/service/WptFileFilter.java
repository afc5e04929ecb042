/*
 * Accepts only files whose name ends in ".wpt", matched case-sensitively.
 */
package com.cyratia.service;

import java.io.File;
import java.io.FileFilter;

class WptFileFilter implements FileFilter {

    WptFileFilter(DataService datalog) {
    }

    @Override
    public boolean accept(File fp) {
        String fname = fp.getName();
        return (fname.endsWith(".wpt"));
    }
}

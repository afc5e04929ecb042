/*
 * Orders File objects by bare file name with case-sensitive String.compareTo, ignoring the
 * directory; arguments that are not Files fail the cast.
 */
package com.cyratia.service;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    FileNameComparator(DataService datalog) {
    }

    @Override
    public int compare(Object doa, Object dob) {
        File fa = (File)doa;
        File fb = (File)dob;
        String na = fa.getName();
        String nb = fb.getName();
        return na.compareTo(nb);
    }
}

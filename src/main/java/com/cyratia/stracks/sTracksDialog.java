package com.cyratia.stracks;

/**
 * The dialogs and screens that the settings, account, layout and main activity classes above it share, and the
 * classes that their helpers reach as sTracksDialog.X.
 */
public abstract class sTracksDialog extends sTracksLanguage {

    // ---- dialogs and screens

    // (end of dialogs and screens)

    // ---- nested classes

    // (end of nested classes)
}

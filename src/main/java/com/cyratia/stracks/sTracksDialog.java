package com.cyratia.stracks;

public abstract class sTracksDialog extends sTracksLanguage {
}

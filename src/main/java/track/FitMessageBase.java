package track;

/**
 * Only holds the FIT epoch. Unix ms map to FIT seconds as (ms - FIT_BASE_TIME * 1000) / 1000.
 */
abstract class FitMessageBase {

    //FIT files do not use Unix time, but define their own base:
    //00:00 UTC 01/01/1990. This is that base in Unix seconds, used to map FIT and Unix time.
    public static final long FIT_BASE_TIME = 631065600;

}

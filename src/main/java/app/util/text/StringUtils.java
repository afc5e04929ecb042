/*
 * Joins two strings with +, so a null argument appears as the text "null".
 */
package app.util.text;

public abstract class StringUtils
  {

  public static String concat(String a, String b)
    {
    return (a + b);
    }

  }

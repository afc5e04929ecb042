/*
 * Lets a callback's registration be undone with a single cancel call.
 */
package app.backpress;

interface Cancellable
{
   void cancel();
}

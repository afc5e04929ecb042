/*
 * Paints the blinking view with the first colour in the touch listener's payload array.
 */
package dialogs;

class BackgroundColorUpdater implements Runnable
{
    final BlinkTask context;

    BackgroundColorUpdater(BlinkTask context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.view.setBackgroundColor(((int[]) (context.highlight).payload)[0]);
    }
}

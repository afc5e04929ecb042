/*
 * Scrolls the swatch strip so the selected button sits 1.5 button widths from the left edge; with
 * left 300 and width 100 it scrolls to 150.
 */
package com.cyratia.share.activity;

class ColorScrollRunnable implements Runnable {

	final ColorPickerActivity activity;
	
    ColorScrollRunnable( ColorPickerActivity activity) {
        this.activity = activity;
    }

	@Override
    public void run() {
		int pos = (int)( activity.selectedButton.getLeft() - activity.buttonWidth * 1.5F);
		if( pos < 0)
			pos = 0;
		activity.swatchScroll.smoothScrollTo( pos, 0);
	}

}
